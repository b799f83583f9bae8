/*
 * Integer codes for a track's playback state, from new through in progress and played to
 * completed, with 5 for deleted.
 */
package com.lorvivio.ui.player;

public class TrackStatus {

	public static final int NEW = 1;
	public static final int IN_PROGRESS = 2;
	public static final int PLAYED = 3;
	public static final int COMPLETED =4;
	
	public static final int DELETED = 5;

}
