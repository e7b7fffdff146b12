// Stand-in for the FrameAnimationDrawable library (android.magictools.cn.frameanimationdrawable):
// loads an animation-list resource with every frame redrawn at a given size.
package android.magictools.cn.frameanimationdrawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class FrameByFrameAnimationDrawable {

    /**
     * The frames of the animation-list {@code resId}, each drawn into a width x height bitmap
     * and kept with its duration; repeats while {@code repeat} is true. Null when the resource
     * can't be read as an animation-list or the size is not positive.
     */
    public static AnimationDrawable loadAnimation(Context context, int resId, boolean repeat,
            int width, int height) {
        try {
            AnimationDrawable source = (AnimationDrawable) context.getDrawable(resId);
            AnimationDrawable result = new AnimationDrawable();
            for (int i = 0; i < source.getNumberOfFrames(); i++) {
                Drawable frame = source.getFrame(i);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.setBounds(0, 0, width, height);
                frame.draw(new Canvas(bitmap));
                result.addFrame(new BitmapDrawable(context.getResources(), bitmap), source.getDuration(i));
            }
            result.setOneShot(!repeat);
            return result;
        } catch (Exception e) {
            Log.w("FrameByFrameAnimation", "cannot load animation " + resId, e);
            return null;
        }
    }
}
