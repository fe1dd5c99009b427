/*
 * Holds one GoogleAnalytics instance and lazily creates one Tracker per tracker configuration
 * resource. Each new Tracker is cached, so every caller passing the same id shares it. init must
 * run before getInstance.
 */
package digital.radon.videogamesquiz.managers;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * One analytics tracker per tracker config.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;
    private final GoogleAnalytics analytics;
    private final SparseArray<Tracker> trackers = new SparseArray<>();

    private AnalyticsTracker(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
    }

    public static void init(Context context) {
        instance = new AnalyticsTracker(context);
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public Tracker getTracker(int configResId) {
        // Keyed by resource id, so calling getTracker(R.xml.app_tracker) twice returns the same
        // Tracker.
        Tracker tracker = trackers.get(configResId);
        if (tracker == null) {
            tracker = analytics.newTracker(configResId);
            trackers.put(configResId, tracker);
        }
        return tracker;
    }
}
