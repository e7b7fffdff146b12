// Stand-in for the app's wrapper of its ad SDK: ad services are not rebuilt, so this shows no
// ad and only logs.
package cn.com.jalrenia.ouo.util;

import android.content.Context;
import android.util.Log;

public class AD {
    private static final String TAG = "AD";

    public static void genAD(Context context) {
        Log.i(TAG, "genAD: no ad (stand-in)");
    }

    public static void showFullVideoAd(Context context) {
        Log.i(TAG, "showFullVideoAd: no ad (stand-in)");
    }
}
