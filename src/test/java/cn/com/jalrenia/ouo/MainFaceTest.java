/*
 * Robolectric tests of Main's reactions: touches on eyes, forehead, nose and cheeks, whole-screen
 * gestures, accelerometer and light events, and idle faces. setUp registers fake light and
 * accelerometer sensors, opens Main with type "normal" and runs the work posted at start. The
 * helpers compare a view's bitmap with the asset of the same name plus ".dll", fire SoundPool load
 * notices to see what played, and send touches to a view or through Main. Time moves only through
 * idle, so each timed reaction is checked just before and just after its end.
 */
package cn.com.jalrenia.ouo;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.jalrenia.ouo.util.T;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Main's faces: eyes, forehead, nose, cheeks, gestures, sensors and idle faces. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.com.jalrenia.ouo.Main") // Main's clock follows the looper's
public class MainFaceTest {
    Main main;
    ActivityController<Main> c;
    SensorManager sm;
    /**
     * Built here and added in setUp before Main is built.
     */
    Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT), acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void setUp() {
        sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(light);
        shadowOf(sm).addSensor(acc);
        c = Robolectric.buildActivity(Main.class, new Intent().putExtra("type", "normal")).setup();
        main = c.get();
        // Lets the work posted during creation run before each test starts.
        idle(0);
        main.handler.removeMessages(1); // the real idle thread starts only in idleFacesOnlyWhileNodo
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Whether v shows the asset name + ".dll" (placeholders differ in pixels). */
    boolean is(View v, String name) {
        Drawable d = v.getBackground();
        return d instanceof BitmapDrawable
                && ((BitmapDrawable) d).getBitmap().sameAs(T.getImageFromAssets(main, name + ".dll").getBitmap());
    }

    /**
     * An animated part counts only while its AnimationDrawable is running, not just when it is
     * set.
     */
    boolean anim(View v) {
        return v.getBackground() instanceof AnimationDrawable && ((AnimationDrawable) v.getBackground()).isRunning();
    }

    /**
     * Null means the part must be animating instead of showing a still image; the expected name is
     * also the failure message.
     */
    void face(String eye, String mouth) {
        assertTrue(eye, eye == null ? anim(main.eyeleft) : is(main.eyeleft, "eye_left_" + eye));
        assertTrue(mouth, mouth == null ? anim(main.mouth) : is(main.mouth, "mouth_" + mouth));
    }

    /**
     * The load notice has to come first: Constant.playSound plays only from its load listener, so
     * the play is recorded only after it.
     */
    boolean played(String sound) {
        SoundPool pool = ReflectionHelpers.getStaticField(Main.class, "soundPool");
        int id = main.getResources().getIdentifier(sound, "raw", main.getPackageName());
        shadowOf(pool).notifyResourceLoaded(id, true);
        return shadowOf(pool).wasResourcePlayed(id);
    }

    void touch(View v, int action, float x, float y) {
        // Coordinates are local to v, since the event goes to that view directly.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void poke(View v, int times) {
        for (int i = 0; i < times; i++) {
            touch(v, ACTION_DOWN, 5, 5);
            touch(v, ACTION_UP, 5, 5);
        }
    }

    /** Touches the screen through Main (action, x, ms triples), in an empty spot below the face. */
    void gesture(int... e) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < e.length; i += 3) {
            // Every event shares down time t; the event time is t plus the third value, and y is
            // fixed at 450.
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + e[i + 2], e[i], e[i + 1], 450, 0));
        }
    }

    void sense(Sensor s, float... v) {
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, v).build());
    }

    @Test
    public void eyesLookMoveAndReturn() {
        touch(main.eyeleft, ACTION_DOWN, 10, 10);
        assertFalse(main.nodo);
        face("jiyan", "jiyan");
        assertTrue(is(main.eyeright, "eye_right_jiyan"));
        touch(main.eyeleft, ACTION_MOVE, 40, 30);
        assertEquals(85, main.eyeleft.getX(), 0);
        assertEquals(140, main.eyeleft.getY(), 0);
        int noseTop = main.nose.getTop();
        touch(main.eyeleft, ACTION_MOVE, -1000, 1000);
        touch(main.eyeleft, ACTION_UP, 0, 0);
        assertTrue(main.nodo);
        face("zhengchang", "zhengchang");
        // A fresh layout pass checks that the dragged position survives relayout and that moving
        // the eye does not shift the nose.
        main.eyeleft.getRootView().requestLayout();
        idle(100);
        assertFalse(main.eyeleft.isLayoutRequested());
        assertEquals(0, main.eyeleft.getX(), 0); // kept where it was dragged, on screen
        assertEquals(T.getScreenHeight(main) - 90, main.eyeleft.getY(), 0);
        assertEquals(noseTop, main.nose.getTop());
        touch(main.eyeright, ACTION_DOWN, 10, 10);
        face("jiyan_1", "jiyan_1");
        touch(main.eyeright, ACTION_UP, 10, 10);
        face("zhengchang", "zhengchang");
    }

    @Test
    public void fivePokesSharinganInDarkAngerInLight() {
        assertEquals("open", main.main_light.getTag()); // the light is on at start
        // Four pokes leave the normal face; the fifth starts the animated reaction.
        poke(main.eyeleft, 4);
        face("zhengchang", "zhengchang");
        poke(main.eyeleft, 1);
        face(null, null);
        assertTrue(anim(main.eyeright));
        assertFalse(main.nodo || main.eyeright.isEnabled() || main.mouth.isEnabled());
        poke(main.eyeright, 1); // dropped while angry
        assertEquals(5, main.baonu_value);
        // The reaction ends after 2400 ms but by 2500 ms, then re-enables the parts and resets the
        // count.
        idle(2400);
        assertFalse(main.nodo);
        idle(100);
        assertTrue(main.nodo && main.eyeright.isEnabled() && main.mouth.isEnabled());
        assertEquals(0, main.baonu_value);

        // The light tag reads "close" within a second of the click.
        main.main_light.performClick();
        idle(1000);
        assertEquals("close", main.main_light.getTag());
        // In the dark, pokes on both eyes add up to five and give the other reaction, which ends
        // within 5000 ms.
        poke(main.eyeleft, 2);
        poke(main.eyeright, 3);
        assertFalse(main.nodo || main.eyeleft.isEnabled() || main.mouth.isEnabled());
        assertTrue(is(main.eyeleft, "eye_left_xuelunyan_1") && is(main.mouth, "pic_null"));
        assertEquals(View.VISIBLE, main.eyeleft_ani.getVisibility());
        assertTrue(is(main.eyeleft_ani, "eye_left_xuelunyan_2"));
        idle(5000);
        assertTrue(main.nodo && main.eyeleft.isEnabled() && main.mouth.isEnabled());
        assertEquals(0, main.baonu_value);
    }

    @Test
    public void foreheadSquints() {
        touch(main.etou, ACTION_DOWN, 5, 5);
        assertFalse(main.nodo);
        face("miyan", null);
        touch(main.etou, ACTION_UP, 5, 5);
        assertTrue(main.nodo);
        face("zhengchang", "zhengchang");
    }

    void holdNose(long ms) {
        touch(main.nose, ACTION_DOWN, 5, 5);
        idle(ms);
        touch(main.nose, ACTION_UP, 5, 5);
    }

    @Test
    public void noseHeldOver5sPoopsOnceFed() {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        int layers = decor.getChildCount();
        holdNose(5100);
        // The flag is stored between holds, so the 4900 ms hold that follows must still leave the
        // normal face while the 5100 ms one triggers.
        T.putSP(main, "FOOD_FINISH", "food_finish", "true");
        holdNose(4900);
        assertTrue(main.nodo);
        face("zhengchang", "zhengchang");
        holdNose(5100);
        assertFalse(main.nodo);
        face(null, "dakoujiao");
        // The reaction adds exactly one view to the decor.
        assertEquals(layers + 1, decor.getChildCount());
        assertTrue(played("haochoua"));
        idle(3000);
        assertTrue(main.nodo);
        // One more looper pass is needed before the extra view is gone.
        idle(0);
        assertEquals(layers, decor.getChildCount());
    }

    /** DOWN, then three drags that each give mouth_face_1, _2 and the plain mouth_face, then UP. */
    void cheek(View cheek, View icon, String side, int... x) {
        // Suffixes expected for the mouth and the icon after each of the three moves.
        String[] mouth = {"_1", "_2", ""}, wen = {"_1", "", "_2"};
        touch(cheek, ACTION_DOWN, 0, 5);
        assertFalse(main.nodo);
        assertEquals(View.VISIBLE, icon.getVisibility());
        for (int i = 0; i < 3; i++) {
            touch(cheek, ACTION_MOVE, x[i], 5);
            assertTrue(is(main.mouth, "mouth_face" + mouth[i]));
            assertTrue(is(icon, "face_" + side + "_wen" + wen[i]));
        }
        touch(cheek, ACTION_UP, 0, 5);
        assertTrue(main.nodo);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertTrue(is(main.mouth, "mouth_face"));
    }

    @Test
    public void cheekZonesChangeMouth() {
        // 100 px cheeks: zones of 11 px at 66..100 (left, by the icon's right edge), 0..33 (right, its left)
        assertEquals(100, main.face_left.getWidth());
        assertEquals(100, main.face_right.getWidth());
        cheek(main.face_left, main.face_left_wen, "left", 22, 35, 10);
        // The icon's final left edge is checked as well as its images.
        assertEquals(50, main.face_left_wen.getLeft());
        assertTrue(played("chuikoushao"));
        cheek(main.face_right, main.face_right_wen, "right", 76, 65, 88);
        assertEquals(28, main.face_right_wen.getLeft());
    }

    @Test
    public void gestures() {
        // Two short taps 100 ms apart at x 150: with nodo false they change nothing, with nodo
        // true they give the jianzha face until at most 2500 ms later.
        int[] tap = {ACTION_DOWN, 150, 0, ACTION_UP, 150, 50, ACTION_DOWN, 150, 100, ACTION_UP, 150, 150};
        main.nodo = false;
        gesture(tap);
        face("zhengchang", "zhengchang");
        idle(1000);
        main.nodo = true;
        gesture(tap);
        assertFalse(main.nodo);
        face("jianzha", "jianzha");
        idle(2500);
        assertTrue(main.nodo);

        // A 200 px swipe to the left gives qinxie_1; the same swipe to the right gives qinxie_0.
        gesture(ACTION_DOWN, 300, 0, ACTION_MOVE, 200, 20, ACTION_UP, 100, 40);
        face("qinxie_1", "qinxie_1");
        idle(1000);
        gesture(ACTION_DOWN, 100, 0, ACTION_MOVE, 200, 20, ACTION_UP, 300, 40);
        face("qinxie_0", "qinxie_0");
        idle(2500);

        // Three pointers 50 px apart on the same row; the third goes down as a pointer-down whose
        // index, 2, is shifted into the action.
        PointerProperties[] p = new PointerProperties[3];
        PointerCoords[] c = new PointerCoords[3];
        for (int i = 0; i < 3; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = 100 + 50 * i;
            c[i].y = 450;
        }
        long t = SystemClock.uptimeMillis();
        gesture(ACTION_DOWN, 100, 0);
        // The event carries all three pointers, so Main sees three fingers down at once before the
        // first one lifts.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, ACTION_POINTER_DOWN | 2 << ACTION_POINTER_INDEX_SHIFT, 3, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        gesture(ACTION_UP, 100, 50);
        face("meimao", "love");
        assertTrue(is(main.eyeleft_ani, "eye_left_love"));
        assertEquals(View.VISIBLE, main.eyeleft_ani.getVisibility());
        assertTrue(played("kiss"));
        assertFalse(main.nodo);
        idle(3500);
        assertTrue(main.nodo);
    }

    @Test
    public void shakeMakesDizzy() {
        // A shake already in progress, and then isPolly, each block the reaction; only with both
        // false does the third strong reading start it and set isShake.
        main.isShake = true;
        sense(acc, 20, 20, 20);
        main.isShake = false;
        main.isPolly = true;
        idle(1000);
        sense(acc, 20, 20, 20);
        face("zhengchang", "zhengchang");
        main.isPolly = false;
        idle(1000);
        sense(acc, 20, 20, 20);
        assertTrue(main.isShake);
        assertFalse(main.nodo);
        face("meimao", "jingkong");
        assertTrue(is(main.eyeleft_ani, "eye_left_yun"));
        idle(3000);
        assertTrue(played("yun"));
        assertTrue(main.nodo);
        assertFalse(main.isShake);
    }

    @Test
    public void faceDownSleeps() {
        // Gravity along negative z, as when the screen faces down.
        sense(acc, 0, 0, -9.8f);
        assertFalse(main.nodo);
        face("sleep", null);
        assertTrue(anim(main.eyeright));
    }

    @Test
    public void darknessFrightens() {
        // A reading of 50 leaves the face unchanged; 5 sets isDark and starts the frightened face.
        sense(light, 50);
        face("zhengchang", "zhengchang");
        sense(light, 5);
        assertTrue(main.isDark);
        face(null, "jingkong");
        Drawable eye = main.eyeleft.getBackground();
        // For 2400 ms a repeated dark reading leaves the eye drawable as it is; by 2500 ms isDark
        // is cleared and a new dark reading reacts again.
        idle(2400);
        sense(light, 5);
        assertSame(eye, main.eyeleft.getBackground());
        idle(100);
        assertFalse(main.isDark);
        sense(light, 5);
        assertNotSame(eye, main.eyeleft.getBackground());
    }

    @Test
    public void idleFacesOnlyWhileNodo() throws InterruptedException {
        // Message 1 on handler starts the idle thread; while nodo is false it must not post to
        // nodohandler, and once nodo is true it must post within seven seconds (70 polls of 100
        // ms).
        main.nodo = false;
        main.handler.sendEmptyMessage(1);
        idle(0);
        Thread.sleep(300);
        assertFalse(main.nodohandler.hasMessages(1));
        main.nodo = true;
        for (int i = 0; i < 70 && !main.nodohandler.hasMessages(1); i++) Thread.sleep(100);
        main.nodo = false;
        // Running the queued message must leave the left eye animating.
        idle(0);
        assertTrue(anim(main.eyeleft));
        // Tearing down the activity must let the idle thread end within a second.
        c.pause().stop().destroy();
        main.nodo_thread.join(1000);
        assertFalse(main.nodo_thread.isAlive());
    }
}
