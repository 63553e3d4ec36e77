// Stand-in for Luban (top.zibin.luban.Luban), the image compressor, which is not served here.
// Really compresses: the image is decoded with a power-of-two inSampleSize that brings its long side
// to at most 1280 pixels and written as JPEG (quality 80) into the cache folder "luban_disk_cache"
// (external cache, else internal), on a background thread; the listener hears onStart, then
// onSuccess(file) or onError(throwable), on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Luban {

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private String path;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            final File dir = cacheDir(context);
            final String source = path;
            final OnCompressListener callback = listener;
            callback.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File file = compress(source, dir);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(file);
                            }
                        });
                    } catch (final IOException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private static File cacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "luban_disk_cache");
    }

    private static File compress(String path, File dir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sampleSize = 1;
        // Each image is shrunk until its long side is at most 1280 pixels by doubling the sample
        // size. For example, a 4000-pixel side gives 2000 at 2, then 1000 at 4, so the sample size
        // is 4. Real Luban picks its sample size by its own rule instead.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = File.createTempFile("luban_", ".jpg", dir);
        OutputStream out = new FileOutputStream(target);
        try {
            // The stub writes JPEG at quality 80, while real Luban writes at quality 60.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        bitmap.recycle();
        return target;
    }
}
