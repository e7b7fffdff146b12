// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos): a grid of the pictures in
// the device's Pictures and DCIM folders; a tap returns the chosen one.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
    /** The engine that createAlbum was given. */
    static ImageEngine imageEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        final List<String> paths = new ArrayList<>();
        // Only the Pictures and DCIM folders are walked, file by file. EasyPhotos itself lists
        // pictures through the device's MediaStore, so pictures stored elsewhere appear there but
        // not here.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            setContentView(empty);
            return;
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(AlbumActivity.this);
                    image.setLayoutParams(new GridView.LayoutParams(size, size));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                imageEngine.loadPhoto(AlbumActivity.this, paths.get(position), image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Photo> result = new ArrayList<>();
                result.add(new Photo(paths.get(position)));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", result));
                finish();
            }
        });
        setContentView(grid);
    }

    /** Adds the image files under the folder, subfolders included. */
    private static void collect(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, paths);
            } else if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                paths.add(f.getPath());
            }
        }
    }
}
