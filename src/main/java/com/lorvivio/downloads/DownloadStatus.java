/*
 * Integer codes 1 to 7 for a download's state, from not downloaded through queued and downloading
 * to done, partial or failed.
 */
package com.lorvivio.downloads;

public class DownloadStatus {

	public static final int NOT_DOWNLOADED = 1;
	public static final int REQUESTED = 2;
	public static final int QUEUED = 3;
	public static final int DOWNLOADING = 4;
	public static final int DOWNLOADED = 5;
	public static final int PARTIALLY_DOWNLOADED = 6;
	public static final int ERROR_DOWNLOADING = 7;
}
