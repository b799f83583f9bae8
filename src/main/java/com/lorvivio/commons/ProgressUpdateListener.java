package com.lorvivio.commons;

/**
 * ProgressUpdateListener tells to an interested object how is progressing a download
 */
public interface ProgressUpdateListener {
    /**
     * Called repeatedly while a download runs; long values allow sizes beyond int range.
     */
    void onProgressUpdate(long currentFileSize, long totalFileSize, long delta);
}
