// Stand-in for the InnerGuideView library (lib.cbz.com.innerguideviewlib): a first-run guide
// layer that dims the activity, outlines one view at a time with its tip, and moves on per tap.
package lib.cbz.com.innerguideviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InnerGuideView extends View {
    private final List<Map.Entry<View, String>> steps;
    private final float radius;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int index;

    private InnerGuideView(Builder b) {
        super(b.context);
        steps = new ArrayList<>(b.views.entrySet());
        float density = getResources().getDisplayMetrics().density;
        radius = b.borderType == 2 ? b.roundRadius * density : 0;
        fill.setColor(b.color);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * density);
        border.setColor(b.tipTextColor);
        if (b.dash) {
            border.setPathEffect(new DashPathEffect(new float[] {8 * density, 5 * density}, 0));
        }
        text.setColor(b.tipTextColor);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    /** Puts the guide over the whole activity content. */
    public void show() {
        if (steps.isEmpty()) {
            return;
        }
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (index >= steps.size()) {
            return;
        }
        View target = steps.get(index).getKey();
        // Positions are read now, as show() may come before layout.
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        float pad = 4 * getResources().getDisplayMetrics().density;
        RectF r = new RectF(at[0] - own[0] - pad, at[1] - own[1] - pad,
                at[0] - own[0] + target.getWidth() + pad, at[1] - own[1] + target.getHeight() + pad);
        // Dim everything but the outlined view.
        Path dim = new Path();
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dim.addRoundRect(r, radius, radius, Path.Direction.CW);
        canvas.drawPath(dim, fill);
        canvas.drawRoundRect(r, radius, radius, border);
        // The tip goes below the view, or above it where there is no room below.
        String tip = steps.get(index).getValue();
        float w = text.measureText(tip);
        float x = Math.max(pad, Math.min(r.left, getWidth() - w - pad));
        float y = r.bottom + pad + text.getTextSize();
        if (y > getHeight() - pad) {
            y = r.top - pad - text.descent();
        }
        canvas.drawText(tip, x, y, text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /** A tap moves to the next view; after the last one the guide removes itself. */
    @Override
    public boolean performClick() {
        super.performClick();
        index++;
        if (index >= steps.size() && getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        } else {
            invalidate();
        }
        return true;
    }

    public static class Builder {
        private Context context;
        private Map<View, String> views;
        private int color, borderType, roundRadius, tipTextColor;
        private boolean dash;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** Views and their tips, shown in the map's order. */
        public Builder setViewsMap(Map<View, String> views) {
            this.views = views;
            return this;
        }

        /** Colour that dims the activity around the outlined view. */
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /** 2: corners rounded by setRoundRadius (dp); any other value: square corners. */
        public Builder setBorderType(int borderType) {
            this.borderType = borderType;
            return this;
        }

        public Builder setRoundRadius(int roundRadius) {
            this.roundRadius = roundRadius;
            return this;
        }

        /** Colour of the tip text and of the outline. */
        public Builder setTipTextColor(int tipTextColor) {
            this.tipTextColor = tipTextColor;
            return this;
        }

        public Builder setDash(boolean dash) {
            this.dash = dash;
            return this;
        }

        public InnerGuideView build() {
            return new InnerGuideView(this);
        }
    }
}
