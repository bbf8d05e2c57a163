/*
 * Reports connectivity by passing the context to Utils.isDeviceConnected, adding nothing.
 */
package com.valletia.RVMS.CPR.communication;

import android.content.Context;

import com.valletia.RVMS.CPR.utils.Utils;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isDeviceConnected(context);
    }
}
