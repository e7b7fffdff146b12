package cn.com.jalrenia.ouo.util;

import android.os.Build;

/**
 * Tells the phone maker's ROM from Build.MANUFACTURER.
 */
public class RomUtil {
    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
