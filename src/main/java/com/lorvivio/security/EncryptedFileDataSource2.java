package com.lorvivio.security;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.lorvivio.App;
import com.lorvivio.commons.Constants;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a downloaded track file, written through {@link SecurityUtil#getCipherOutputStream}, back
 * as plain data. The cipher is set up as SecurityUtil does it (transformation, key and IV from
 * App.getEncryptionKey, key and IV reversed), in decrypt mode.
 */
public final class EncryptedFileDataSource2 extends BaseDataSource {

  /** Thrown when the file cannot be opened, decrypted or read. */
  public static final class EncryptedFileDataSourceException extends IOException {

    public EncryptedFileDataSourceException(Throwable cause) {
      super(cause);
    }

    public EncryptedFileDataSourceException(String message, Throwable cause) {
      super(message, cause);
    }
  }

  private Uri uri;
  private FileInputStream fileInputStream;
  private InputStream inputStream;
  /** Plain bytes still to deliver, or C.LENGTH_UNSET when only the end of the file tells. */
  private long bytesRemaining;
  private boolean opened;

  public EncryptedFileDataSource2() {
    super(/* isNetwork= */ false);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    uri = dataSpec.uri;
    transferInitializing(dataSpec);
    fileInputStream = new FileInputStream(new File(uri.getPath()));
    FileChannel channel = fileInputStream.getChannel();
    long fileLength = channel.size();
    long position = dataSpec.position;
    try {
      App app = App.Companion.getInstance();
      // App.getEncryptionKey reads the key through its native method (library ViewAnim). Without
      // that library this call throws UnsatisfiedLinkError, caught below, and the track cannot be
      // opened.
      String transformation = app.getEncryptionKey(Constants.Companion.getENCRYPT_MODE());
      SecretKeySpec secretKeySpec = new SecretKeySpec(new StringBuilder(app.getEncryptionKey(Constants.Companion.getENCRYPT_KEY())).reverse().toString().getBytes(StandardCharsets.UTF_8), "AES");
      byte[] iv = new StringBuilder(app.getEncryptionKey(Constants.Companion.getENCRYPT_IV())).reverse().toString().getBytes(StandardCharsets.UTF_8);

      String[] parts = transformation.split("/");
      String mode = parts.length > 1 ? parts[1].trim().toUpperCase(Locale.US) : "";
      String padding = parts.length > 2 ? parts[2].trim() : "";
      Cipher cipher = Cipher.getInstance(transformation);
      int blockSize = cipher.getBlockSize();

      // Without padding the plain text is as long as the file (GCM appends a tag, so it is left
      // unknown); with PKCS5/PKCS7 padding in CBC the last block tells how much padding there is.
      long plainLength;
      if (padding.equalsIgnoreCase("NoPadding") && !mode.equals("GCM")) {
        plainLength = fileLength;
      } else if (mode.equals("CBC") && (padding.equalsIgnoreCase("PKCS5Padding") || padding.equalsIgnoreCase("PKCS7Padding"))) {
        plainLength = paddedCbcLength(channel, fileLength, parts[0].trim(), secretKeySpec, iv, blockSize);
      } else {
        plainLength = C.LENGTH_UNSET;
      }
      if (plainLength != C.LENGTH_UNSET && position > plainLength) {
        throw new DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE);
      }

      // Start decrypting at the block holding the position where the mode allows it: in CTR the
      // counter of block n is the IV plus n, in CBC the IV of block n is cipher block n - 1. Any
      // other mode decrypts from the start. The bytes before the position are read and dropped.
      long toSkip;
      if (mode.equals("CTR") && blockSize > 0) {
        long block = position / blockSize;
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(addToCounter(iv, block)));
        channel.position(block * blockSize);
        toSkip = position % blockSize;
      } else if (mode.equals("CBC") && blockSize > 0 && position >= blockSize) {
        long block = position / blockSize;
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(readBlock(channel, (block - 1) * blockSize, blockSize)));
        channel.position(block * blockSize);
        toSkip = position % blockSize;
      } else {
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        toSkip = position;
      }
      inputStream = new CipherInputStream(fileInputStream, cipher);
      skipFully(inputStream, toSkip);

      if (dataSpec.length != C.LENGTH_UNSET) {
        bytesRemaining = dataSpec.length;
      } else if (plainLength != C.LENGTH_UNSET) {
        bytesRemaining = plainLength - position;
      } else {
        bytesRemaining = C.LENGTH_UNSET;
      }
    } catch (UnsatisfiedLinkError e) {
      throw new EncryptedFileDataSourceException("Encryption key not available", e);
    } catch (GeneralSecurityException e) {
      throw new EncryptedFileDataSourceException(e);
    }

    opened = true;
    transferStarted(dataSpec);
    return bytesRemaining;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws EncryptedFileDataSourceException {
    if (readLength == 0) {
      return 0;
    } else if (bytesRemaining == 0) {
      return C.RESULT_END_OF_INPUT;
    }
    int bytesRead;
    try {
      int toRead = bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(bytesRemaining, readLength);
      bytesRead = inputStream.read(buffer, offset, toRead);
    } catch (IOException e) {
      throw new EncryptedFileDataSourceException(e);
    }
    if (bytesRead == -1) {
      if (bytesRemaining != C.LENGTH_UNSET) {
        // The file ended before the length that open reported.
        throw new EncryptedFileDataSourceException(new EOFException());
      }
      return C.RESULT_END_OF_INPUT;
    }
    if (bytesRemaining != C.LENGTH_UNSET) {
      bytesRemaining -= bytesRead;
    }
    bytesTransferred(bytesRead);
    return bytesRead;
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public void close() throws EncryptedFileDataSourceException {
    uri = null;
    try {
      // Closing the cipher stream closes the file under it.
      if (inputStream != null) {
        inputStream.close();
      } else if (fileInputStream != null) {
        fileInputStream.close();
      }
    } catch (IOException e) {
      throw new EncryptedFileDataSourceException(e);
    } finally {
      inputStream = null;
      fileInputStream = null;
      if (opened) {
        opened = false;
        transferEnded();
      }
    }
  }

  /** The IV read as a big-endian counter, plus blocks, in the IV's own width. */
  private static byte[] addToCounter(byte[] iv, long blocks) {
    byte[] sum = new BigInteger(1, iv).add(BigInteger.valueOf(blocks)).toByteArray();
    byte[] counter = new byte[iv.length];
    int length = Math.min(sum.length, counter.length);
    System.arraycopy(sum, sum.length - length, counter, counter.length - length, length);
    return counter;
  }

  /** File length minus the padding found in the decrypted last block. */
  private static long paddedCbcLength(FileChannel channel, long fileLength, String algorithm, SecretKeySpec secretKeySpec, byte[] iv, int blockSize) throws IOException, GeneralSecurityException {
    if (fileLength < blockSize || fileLength % blockSize != 0) {
      throw new BadPaddingException("File length " + fileLength + " is not a whole number of blocks");
    }
    byte[] previous = fileLength == blockSize ? iv : readBlock(channel, fileLength - 2L * blockSize, blockSize);
    Cipher last = Cipher.getInstance(algorithm + "/CBC/NoPadding");
    last.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(previous));
    byte[] plain = last.doFinal(readBlock(channel, fileLength - blockSize, blockSize));
    int pad = plain[blockSize - 1] & 0xff;
    if (pad < 1 || pad > blockSize) {
      throw new BadPaddingException("Invalid padding " + pad);
    }
    return fileLength - pad;
  }

  private static byte[] readBlock(FileChannel channel, long position, int size) throws IOException {
    ByteBuffer block = ByteBuffer.allocate(size);
    while (block.hasRemaining()) {
      if (channel.read(block, position + block.position()) == -1) {
        throw new EOFException();
      }
    }
    return block.array();
  }

  private static void skipFully(InputStream in, long count) throws IOException {
    byte[] scratch = new byte[4096];
    while (count > 0) {
      int read = in.read(scratch, 0, (int) Math.min(scratch.length, count));
      if (read == -1) {
        throw new DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE);
      }
      count -= read;
    }
  }
}
