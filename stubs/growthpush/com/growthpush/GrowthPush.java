/*
 * Stand-in for the GrowthPush push SDK, which no registry here serves. It has only the members
 * that the app calls, and logs each tag it is sent (log tag "GrowthPush").
 */
package com.growthpush;

import android.util.Log;

public class GrowthPush {

    private static final GrowthPush INSTANCE = new GrowthPush();

    public static GrowthPush getInstance() {
        return INSTANCE;
    }

    public void setTag(String name, String value) {
        Log.i("GrowthPush", name + "=" + value);
    }
}
