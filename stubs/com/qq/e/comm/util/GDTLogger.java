// Stand-in for the GDT ad SDK's GDTLogger (not served): writes the ad SDK's error lines to the Android log.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static void e(String message) {
        Log.e("gdt_ad_mob", message);
    }
}
