/*
 * Stand-in for the analytics service, which this project does not ship: it logs each event.
 */
package com.timmystudios.genericthemelibrary.analytics;

import android.util.Log;

public class Analytics {

    public static final String CATEGORY_CLICK_INTERACTION = "click_interaction";
    public static final String CATEGORY_CLICK_HUE = "click_hue";

    public static void sendEvent(String category, String action, String label) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
