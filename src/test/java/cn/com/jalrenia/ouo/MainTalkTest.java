/*
 * Gives Main a synthetic 16 kHz mono microphone and captures every buffer written to AudioTrack,
 * so that holding, moving and releasing the mouth can be checked through the recorded and played
 * bytes. Recording runs at real speed, so waitFor polls on wall time while idling the main looper.
 * setUp clears the static SoundTouchThread.last, so each test starts with nothing to replay.
 */
package cn.com.jalrenia.ouo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.example.soundtouchdemo.SoundTouchThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Talk (hold the mouth, speak, release), replay and the voice bars, with a 400 Hz tone as voice. */
@RunWith(RobolectricTestRunner.class)
public class MainTalkTest {
    final AtomicInteger recorded = new AtomicInteger(); // bytes the microphone gave
    /**
     * A thread-safe list, because the audio-data listener may be called from a playback thread.
     */
    final List<byte[]> played = new CopyOnWriteArrayList<>();
    Main main;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(SoundTouchThread.class, "last", null);
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                for (int i = 0; i < len / 2; i++) { // 16 kHz mono, in real time
                    // Sample n is 8000·sin(2π·400·n/16000), a 400 Hz tone written little-endian; n
                    // continues from the bytes already delivered, so consecutive reads join
                    // without a jump.
                    int n = recorded.get() / 2 + i, v = (int) (8000 * Math.sin(2 * Math.PI * 400 * n / 16000));
                    b[off + 2 * i] = (byte) v;
                    b[off + 2 * i + 1] = (byte) (v >> 8);
                }
                // There are 16000 samples × 2 bytes = 32 bytes per ms, so a 3200-byte read sleeps
                // 100 ms.
                try { Thread.sleep(len / 32); } catch (InterruptedException e) { throw new RuntimeException(e); }
                recorded.addAndGet(len);
                return len;
            }
        });
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
        main = Robolectric.buildActivity(Main.class, new Intent().putExtra("type", "normal")).setup().get();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), running due main-looper tasks each round,
     * and fails if the condition never held.
     */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    boolean playingFace() {
        return main.mouth.getBackground() instanceof AnimationDrawable;
    }

    void waitForNormalFace() throws InterruptedException {
        waitFor(() -> !main.isPolly);
        assertTrue(main.nodo);
        assertFalse(playingFace());
    }

    /**
     * The test calls onStopTrackingTouch itself because a programmatic setProgress never calls it,
     * and the bar's new value is read through that callback.
     */
    void setBar(SeekBar bar, int value) {
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    void touchMouth(int action) {
        main.mouth.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void talkPlaysChangedVoiceAndReplayPlaysItAgain() throws InterruptedException {
        setBar(main.setting_sayopt_rate, 50);
        setBar(main.setting_sayopt_tempo, -20);
        touchMouth(MotionEvent.ACTION_DOWN);
        float x = main.mouth.getX();
        main.mouth.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 10, 0));
        assertEquals(View.VISIBLE, main.earleft.getVisibility());
        assertTrue(main.isPolly);
        assertFalse(main.nodo || playingFace());
        Thread.sleep(600);
        touchMouth(MotionEvent.ACTION_UP);
        waitFor(this::playingFace);
        assertTrue(main.isPolly);
        waitForNormalFace();
        // A forced layout pass must not move the mouth back from where it was dragged.
        main.mouth.requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(main.mouth.isLayoutRequested());
        assertEquals(x + 20, main.mouth.getX(), 0); // dragged while talking, kept there
        assertEquals(1, played.size());
        // pitch 10 (default) and rate 50: 400 Hz x 2^(10/12) x 1.5 = 1069 Hz; length / 1.5 / 0.8
        byte[] voice = played.get(0);
        assertEquals(recorded.get() / 1.2, voice.length, 16);
        int crossings = 0;
        // Counts sign changes of each sample's high byte; at two crossings per cycle over the
        // seconds of audio (32000 bytes per second) this gives the frequency, accepted within 30
        // Hz.
        for (int i = 2; i < voice.length; i += 2) if ((voice[i + 1] < 0) != (voice[i - 1] < 0)) crossings++;
        assertEquals(1069, crossings / 2.0 / (voice.length / 32000.0), 30);

        main.setting_repeat.performClick();
        assertTrue(main.isPolly);
        waitFor(() -> played.size() == 2);
        assertTrue(playingFace());
        waitForNormalFace();
        assertArrayEquals(voice, played.get(1));
    }

    @Test
    public void replayWithNothingRecordedShowsNormalFace() throws InterruptedException {
        main.setting_repeat.performClick();
        waitForNormalFace();
        assertTrue(played.isEmpty());
    }
}
