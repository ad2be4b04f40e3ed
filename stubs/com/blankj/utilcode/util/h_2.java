/*
 * Stand-in, not the real library: a logger under the name a shrunk build gave it, which no served
 * package holds. Both calls hand on to android.util.Log.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class h_2 {
    private h_2() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void j(String tag, String message) {
        Log.d(tag, message);
    }
}
