// Stand-in: Google Analytics v3 (com.google.analytics.tracking.android) is not served by any
// package registry. Only the members the app calls are here; nothing is sent anywhere.
package com.google.analytics.tracking.android;

public class Fields {

    public static final String SCREEN_NAME = "&cd";
}
