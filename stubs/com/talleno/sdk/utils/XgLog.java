// Stand-in for the unified SDK: its log.
package com.talleno.sdk.utils;

import android.util.Log;

public class XgLog {

    public static void d(String msg) {
        Log.d("XgLog", msg);
    }
}
