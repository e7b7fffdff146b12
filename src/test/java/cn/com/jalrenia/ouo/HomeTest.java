/*
 * Robolectric tests of Home: the version label, the music service it starts and stops, the logo
 * animation, delayed screen launches with a click sound, the sound switches, and the update dialog
 * fed by a local HTTP server. start builds and resumes a fresh Home each time. Update tests find
 * the check's worker by comparing live threads before and after start and keeping one whose class
 * is nested in Home.
 */
package cn.com.jalrenia.ouo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Home: version, music, logo, buttons with click sound, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Tuotuoapp app;
    HttpServer server;
    ActivityController<Home> c;
    Home home;

    @Before
    public void setUp() throws Exception {
        app = (Tuotuoapp) RuntimeEnvironment.getApplication();
        TestServer.down();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    void start() {
        c = Robolectric.buildActivity(Home.class).setup();
        home = c.get();
    }

    /** Loading the click lets it play; nothing loaded (sound off) makes the notice throw. */
    void clickSound(boolean on) {
        // The pool is a static field of Home, so reflection reads whichever pool Home holds at
        // that moment.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(Home.class, "soundPool"));
        if (!on) {
            // A throw here is the evidence that the click sound was never loaded, which is what
            // the sound flag being off must cause.
            assertThrows(IllegalArgumentException.class, () -> pool.notifyResourceLoaded(R.raw.click, true));
            return;
        }
        // Firing the load notice runs the completion listener set in Constant.playSound, which
        // plays the sample when the status is 0.
        pool.notifyResourceLoaded(R.raw.click, true);
        assertTrue(pool.wasResourcePlayed(R.raw.click));
    }

    @Test
    public void showsVersionPlaysMainMusicAndBlinksLogo() throws Exception {
        start();
        assertEquals("V1.0", home.jalrenia.getText().toString());
        Intent music = shadowOf(home).getNextStartedService();
        assertEquals(MusicService.class.getName(), music.getComponent().getClassName());
        assertEquals("main", music.getStringExtra("bgmusic"));
        AnimationDrawable logo = (AnimationDrawable) home.home_logo.getBackground();
        assertTrue(logo.isRunning());
        c.pause();
        assertFalse(logo.isRunning());
        assertEquals(MusicService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());

        // Shadow media players need media info and a data-source mapping; naming each asset
        // descriptor by its start offset lets the expected source be rebuilt below from
        // bgsong.mp3's offset.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(500, 0));
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        MusicService s = Robolectric.buildService(MusicService.class, music).create().startCommand(0, 1).get();
        MediaPlayer mp = ReflectionHelpers.getField(s, "mp");
        assertTrue(mp.isPlaying());
        long bgsong = app.getAssets().openFd("bgsong.mp3").getStartOffset();
        assertEquals(DataSource.toDataSource("asset@" + bgsong), shadowOf(mp).getDataSource());
    }

    @Test
    public void buttonsOpenTheirScreensAfterPulseWithClickSound() {
        start();
        // Each row holds the button, the activity it must start, and the expected "type" extra,
        // null where the target gets none.
        Object[][] cases = {{home.home_btn_enter, Main.class, "normal"}, {home.home_btn_kids, Main.class, "kids"},
                {home.home_btn_kan, BrowserActivity.class, null}, {home.home_btn_play, Play.class, null},
                {home.home_btn_setting, GameSetting.class, null}};
        for (Object[] k : cases) {
            c.pause().resume(); // back on Home: a fresh sound pool
            long t0 = SystemClock.uptimeMillis();
            ((View) k[0]).performClick();
            clickSound(true);
            // Steps the main looper in 20 ms slices, at most 50 of them (one second), until a
            // start appears; the next assertion then requires at least 500 ms since the click, so
            // the launch must wait for the button's pulse.
            for (int i = 0; i < 50 && shadowOf(home).peekNextStartedActivity() == null; i++)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            assertTrue(SystemClock.uptimeMillis() - t0 >= 500);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) k[1]).getName(), next.getComponent().getClassName());
            assertEquals(k[2], next.getStringExtra("type"));
        }
    }

    @Test
    public void noClickSoundOrMusicWhenSwitchedOff() {
        // The flags are set before start so Home sees them on its first resume.
        app.setSound(false);
        app.setBgsound(false);
        start();
        assertNull(shadowOf(home).getNextStartedService());
        home.home_btn_enter.performClick();
        clickSound(false);
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndItsButtons() throws Exception {
        // A value of 1 must not count as newer than the running version, so no dialog may appear.
        server = TestServer.start("{\"value\":\"1\"}");
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        start();
        // Joins each new Home-nested thread so the check has finished before the test asserts that
        // no dialog appeared.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!old.contains(t) && t.getClass().getEnclosingClass() == Home.class) t.join(5000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        server.stop(0);

        String channel = "http://127.0.0.1/ouo.apk";
        server = TestServer.start("{\"value\":\"2\",\"versionName\":\"2.0\",\"channel\":\"" + channel + "\"}");
        Thread worker = startUntilUpdateDialog(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(d).getTitle());
        // The positive button must open a chooser that wraps a market link to this package.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=cn.com.jalrenia.ouo", market.getDataString());
        // The negative button must open the channel address directly.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(channel, web.getDataString());
        worker.join(5000);
        assertFalse(worker.isAlive());

        worker = startUntilUpdateDialog(d); // left open, it closes when Home stops
        // With the dialog left open, stopping Home must close it and let the worker end.
        c.stop();
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Starts Home and waits for a new update dialog; returns the check's thread. */
    Thread startUntilUpdateDialog(AlertDialog before) throws Exception {
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        start();
        // Polls up to 250 times with a 20 ms sleep (about five seconds), running the main looper
        // so the worker's posted dialog can show; comparing with before catches a new dialog even
        // when one from an earlier start exists.
        for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!old.contains(t) && t.getClass().getEnclosingClass() == Home.class) return t;
        return null;
    }
}
