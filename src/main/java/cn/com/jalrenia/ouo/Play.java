/*
 * Shows a help screen. The title and content views get a font loaded from the assets, and the
 * content is filled with a fixed list of gestures and the face reactions they trigger. A SoundPool
 * and its name-to-id map are made fresh on every resume and handed to Constant.destroySound on
 * every pause, so they exist only while the screen is in the foreground. No sound is loaded into
 * either of them here.
 */
package cn.com.jalrenia.ouo;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.com.jalrenia.ouo.util.Constant;

import java.util.HashMap;
import java.util.Map;

public class Play extends BaseActivity {
    static Context self;
    TextView play_title, play_content;
    static Tuotuoapp app;
    Typeface fontFace;

    /**
     * SoundPool播放音效
     */
    private static SoundPool soundPool;
    /**
     * 存放音效的map
     */
    private static Map<String, Integer> soundPoolMap;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);
        self = this;
        app = (Tuotuoapp) getApplication();
        // Loaded from the asset path on every onCreate. createFromAsset throws when the file is
        // missing, so the font must ship under fonts/ in the assets.
        fontFace = Typeface.createFromAsset(self.getAssets(),
                "fonts/kuaile.ttf");
        play_title = (TextView) findViewById(R.id.play_title);
        play_content = (TextView) findViewById(R.id.play_content);
        play_title.setTypeface(fontFace);
        play_content.setTypeface(fontFace);

        play_content.setText("小OuO是一只只会卖萌的小可爱，当你不理睬它的时候，它的情绪会发生一系列变化：正常 → 害羞 → 犯困 → 惊恐 → 哭泣 \n"
                + "你还可以通过其他操作手法调教它的表情:\n\n"
                + "说话 → 按住嘴巴不放，然后你说“小OuO，你好”，再放开嘴巴\n"
                + "开灯 → 点击左上角灯泡按钮，每次开灯都会随机出现小OuO真面目\n"
                + "换脸 → 点击右上角斜线三条，可更换背景颜色，内置背景，背景图片\n"
                + "重播 → 点击菜单按钮里面的重播变声会让变声再播放一次\n"
                + "歪瓜 → 眼睛、嘴巴可以拖动摆放到任意位置\n" + "掉屎 → 完成喂食后长按鼻孔5秒以上再松开\n"
                + "眯眼 → 摸摸额头\n" + "放电 → 按住单只眼睛\n" + "暴怒 → 连续戳眼睛5次\n" + "血轮 → 关灯模式下连续戳眼睛5次\n"
                + "嘟嘴 → 按住左或右脸颊向嘴巴方向滑动\n" + "生气 → 拍打屏幕任何位置两次\n" + "晕死 → 摇晃手机\n" + "斜视 → 快速滑动左右脸\n"
                + "害怕 → 当周围环境光线变暗，小OuO就会害怕\n" + "睡觉 → 将手机屏幕反面放置桌面上，然后再翻回来\n"
                + "亲吻 → 左右手拇指同时按住小OuO脸颊，然后用嘴巴亲吻下屏幕\n"
                + "神龙 → 来，左边跟我一起画条龙");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Allows up to 4 streams to play at once on the music stream. The last argument is the
        // sample-rate quality, and 0 is the default value.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: each resume makes a new pool and map in the static fields, and
        // each pause passes the current ones to Constant.destroySound.
        Constant.destroySound(soundPool, soundPoolMap);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the other screens, only the down action of back is consumed and finishes the
        // activity. All other keys go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
