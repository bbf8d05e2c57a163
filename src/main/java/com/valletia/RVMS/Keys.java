/*
 * Gives static access to strings produced by the native library "keys", which the static
 * initializer loads once when the class is first used. Each read method returns its private native
 * counterpart; readUrl supplies the base that the activities prepend to endpoint paths.
 */
package com.valletia.RVMS;

public class Keys {
    static {
        System.loadLibrary("keys");
    }

    public static String readApiKey() {
        return getApiKey();
    }

    public static String readUrl() {
        return getUrl();
    }

    public static String readUrlVersionUpdate() {
        return getUrlVersionUpdate();
    }

    public static String readHeader() {
        return getHeader();
    }

    public static String readHeaderVersionCheck() {
        return getHeaderVersionCheck();
    }

    public static String readHashkey() {
        return getHashkey();
    }

    private static native String getApiKey();

    private static native String getHeader();

    private static native String getHeaderVersionCheck();

    private static native String getHashkey();

    private static native String getUrl();

    private static native String getUrlVersionUpdate();
}
