/*
 * Drives the Main activity under Robolectric with the Choreographer paused, so animations advance
 * only when idle() steps the main looper in 10 ms slices. Each test then checks a panel through
 * view state, shared preferences, toasts, dialogs and started intents. Every test calls start()
 * first, which builds a fresh activity into m, and the helpers tap, shows, sp and put all act on
 * that current activity. Preference access follows one pattern: the file name, with its lowercase
 * form as the key. Native graphics mode lets shows() compare real bitmap pixels.
 */
package cn.com.jalrenia.ouo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.com.jalrenia.ouo.util.T;

import com.huantansheng.easyphotos.AlbumActivity;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import lib.cbz.com.innerguideviewlib.InnerGuideView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Main's light, food, settings panel, backgrounds, other app, back key and first-run guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPanelTest {
    /**
     * Holds the photo files written by the background test; JUnit deletes the folder after each
     * test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The activity under test; every call to start() replaces it, so helpers act on the most
     * recently built one.
     */
    Main m;

    /**
     * Builds Main with the given type extra through create, start, resume and visible, then lets
     * 20 ms of main-looper time pass so that startup work posted to the looper runs.
     */
    void start(String type) {
        ShadowChoreographer.setPaused(true); // frames come only from idle(), as on a device
        m = Robolectric.buildActivity(Main.class, new Intent().putExtra("type", type)).setup().get();
        idle(20);
    }

    /**
     * Steps in 10 ms slices rather than one jump, so each paused frame callback gets its own
     * slice; the step count rounds up, e.g. idle(25) runs slices at 0, 10 and 20 for 30 ms in all.
     */
    void idle(long ms) {
        for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Clicks a panel's button and lets its 200 ms slide end. */
    void tap(View v) {
        v.performClick();
        // The extra 100 ms past the slide lets the end callback and its visibility change run
        // before the caller asserts.
        idle(300);
    }

    /** Whether v's background has the pixels of the asset (a String) or mipmap (an id). */
    boolean shows(View v, Object src) {
        // A String is loaded as an asset through T and anything else is unboxed as a resource id;
        // a drawable that is not a BitmapDrawable makes the cast throw and fails the test instead
        // of returning false.
        Bitmap want = ((BitmapDrawable) (src instanceof String s ? T.getImageFromAssets(m, s) : m.getDrawable((int) src))).getBitmap();
        // sameAs compares size, config and pixels, so a scaled copy of the same asset does not
        // match.
        return v.getBackground() instanceof BitmapDrawable d && d.getBitmap().sameAs(want);
    }

    /**
     * For example sp("FOOD") reads key "food" of preference file "FOOD", with null when it is
     * unset.
     */
    String sp(String file) {
        return T.getSP(m, file, file.toLowerCase(), null);
    }

    /**
     * Writes under the same file and key that sp() reads, so values set here are the ones the
     * activity sees.
     */
    void put(String file, String value) {
        T.putSP(m, file, file.toLowerCase(), value);
    }

    /**
     * The first click turns the light off: the click sound plays, the tag becomes "close" and,
     * with the AD flag at its default, the icon is the _ad variant; after 900 ms the room is black
     * and main_ddd is hidden.
     */
    @Test
    public void lightSwitchesBothWaysWithIconByAdFlag() {
        start("normal");
        m.main_light.performClick();
        // The sound pool is a static field of Main, so it is read reflectively; the load is
        // reported complete before the test checks that the click resource was played.
        SoundPool pool = ReflectionHelpers.getStaticField(Main.class, "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.level_click, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.level_click));
        assertEquals("close", m.main_light.getTag());
        assertTrue(shows(m.main_light, "main_light_close_ad.dll"));
        idle(900);
        assertEquals(Color.BLACK, ((ColorDrawable) m.home_rl.getBackground()).getColor());
        assertEquals(View.INVISIBLE, m.main_ddd.getVisibility());

        // The second click turns the light back on, and the background must then be one of the
        // bg_list assets rather than one fixed image.
        m.main_light.performClick();
        idle(900);
        assertEquals("open", m.main_light.getTag());
        assertTrue(shows(m.main_light, "main_light_open.dll"));
        assertTrue(m.bg_list.stream().anyMatch(n -> shows(m.home_rl, "bg_" + n + ".dll")));

        // With AD off and sound disabled, a third click shows the plain close icon and plays
        // nothing; clearPlayed drops the earlier plays, so the assertion sees only this click.
        put("AD", "false");
        Main.app.setSound(false);
        shadowOf(pool).clearPlayed();
        m.main_light.performClick();
        assertTrue(shows(m.main_light, "main_light_close.dll"));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.level_click));
    }

    /**
     * Closes and reopens the food panel, so the food alphas reflect the FOOD value the test has
     * just written, as the later assertions require.
     */
    void reopenFood() {
        tap(m.main_food);
        tap(m.main_food);
    }

    /**
     * Waits up to 300 slices of looper time for the flying copy to end, then checks that nodo is
     * still false at 1190 ms and true by 1210 ms, which pins the chewing delay to 1200 ms.
     */
    void feed(View food) {
        food.performClick();
        // The flying copy must be the first child of main_eat_food_rl right after the click,
        // because its animation is read before any idling.
        Animation flight = m.main_eat_food_rl.getChildAt(0).getAnimation();
        for (int i = 0; i < 300 && !flight.hasEnded(); i++) idle(10); // Robolectric draws it unevenly
        idle(1190); // then 1200 ms of chewing
        assertFalse(m.nodo);
        idle(20);
        assertTrue(m.nodo);
    }

    @Test
    public void feedingOverThreeDaysGivesTheReward() {
        start("normal");
        tap(m.main_food);
        assertEquals(View.VISIBLE, m.main_food_rl.getVisibility());
        assertFalse(m.isLizhi);
        // huluobo starts dimmed, and clicking it adds no flying child, so a dimmed food cannot be
        // eaten.
        assertEquals(0.4f, m.main_food_huluobo.getAlpha(), 0);
        m.main_food_huluobo.performClick();
        assertEquals(0, m.main_eat_food_rl.getChildCount());
        feed(m.main_food_naipin);
        // T.format() gives the date stamp the code writes; the first feed records a count of 1 and
        // a toast.
        assertEquals(T.format() + ",1", sp("FOOD"));
        assertEquals("第一天喂食完成，明天再来", ShadowToast.getTextOfLatestToast());
        reopenFood();
        assertEquals(0.4f, m.main_food_huluobo.getAlpha(), 0);

        // With "yesterday,1" huluobo becomes fully opaque while jitui stays dimmed; with
        // "yesterday,2" feeding jitui makes the count 3.
        String yesterday = LocalDate.now().minusDays(1).toString();
        put("FOOD", yesterday + ",1");
        reopenFood();
        assertEquals(1f, m.main_food_huluobo.getAlpha(), 0);
        assertEquals(0.4f, m.main_food_jitui.getAlpha(), 0);

        put("FOOD", yesterday + ",2");
        reopenFood();
        feed(m.main_food_jitui);
        assertEquals(T.format() + ",3", sp("FOOD"));
        assertEquals("true", sp("FOOD_FINISH"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获得以下奖励", shadowOf(d).getTitle().toString());
    }

    /** Which of colour picker, built-in backgrounds and voice bars show, e.g. "100". */
    String shown() {
        String s = "";
        // isShown also needs every ancestor to be visible, so a sub-panel inside a hidden
        // setting_ll reads 0.
        for (View v : new View[]{m.colorPicker, m.setting_native_hsv, m.setting_sayopt_ll}) s += v.isShown() ? 1 : 0;
        return s;
    }

    /**
     * Each call taps setting once, which toggles the panel, so callers tap again to close it
     * before the next call.
     */
    void icons(int color, int pic, int nativeBg) {
        tap(m.setting);
        assertTrue(shows(m.setting_color, color) && shows(m.setting_pic, pic) && shows(m.setting_native, nativeBg));
    }

    /**
     * Counts the decor-view children whose class name contains "leonids", i.e. the particle views
     * that touches add.
     */
    int trails() {
        ViewGroup decor = (ViewGroup) m.getWindow().getDecorView();
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i).getClass().getName().contains("leonids")) n++;
        return n;
    }

    /**
     * Returns the particle count while the finger is down, then lifts it and waits 1100 ms before
     * the next touch is counted.
     */
    int touch() {
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        int n = trails();
        m.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(1100);
        return n;
    }

    @Test
    public void settingsPanelIconsSubPanelsAndParticles() {
        start("normal");
        icons(R.mipmap.setting_color_ad, R.mipmap.setting_pic_ad, R.mipmap.setting_native_ad);
        m.setting_color.performClick();
        assertEquals("100", shown());
        m.setting_native.performClick();
        assertEquals("010", shown());
        m.setting_sayopt.performClick();
        assertEquals("001", shown());
        m.setting_color.performClick();
        assertEquals("100", shown());
        // Closing the settings panel also hides colorPicker, not just setting_ll.
        tap(m.setting);
        assertEquals(View.INVISIBLE, m.setting_ll.getVisibility());
        assertEquals(View.INVISIBLE, m.colorPicker.getVisibility());

        put("FOOD_FINISH", "true");
        icons(R.mipmap.setting_color, R.mipmap.setting_pic, R.mipmap.setting_native_ad);
        tap(m.setting);
        put("FOOD_FINISH", "false");
        put("AD", "false");
        icons(R.mipmap.setting_color, R.mipmap.setting_pic, R.mipmap.setting_native);

        // With particles on, one touch adds exactly one particle view; setting_lizhi toggles
        // isLizhi and stores "close" or "open" under LIZHI.
        assertEquals(1, touch());
        m.setting_lizhi.performClick();
        assertFalse(m.isLizhi);
        assertEquals("close", sp("LIZHI"));
        assertEquals(0, touch());
        m.setting_lizhi.performClick();
        assertTrue(m.isLizhi);
        assertEquals("open", sp("LIZHI"));
    }

    @Test
    public void particlesSwitchKeptAcrossStartsAndFoodPanel() {
        start("normal");
        m.setting_lizhi.performClick();
        start("normal");
        assertEquals(0, touch());
        reopenFood();
        assertEquals(0, touch());
    }

    @Test
    public void colourBuiltInAndPhotoBackgrounds() throws Exception {
        start("normal");
        tap(m.setting);
        m.setting_color.performClick();
        // A tap at (0,0) of the picker selects Color.RED, which the next assertion requires.
        m.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        m.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Color.RED, ((ColorDrawable) m.home_rl.getBackground()).getColor());

        m.setting_native.performClick();
        for (String n : m.bg_list) {
            m.findViewById(m.getResources().getIdentifier("bg_" + n, "id", m.getPackageName())).performClick();
            assertTrue(n, shows(m.home_rl, "bg_" + n + ".dll"));
        }

        m.setting_pic.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(d).getTitle().toString());
        // No activity starts until the dialog's positive button is pressed.
        assertNull(shadowOf(m).getNextStartedActivity());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent album = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(m.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        m.setting_pic.performClick();
        // The count includes the earlier dialog, so staying at 1 means the click with permission
        // showed no new one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        album = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());

        // A 7×5 picture is small enough to be shown unscaled, so its pixels must match exactly.
        Bitmap photo = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File f = tmp.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Photo> picked = new ArrayList<>(List.of(new Photo(f.getPath())));
        // receiveResult delivers the picked list under the extra key the album library uses for
        // its result.
        shadowOf(m).receiveResult(album, Main.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));
        assertTrue(((BitmapDrawable) m.home_rl.getBackground()).getBitmap().sameAs(photo));

        int w = T.getScreenWidth(m), h = T.getScreenHeight(m); // a large photo comes at screen size
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4 * w, 4 * h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(m).receiveResult(album, Main.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));
        // A picture four times the screen size in each direction must come back exactly as wide as
        // the screen.
        assertEquals(w, ((BitmapDrawable) m.home_rl.getBackground()).getBitmap().getWidth());
    }

    @Test
    public void otherAppByRom() {
        start("normal");
        String[][] cases = {{"OPPO", ".nearme.gamecenter"}, {"vivo", ""}, {Build.MANUFACTURER, ""}};
        for (String[] c : cases) {
            // ReflectionHelpers overwrites the static field for this test process; the last case
            // restores the value that was read when the array was built.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", c[0]);
            m.setting_otherapp.performClick();
            String pkg = c[0].equals("vivo") ? "com.jalrenia.bubble.vivo" : "cn.com.jalrenia.bubble" + c[1];
            assertEquals("market://details?id=" + pkg, shadowOf(m).getNextStartedActivity().getDataString());
        }
    }

    /**
     * Sends the back key-down straight to onKeyDown, without going through dispatch.
     */
    void back() {
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void kidsModeNeedsTwoBacksWithinTwoSeconds() {
        start("kids");
        assertEquals("进入防误触模式", ShadowToast.getTextOfLatestToast());
        back();
        assertFalse(m.isFinishing());
        assertEquals("儿童模式需再按一次退出", ShadowToast.getTextOfLatestToast());
        // mExitTime is real wall-clock time (Robolectric leaves currentTimeMillis real): age it by 2 s
        m.mExitTime -= 2001;
        // Clearing the toasts makes the next assertion prove that a new toast was shown, not the
        // earlier one.
        ShadowToast.reset();
        back();
        assertFalse(m.isFinishing());
        assertEquals("儿童模式需再按一次退出", ShadowToast.getTextOfLatestToast());
        back();
        assertTrue(m.isFinishing());

        start("normal");
        back();
        assertTrue(m.isFinishing());
    }

    boolean guide() {
        ViewGroup content = m.findViewById(android.R.id.content);
        // The guide counts as shown only when it is the last child of the content frame, i.e.
        // drawn above everything else.
        return content.getChildAt(content.getChildCount() - 1) instanceof InnerGuideView;
    }

    @Test
    public void guideShowsOnFirstStartOnly() {
        start("normal");
        assertTrue(guide());
        assertEquals("false", sp("IS_FIRST_TIME_START_APP"));
        start("normal");
        assertFalse(guide());
    }
}
