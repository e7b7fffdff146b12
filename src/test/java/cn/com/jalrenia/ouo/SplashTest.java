/*
 * Robolectric tests of the app's launch flow. Each test resolves the launcher activity through the
 * package manager, drives it with an ActivityController, and inspects the latest AlertDialog and
 * the activities it starts. setUp points the server URL at a port where nothing listens. A test
 * therefore sees a server only if it starts one itself and keeps it in server, so that tearDown
 * can stop it. Agreement is read back from shared preferences. The start of Home is awaited by
 * idling the main looper between short sleeps, up to a bound.
 */
package cn.com.jalrenia.ouo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.com.jalrenia.ouo.util.Constant;
import cn.com.jalrenia.ouo.util.T;

import com.sun.net.httpserver.HttpServer;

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

/** The launcher activity: consent dialog, agree, refuse, later launches and the two links. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    Context app;
    /**
     * Set only by tests that start a server; tearDown stops it when it is non-null.
     */
    HttpServer server;
    /**
     * Replaced by each launch(); the lifecycle test drives the latest one through a stop and
     * restart.
     */
    ActivityController<? extends Activity> c;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with the fetch bound to fail, unless it starts a server of its own.
        TestServer.down();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once, without waiting for exchanges still running.
        if (server != null) server.stop(0);
    }

    SplashActivity launch() throws Exception {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Whatever the manifest names as launcher is built and taken through setup(). The cast
        // below then fails if that activity is not SplashActivity.
        c = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
        return (SplashActivity) c.get();
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String sp(String file, String key) {
        // The null default makes a key that was never written read as null, which the server-down
        // test relies on.
        return T.getSP(app, file, key, null);
    }

    /** Agrees, then waits (bounded) for Home to be started. */
    void agreeOpensHome(SplashActivity s) throws InterruptedException {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("true", sp("IS_AGREE_YINGSI", "is_agree_yingsi"));
        waitHome(s);
    }

    void waitHome(SplashActivity s) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms, about 5 seconds, idling the main looper each round so
        // posted work can run. The loop ends as soon as any activity has been started.
        for (int i = 0; i < 250 && shadowOf(s).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // getNextStartedActivity also consumes the intent. If nothing started in time it returns
        // null, and getComponent throws.
        assertEquals(Home.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsConsentAndAgreeOpensHomeStoringServerAdFlag() throws Exception {
        server = TestServer.start("{\"ad\":\"true\",\"noadvalue\":\"2\"}");
        SplashActivity s = launch();
        assertTrue(dialog().isShowing());
        assertEquals("用户协议和隐私政策", shadowOf(dialog()).getTitle());
        agreeOpensHome(s);
        // The server's ad value must already be stored by the time Home has started.
        assertEquals("true", sp("AD", "ad"));
    }

    @Test
    public void agreeWithServerDownOpensHomeAndLaterLaunchSkipsDialog() throws Exception {
        agreeOpensHome(launch());
        // With nothing listening, no ad flag is written, yet Home still opens.
        assertNull(sp("AD", "ad"));
        SplashActivity later = launch();
        // No new dialog is shown on this launch, so the latest one is still the first launch's,
        // which must no longer be showing.
        assertFalse(dialog().isShowing());
        waitHome(later);
    }

    @Test
    public void refuseFinishesAndDialogShowsAgain() throws Exception {
        SplashActivity s = launch();
        AlertDialog first = dialog();
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(s.isFinishing());
        assertNull(shadowOf(s).peekNextStartedActivity());
        // A fresh dialog on the next launch shows that refusing stored no agreement.
        launch();
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void leavingAndReturningBeforeAgreeingKeepsTheDialog() throws Exception {
        SplashActivity s = launch();
        c.pause().stop().restart().start().resume();
        // Idling two seconds of looper time lets delayed posts run. None of them may start an
        // activity or finish the splash.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(s).peekNextStartedActivity());
        assertFalse(s.isFinishing());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void linksOpenAgreementAndPolicy() throws Exception {
        SplashActivity s = launch();
        TextView text = dialog().findViewById(R.id.dialog_yingsi_txt);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        String[][] want = {{"《用户协议》", Constant.yonghuxieyi}, {"《隐私政策》", Constant.yingsi}};
        // The loop pairs links[i] with want[i], so the spans must come back with the agreement
        // link first.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(want[i][0], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            links[i].onClick(text);
            // Consuming the intent here leaves the next round to see only the one its own click
            // started.
            Intent next = shadowOf(s).getNextStartedActivity();
            assertEquals(GameSettingDetail.class.getName(), next.getComponent().getClassName());
            assertEquals(want[i][1], next.getStringExtra("html"));
        }
    }
}
