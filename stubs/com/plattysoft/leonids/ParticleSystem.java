// Stand-in for the Leonids particle library (com.plattysoft.leonids): particles of one drawable
// drawn on a layer over the activity's window, stepped on each animation frame.
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem implements Choreographer.FrameCallback {

    private static class Particle {
        float x, y, vx, vy, scale, spin;
        long age;
    }

    private final ViewGroup root;
    private final Layer layer;
    private final Drawable drawable;
    private final int maxParticles;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();

    private float minScale = 1, maxScale = 1, minSpeed, maxSpeed, minSpin, maxSpin, ax, ay;
    /** Speed by x and y ranges (px/ms), when set; else minSpeed..maxSpeed in any direction. */
    private float[] components;
    private long fadeOut;
    private Interpolator fadeInterpolator;

    private boolean emitting, running;
    private float left, top, right, bottom, perSecond, due;
    private long lastFrame;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        root = (ViewGroup) activity.getWindow().getDecorView();
        layer = new Layer(activity);
        drawable = activity.getDrawable(drawableRes).mutate();
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 32;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 32;
        drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float min, float max) {
        minScale = min;
        maxScale = max;
        return this;
    }

    /** Speed in px per ms, in a random direction. */
    public ParticleSystem setSpeedRange(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        return this;
    }

    /** Turning speed in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float min, float max) {
        minSpin = min;
        maxSpin = max;
        return this;
    }

    /** Fades particles out during the last milliseconds of their life. */
    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        fadeOut = milliseconds;
        fadeInterpolator = interpolator;
        return this;
    }

    /** Acceleration in px/ms² towards the angle (0 right, 90 down). */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        ax = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        ay = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        components = new float[]{minX, maxX, minY, maxY};
        return this;
    }

    /** Emits from a point of the window. */
    public void emit(int x, int y, int particlesPerSecond) {
        start(x, y, x, y, particlesPerSecond);
    }

    /** Emits along the view's edge that the gravity names (over its whole area if none). */
    public void emitWithGravity(View view, int gravity, int particlesPerSecond) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float l = at[0], t = at[1], r = l + view.getWidth(), b = t + view.getHeight();
        // Centre gravity is handled here like no gravity, spreading over the whole width or
        // height. Leonids emits from the view's centre line for CENTER_HORIZONTAL and
        // CENTER_VERTICAL.
        int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK, v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (h == Gravity.LEFT) r = l;
        else if (h == Gravity.RIGHT) l = r;
        if (v == Gravity.TOP) b = t;
        else if (v == Gravity.BOTTOM) t = b;
        start(l, t, r, b, particlesPerSecond);
    }

    public void updateEmitPoint(int x, int y) {
        left = right = x;
        top = bottom = y;
    }

    /** No more particles are born; the layer goes once the last one has died. */
    public void stopEmitting() {
        emitting = false;
    }

    private void start(float l, float t, float r, float b, int rate) {
        left = l;
        top = t;
        right = r;
        bottom = b;
        perSecond = rate;
        emitting = true;
        if (!running) {
            running = true;
            root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            lastFrame = SystemClock.uptimeMillis();
            due = 1;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long now = SystemClock.uptimeMillis(), dt = now - lastFrame;
        lastFrame = now;
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            p.age += dt;
            if (p.age >= timeToLive) it.remove();
        }
        if (emitting) {
            for (due += dt * perSecond / 1000f; due >= 1; due--) {
                if (particles.size() < maxParticles) particles.add(newParticle(dt));
            }
        }
        layer.invalidate();
        if (emitting || !particles.isEmpty()) {
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            running = false;
            root.removeView(layer);
        }
    }

    /** A particle born at some moment of the last dt ms. */
    private Particle newParticle(long dt) {
        Particle p = new Particle();
        p.age = (long) (random.nextFloat() * dt);
        p.x = between(left, right);
        p.y = between(top, bottom);
        if (components != null) {
            p.vx = between(components[0], components[1]);
            p.vy = between(components[2], components[3]);
        } else {
            float speed = between(minSpeed, maxSpeed);
            double angle = random.nextDouble() * 2 * Math.PI;
            p.vx = (float) (speed * Math.cos(angle));
            p.vy = (float) (speed * Math.sin(angle));
        }
        p.scale = between(minScale, maxScale);
        p.spin = between(minSpin, maxSpin);
        return p;
    }

    private class Layer extends View {
        Layer(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle p : particles) {
                float t = p.age;
                int alpha = 255;
                if (fadeOut > 0 && t > timeToLive - fadeOut) {
                    float f = (t - (timeToLive - fadeOut)) / fadeOut;
                    alpha = (int) (255 * (1 - fadeInterpolator.getInterpolation(f)));
                }
                canvas.save();
                canvas.translate(p.x + p.vx * t + ax * t * t / 2, p.y + p.vy * t + ay * t * t / 2);
                canvas.rotate(p.spin * t / 1000f);
                canvas.scale(p.scale, p.scale);
                drawable.setAlpha(Math.max(alpha, 0));
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
