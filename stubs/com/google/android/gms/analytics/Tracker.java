/*
 * Stand-in for Google Analytics' tracker: logs each hit with the screen name it was sent for and
 * keeps the last ones.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final int KEPT = 50;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Logs the hit and keeps it instead of sending it over the network as the library's tracker
     * does.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&cd", screenName);
        Log.i("Analytics", hit.toString());
        if (hits.size() == KEPT) {
            hits.remove(0);
        }
        hits.add(hit);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
