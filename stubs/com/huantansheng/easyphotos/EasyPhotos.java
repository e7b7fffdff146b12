// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos): opens AlbumActivity, which
// returns the chosen picture. No camera and no puzzle menu in this stand-in.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    public static AlbumBuilder createAlbum(Activity activity, boolean showCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        AlbumActivity.imageEngine = imageEngine;
        return new AlbumBuilder(activity);
    }

    public static class AlbumBuilder {
        private final Activity activity;

        AlbumBuilder(Activity activity) {
            this.activity = activity;
        }

        public AlbumBuilder setPuzzleMenu(boolean show) {
            return this;
        }

        /** The result comes to the activity's onActivityResult with this request code. */
        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(activity, AlbumActivity.class), requestCode);
        }
    }
}
