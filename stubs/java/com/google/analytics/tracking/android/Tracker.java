// Stand-in: Google Analytics v3 (com.google.analytics.tracking.android) is not served by any
// package registry. Only the members the app calls are here; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<String, String>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    /** Drops the hit. */
    public void send(Map<String, String> params) {
    }
}
