package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for StartApp's SDK entry point: it keeps the app id that its ads load with. */
public class StartAppSDK {
    static String appId;

    public static void init(Context context, String appId) {
        StartAppSDK.appId = appId;
    }
}
