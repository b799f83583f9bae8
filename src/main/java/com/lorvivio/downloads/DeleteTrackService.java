/*
 * Deletes downloaded track files in the background through an IntentService, which runs each
 * queued Intent in turn on one worker thread. The Intent's action picks where the file paths come
 * from: completed tracks, eligible tracks, or one track looked up by the id in the extras.
 * deleteEpisode builds and starts the single-track Intent. A non-empty path list goes to IOUtil in
 * one call, and the result is logged.
 */
package com.lorvivio.downloads;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorvivio.commons.IOUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteTrackService extends IntentService {

    private static final String TAG = "DeleteTrackService";

    /**
     * Intent actions; onHandleIntent switches on these to choose how the paths to delete are
     * gathered.
     */
    public static final String ACTION_COMPLETED_TRACKS = "completedTracks";
    public static final String ACTION_ELIGIBLE_TRACKS = "eligibleTracks";
    public static final String ACTION_TRACK = "track";

    /**
     * Read only for ACTION_TRACK; if the extra is absent, Bundle.getInt yields 0.
     */
    public static final String PARAM_TRACK_ID = "trackId";

    public DeleteTrackService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        final String action = workIntent.getAction();
        final Bundle bundle = workIntent.getExtras();
        Log.d(TAG, "Started service, action: " + action);

        String[] tracksToDelete = null;
        switch (action) {
            case ACTION_COMPLETED_TRACKS:
                tracksToDelete = getCompletedTracksToDelete();
                break;

            case ACTION_ELIGIBLE_TRACKS:
                tracksToDelete = getEpisodesToDelete();
                break;

            case ACTION_TRACK:
                int trackId = bundle.getInt(PARAM_TRACK_ID);
                final String pathFile = getTrackToDelete(trackId);
                // A null or empty path leaves tracksToDelete null, so no delete runs for that id.
                if(pathFile != null && pathFile.length() > 0) {
                    tracksToDelete = new String[]{pathFile};
                }
                break;

            // Any other action leaves tracksToDelete null, and the service then does nothing.
            default:
                break;
        }

        boolean deleteSucceeded;
        if(tracksToDelete != null && tracksToDelete.length > 0) {
            // The whole batch goes in one call, and the single boolean that comes back is used
            // only for the log line.
            deleteSucceeded = IOUtil.INSTANCE.deleteFiles(tracksToDelete);

            for (String trackId : tracksToDelete) {
            }

            Log.d(TAG, "Episode delete succeeded: " + deleteSucceeded);
        }

        if(tracksToDelete != null && tracksToDelete.length == 0) {

        }
    }

    private String getTrackToDelete(int trackId) {
        String mediaFileName = null;

        return mediaFileName;
    }

    private String[] getCompletedTracksToDelete() {
        List<String> tracksToDelete = new ArrayList<String>();


        return tracksToDelete.toArray(new String[tracksToDelete.size()]);
    }

    private String[] getAllTracksToDelete() {
        List<String> tracksToDelete = new ArrayList<String>();
        Log.d(TAG, "Number of episodes to delete: " + tracksToDelete.size());
        return tracksToDelete.toArray(new String[tracksToDelete.size()]);
    }

    private String[] getEpisodesToDelete() {
        List<String> tracksToDelete = new ArrayList<String>();

        Log.d(TAG, "Number of tracks to delete: " + tracksToDelete.size());
        return tracksToDelete.toArray(new String[tracksToDelete.size()]);
    }


    /**
     * Queues an ACTION_TRACK Intent with episodeId under PARAM_TRACK_ID; the deletion runs later
     * on the service's thread, not on the caller's.
     */
    public static void deleteEpisode(Context context, int episodeId) {
        Intent intent = new Intent(context, DeleteTrackService.class);
        intent.setAction(ACTION_TRACK);
        intent.putExtra(PARAM_TRACK_ID, episodeId);
        context.startService(intent);
    }


}
