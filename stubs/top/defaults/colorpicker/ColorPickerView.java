// Stand-in for the ColorPicker library's view (top.defaults.colorpicker): hue across, brightness
// down; the touched colour goes to the observers.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    private final Paint hues = new Paint(), shade = new Paint(), ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ColorObserver> observers = new ArrayList<>();
    private final float[] hsv = {0, 1, 1};
    private boolean onlyOnUp;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3);
        ring.setColor(Color.WHITE);
    }

    /** Marks the colour as chosen; observers hear only of touched colours. */
    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        // Saturation is forced to full because this rectangle has only hue and brightness axes.
        // The library's wheel sets saturation by distance from the centre, so a pale initial
        // colour can be shown there but not here.
        hsv[1] = 1;
        invalidate();
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    public void unsubscribe(ColorObserver observer) {
        observers.remove(observer);
    }

    /** When true, the colour is handed on when the finger leaves, not while it moves. */
    public void setOnlyUpdateOnTouchEventUp(boolean onlyUpdateOnTouchEventUp) {
        onlyOnUp = onlyUpdateOnTouchEventUp;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] colors = new int[7];
        for (int i = 0; i < 7; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 60, 1, 1});
        }
        hues.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
        shade.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), hues);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shade);
        canvas.drawCircle(hsv[0] / 360 * getWidth(), (1 - hsv[2]) * getHeight(), 12, ring);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return action == MotionEvent.ACTION_DOWN;
        }
        float fx = Math.min(Math.max(event.getX() / Math.max(getWidth(), 1), 0), 1);
        float fy = Math.min(Math.max(event.getY() / Math.max(getHeight(), 1), 0), 1);
        hsv[0] = fx * 359.9f;
        hsv[2] = 1 - fy;
        invalidate();
        if (action == MotionEvent.ACTION_UP || !onlyOnUp) {
            int color = Color.HSVToColor(hsv);
            for (ColorObserver observer : observers) {
                observer.onColor(color, true, true);
            }
        }
        return true;
    }
}
