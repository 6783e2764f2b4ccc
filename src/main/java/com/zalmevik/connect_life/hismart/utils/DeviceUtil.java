/*
 * Returns the device's Android ID read from secure settings, or a fresh random UUID string when no
 * Context is passed.
 */
package com.zalmevik.connect_life.hismart.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {

    public static String getAndroidId(Context context) {
        if (context == null) {
            return UUID.randomUUID().toString();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
