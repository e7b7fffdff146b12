package com.example.soundtouchdemo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the SoundTouch voice changer demo (com.example.soundtouchdemo): records 16-bit PCM
 * from the microphone until stopRecording(), changes pitch, rate and tempo, plays the result once
 * and keeps it for replay(). Resampling gives rate and pitch; an overlap-add time-stretch (WSOLA)
 * then takes back pitch's change of length and applies tempo.
 */
public class SoundTouchThread extends Thread {
    public static final int MSG_PLAYING = 2, MSG_PLAYED = 3;
    /** Hz; channel 1 is mono, 2 stereo; pitch in semitones, rate and tempo in percent. */
    public static int sampleRate, channel, newPitch;
    public static float newRate, newTempo;
    private static volatile byte[] last; // the last changed voice, for replay

    private final Handler handler;
    private volatile boolean recording = true;

    public SoundTouchThread(Handler handler) {
        this.handler = handler;
    }

    public void stopRecording() {
        recording = false;
    }

    @Override
    public void run() {
        int cfg = channel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int size = AudioRecord.getMinBufferSize(sampleRate, cfg, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, cfg,
                AudioFormat.ENCODING_PCM_16BIT, size);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buf = new byte[size];
        rec.startRecording();
        while (recording) {
            int n = rec.read(buf, 0, size);
            if (n > 0) pcm.write(buf, 0, n);
        }
        rec.stop();
        rec.release();
        last = change(pcm.toByteArray(), channel == 2 ? 2 : 1);
        play(handler, last);
    }

    /** Plays the last changed voice again on a worker thread, or only reports MSG_PLAYED if none. */
    public static void replay(final Handler handler) {
        final byte[] data = last;
        if (data == null) {
            handler.sendEmptyMessage(MSG_PLAYED);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                play(handler, data);
            }
        }.start();
    }

    private static void play(Handler handler, byte[] data) {
        handler.sendEmptyMessage(MSG_PLAYING);
        int cfg = channel == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int size = AudioTrack.getMinBufferSize(sampleRate, cfg, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, cfg,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        long end = System.currentTimeMillis()
                + data.length * 1000L / (2L * (channel == 2 ? 2 : 1) * sampleRate);
        track.play();
        track.write(data, 0, data.length); // blocks on a device until all is queued
        try {
            Thread.sleep(Math.max(0, end - System.currentTimeMillis()));
        } catch (InterruptedException ignored) {
        }
        track.stop();
        track.release();
        handler.sendEmptyMessage(MSG_PLAYED);
    }

    /** Returns little-endian 16-bit PCM, lasting about len / ((1 + rate) * (1 + tempo)). */
    static byte[] change(byte[] in, int ch) {
        double pitch = Math.pow(2, newPitch / 12.0);
        double q = (1 + newRate / 100) * pitch;   // resampling step: raises pitch, shortens by q
        double s = pitch / (1 + newTempo / 100); // stretch (out/in) that restores the length wanted
        int inF = in.length / 2 / ch;
        // Resample by linear interpolation.
        int yF = (int) (inF / q);
        float[] y = new float[yF * ch];
        for (int j = 0; j < yF; j++) {
            double t = j * q;
            int i = (int) t;
            double f = t - i;
            for (int c = 0; c < ch; c++) {
                int a = sample(in, i * ch + c), b = i + 1 < inF ? sample(in, (i + 1) * ch + c) : a;
                y[j * ch + c] = (float) (a + (b - a) * f);
            }
        }
        // WSOLA: Hann frames of n taken near k * h / s, laid at k * h; each one is moved within
        // +-h/2 to match best what followed the previous one, so the waveform stays continuous.
        int n = sampleRate / 50 * 2, h = n / 2, outF = (int) (yF * s), end = Math.max(0, yF - n);
        float[] out = new float[(outF + n) * ch];
        int prev = 0;
        for (int k = 0; k * h < outF; k++) {
            int best = Math.min((int) (k * h / s), end), nominal = best;
            double max = -Double.MAX_VALUE;
            for (int d = -h / 2; k > 0 && d <= h / 2; d++) {
                int p = nominal + d;
                if (p < 0 || p > end) continue;
                double c = 0;
                for (int i = 0; i < n * ch; i++) c += at(y, p * ch + i) * at(y, (prev + h) * ch + i);
                if (c > max) {
                    max = c;
                    best = p;
                }
            }
            for (int i = 0; i < n; i++) {
                float w = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / n));
                for (int c = 0; c < ch; c++) out[(k * h + i) * ch + c] += w * at(y, (best + i) * ch + c);
            }
            prev = best;
        }
        byte[] res = new byte[outF * ch * 2];
        for (int i = 0; i < outF * ch; i++) {
            int v = Math.max(-32768, Math.min(32767, Math.round(out[i])));
            res[2 * i] = (byte) v;
            res[2 * i + 1] = (byte) (v >> 8);
        }
        return res;
    }

    private static int sample(byte[] b, int i) {
        return (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
    }

    private static float at(float[] y, int i) {
        return i < y.length ? y[i] : 0;
    }
}
