package by.velvalin.app.app;

import android.app.Application;

import by.velvalin.app.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: keeps one analytics Tracker a name, so that every screen reports to the same
 * tracker.
 */
public class VdApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * The first call for a name creates its tracker with the tracking id from res; later calls
     * return that same tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!mTrackers.containsKey(trackerName)) {
            mTrackers.put(trackerName, GoogleAnalytics.getInstance(this)
                    .newTracker(getString(R.string.ga_tracking_id)));
        }
        return mTrackers.get(trackerName);
    }
}
