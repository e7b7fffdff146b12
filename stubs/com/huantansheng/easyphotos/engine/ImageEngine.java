// Stand-in for EasyPhotos' image engine interface (com.huantansheng.easyphotos.engine): how the
// album shows one picture.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, String path, ImageView imageView);
}
