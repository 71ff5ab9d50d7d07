package com.mob;

import android.content.Context;

/**
 * Plain stand-in for MobSDK, the outside service behind ShareSDK, which this build cannot reach:
 * both calls do nothing.
 */
public class MobSDK {

    public static void init(Context context) {
    }

    /** The callback is never called; every caller passes null. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
