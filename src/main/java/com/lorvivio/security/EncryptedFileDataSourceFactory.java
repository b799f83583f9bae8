/*
 * Gives ExoPlayer a new EncryptedFileDataSource2 on each request and attaches the TransferListener
 * from construction, if any, so it can watch transfers on every source it creates.
 */
package com.lorvivio.security;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/** Factory for {@link EncryptedFileDataSource2}. */
public final class EncryptedFileDataSourceFactory implements DataSource.Factory {

  private final TransferListener listener;

  /**
   * Creates an instance.
   */
  public EncryptedFileDataSourceFactory() {
    this(null);
  }

  /**
   * @param listener An optional listener.
   */
  public EncryptedFileDataSourceFactory(TransferListener listener) {
    this.listener = listener;
  }

  @Override
  public DataSource createDataSource() {
    EncryptedFileDataSource2 dataSource = new EncryptedFileDataSource2();
    // With the no-argument constructor the listener is null, so the sources get no listener.
    if (listener != null) {
      dataSource.addTransferListener(listener);
    }
    return dataSource;
  }
}
