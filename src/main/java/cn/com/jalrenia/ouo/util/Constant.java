package cn.com.jalrenia.ouo.util;

import android.content.Context;
import android.media.SoundPool;

import java.util.Map;

/**
 * Addresses the app uses, and the click sounds played through a SoundPool.
 */
public class Constant {
    /** The app server's config document (not final, so a test can point it elsewhere). */
    public static String APP_SERVER_URL = "http://127.0.0.1:8848/ouo.json";
    /** 用户协议 and 隐私政策, shipped in assets. */
    public static final String yonghuxieyi = "file:///android_asset/yonghuxieyi.html";
    public static final String yingsi = "file:///android_asset/yingsi.html";

    /**
     * Plays res/raw/name. The first call loads it into pool (its sound id kept in map) and plays
     * it once loading completes; later calls play it at once.
     */
    public static void playSound(Context context, SoundPool pool, Map<String, Integer> map, String name) {
        Integer soundId = map.get(name);
        if (soundId != null) {
            pool.play(soundId, 1, 1, 0, 0, 1);
            return;
        }
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            }
        });
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        map.put(name, pool.load(context, resId, 1));
    }

    /** Releases pool and forgets its sound ids. */
    public static void destroySound(SoundPool pool, Map<String, Integer> map) {
        pool.release();
        map.clear();
    }
}
