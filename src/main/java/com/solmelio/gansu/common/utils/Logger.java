/*
 * Sends errors to Android's log under the fixed tag "gansu".
 */
package com.solmelio.gansu.common.utils;

import android.util.Log;

public class Logger {

    public static void error(String message) {
        Log.e("gansu", message);
    }
}
