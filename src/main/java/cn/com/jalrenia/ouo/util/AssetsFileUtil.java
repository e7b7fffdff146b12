package cn.com.jalrenia.ouo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an assets folder into the app's external files folder on a worker thread, then reports
 * to the callback on the main thread.
 */
public class AssetsFileUtil {
    private static AssetsFileUtil instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String errMsg);
    }

    private AssetsFileUtil(Context context) {
        this.context = context;
    }

    public static AssetsFileUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AssetsFileUtil(context.getApplicationContext());
        }
        return instance;
    }

    /** Copies assets/assetFolder to T.getLocalExternalPath + "/" + folder, recursively. */
    public AssetsFileUtil copyAssetsToSD(final String assetFolder, final String folder) {
        new Thread() {
            @Override
            public void run() {
                String error = null;
                try {
                    copy(assetFolder, new File(T.getLocalExternalPath(context), folder));
                } catch (IOException e) {
                    error = e.toString();
                }
                final String errMsg = error;
                // The callback is read here, after the copy, as the caller sets it afterwards.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (errMsg == null) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(errMsg);
                        }
                    }
                });
            }
        }.start();
        return this;
    }

    public AssetsFileUtil setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
        return this;
    }

    /** An asset path that lists children is a folder; anything else is copied as a file. */
    private void copy(String assetPath, File target) throws IOException {
        String[] children = context.getAssets().list(assetPath);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assetPath + "/" + child, new File(target, child));
            }
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
