/*
 * Sends commands straight to MusicService's onStartCommand and reads its private MediaPlayer field
 * mp to see what plays, while Tuotuoapp.getBgsoundName reports the name the service recorded. The
 * provider gives every data source a 500 ms duration with no preparation delay, so playback starts
 * at once and its position follows looper time.
 */
package cn.com.jalrenia.ouo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

/** One looping track per name: same name keeps on, "null" silences, no intent plays "main". */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    Tuotuoapp app;
    ServiceController<MusicService> c;

    @Before
    public void setUp() {
        app = (Tuotuoapp) RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(500, 0));
        // Only create() runs here; start() supplies each start command itself.
        c = Robolectric.buildService(MusicService.class).create();
    }

    MediaPlayer start(String name) {
        // A null name passes a null intent, not an intent without the extra.
        c.get().onStartCommand(name == null ? null : new Intent().putExtra("bgmusic", name), 0, 1);
        return ReflectionHelpers.getField(c.get(), "mp");
    }

    @Test
    public void sameNameKeepsPlayingAndDestroyMarksNothingPlaying() {
        // After 200 ms of looper time, a second "main" must leave playback at position 200 rather
        // than restarting it.
        start("main");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MediaPlayer mp = start("main");
        assertTrue(mp.isPlaying());
        assertEquals(200, mp.getCurrentPosition());
        c.destroy();
        // Destroying the service records the string "null", not Java null.
        assertEquals("null", app.getBgsoundName());
    }

    @Test
    public void noIntentPlaysMainAndNullSilences() {
        assertTrue(start(null).isPlaying());
        assertEquals("main", app.getBgsoundName());
        assertFalse(start("null").isPlaying());
        assertEquals("null", app.getBgsoundName());
    }
}
