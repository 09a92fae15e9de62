// Stand-in for the SafeDK SDK (Logger): writes to android.util.Log and does nothing else.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
