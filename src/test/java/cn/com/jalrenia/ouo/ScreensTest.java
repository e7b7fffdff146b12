/*
 * Opens each secondary screen under Robolectric and checks it through started intents, WebView
 * addresses, fonts, toasts and the shared sound switches. Intents are taken from the application's
 * shadow, so click() returns the next intent started by any screen, after 600 ms of looper time
 * for the click animation. GameSetting's switches reach Home through app-wide state, which Home
 * reads again when it resumes.
 */
package cn.com.jalrenia.ouo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.com.jalrenia.ouo.util.Constant;
import cn.com.jalrenia.ouo.util.T;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Play, GameSetting and the screens it opens, OtherApp and BrowserActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The application instance that every activity in these tests runs in.
     */
    final Tuotuoapp app = (Tuotuoapp) RuntimeEnvironment.getApplication();

    <A extends Activity> A start(Class<A> c) {
        return Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
    }

    /** Clicks the view, runs its animation and returns the Intent it started. */
    Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Returns null when nothing was started, which the market test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    WebView web(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void playShowsHelpInBundledFont() throws Exception {
        TestServer.down();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Play p = Robolectric.buildActivity(Play.class, click(home, R.id.home_btn_play)).setup().get();
        assertTrue(p.play_content.getText().toString().startsWith("小OuO是一只只会卖萌的小可爱"));
        // The legacy typeface shadow records the family it was created from, here the asset path.
        ShadowLegacyTypeface font = Shadow.extract(p.play_content.getTypeface());
        assertEquals("fonts/kuaile.ttf", font.getFontDescription().getFamilyName());
    }

    /** Whether a click on Home's enter button plays the click sound. */
    boolean clickSounds(Home home) {
        home.home_btn_enter.performClick();
        // If the click never loaded R.raw.click, notifyResourceLoaded throws
        // IllegalArgumentException and the click counts as silent.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(Home.class, "soundPool"));
        try {
            pool.notifyResourceLoaded(R.raw.click, true);
        } catch (IllegalArgumentException notLoaded) {
            return false;
        }
        return pool.wasResourcePlayed(R.raw.click);
    }

    /** Clicks the row (none for 0) and returns what the switch rows show. */
    String rows(GameSetting s, int id) {
        // An id of 0 only reads the rows, giving the starting state.
        if (id != 0) s.findViewById(id).performClick();
        return s.soundTxt.getText() + " " + s.bgsoundTxt.getText();
    }

    @Test
    public void settingSwitchesSilenceHome() throws Exception {
        TestServer.down();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        // Reading the started service also consumes it, so the later null check sees only starts
        // made after the resume.
        assertNotNull(shadowOf(app).getNextStartedService());
        assertTrue(clickSounds(home.get()));
        GameSetting s = start(GameSetting.class);
        assertEquals("音效：开 背景音乐：开", rows(s, 0));
        assertEquals("音效：关 背景音乐：开", rows(s, R.id.setting_sound));
        assertEquals("音效：关 背景音乐：关", rows(s, R.id.setting_bgsound));
        home.pause().resume();
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(clickSounds(home.get()));
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        GameSetting s = start(GameSetting.class);
        assertEquals(OtherApp.class.getName(), click(s, R.id.setting_more).getComponent().getClassName());
        for (String page : new String[] {Constant.yonghuxieyi, Constant.yingsi}) {
            Intent i = click(s, page.equals(Constant.yingsi) ? R.id.setting_yingsi : R.id.setting_xieyi);
            Activity d = Robolectric.buildActivity(GameSettingDetail.class, i).setup().get();
            assertEquals(page, shadowOf(web(d, R.id.setting_detail_web)).getLastLoadedUrl());
        }
    }

    @Test
    public void otherAppRowsOpenMarket() {
        OtherApp o = start(OtherApp.class);
        String[][] rows = {{"princess", "cn.com.jalrenia.princess"}, {"watersort", "cn.com.jalrenia.watersort"},
                {"yinsi", "cn.com.jalrenia.yinsi"}, {"lingyang", "cn.com.jalrenia.lingyang"},
                {"polly", "cn.com.jalrenia.polly"}, {"daxigua", "cn.com.jalrenia.pingping"},
                {"OPPO", "cn.com.jalrenia.daxigua.nearme.gamecenter"}, {"vivo", "com.jalrenia.daxiguafree.vivo"}};
        for (String[] r : rows) { // a name that is no row id is a maker: click daxigua on its ROM
            int id = o.getResources().getIdentifier(r[0], "id", o.getPackageName());
            if (id == 0) {
                ShadowBuild.setManufacturer(r[0]);
                id = R.id.daxigua;
            }
            Intent i = click(o, id);
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("market://details?id=" + r[1], i.getDataString());
        }
        // checkActivities(true) makes startActivity fail when nothing can handle the intent; the
        // screen then starts nothing and shows the install-market toast.
        shadowOf(app).checkActivities(true);
        assertNull(click(o, R.id.polly));
        assertEquals(app.getString(R.string.dialog_msg_installmarket), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserLoadsStoredAddress() {
        // BrowserActivity must load the address stored in file CPU_URL under key cpu_url.
        T.putSP(app, "CPU_URL", "cpu_url", "https://example.com/cpu");
        assertEquals("https://example.com/cpu",
                shadowOf(web(start(BrowserActivity.class), R.id.browser_web)).getLastLoadedUrl());
    }

    @Test
    public void backFinishesEachScreen() {
        for (Class<? extends Activity> c : List.of(Play.class, OtherApp.class, GameSetting.class,
                GameSettingDetail.class, BrowserActivity.class)) {
            Activity a = start(c);
            assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(c.getName(), a.isFinishing());
        }
    }
}
