/*
 * Stand-in for the Luban image compressor (top.zibin.luban), written for this project. It does
 * real, simple compression through Bitmap: each loaded image is decoded (downsampled by powers of
 * two until its longer side is at most 1280 px) and written as a new JPEG (quality 60) into
 * <cache dir>/luban_disk_cache, or as PNG when setFocusAlpha(true) and the image has alpha.
 * A source is returned unchanged when it is not larger than ignoreBy(KB) or the filter rejects its
 * path. get() compresses synchronously and throws IOException when a source is missing, cannot be
 * decoded or cannot be written. EXIF rotation is not applied. No async launch() is provided.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Luban {
    private static final String CACHE_DIR_NAME = "luban_disk_cache";
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private boolean focusAlpha;
        private CompressionPredicate filter;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Sources of at most this many kilobytes are not compressed. */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreByKb = sizeKb;
            return this;
        }

        /** Keep transparency (write PNG for images with alpha) instead of flattening to JPEG. */
        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            this.filter = filter;
            return this;
        }

        /** One result file per loaded path, in load order. */
        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (String path : paths) {
                results.add(compressOne(path));
            }
            return results;
        }

        private File compressOne(String path) throws IOException {
            if (path == null || path.isEmpty()) {
                throw new IOException("no source path");
            }
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("source does not exist: " + path);
            }
            if (filter != null && !filter.apply(path)) {
                return source;
            }
            if (source.length() <= (long) ignoreByKb * 1024) {
                return source;
            }

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not a decodable image: " + path);
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not a decodable image: " + path);
            }

            boolean png = focusAlpha && bitmap.hasAlpha();
            File target = new File(targetDir(), System.currentTimeMillis() + "_"
                    + UUID.randomUUID().toString().substring(0, 8) + (png ? ".png" : ".jpg"));
            boolean ok = false;
            OutputStream out = new FileOutputStream(target);
            try {
                ok = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        png ? 100 : JPEG_QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
                if (!ok) {
                    target.delete();
                }
            }
            if (!ok) {
                throw new IOException("could not encode " + path);
            }
            return target;
        }

        private File targetDir() throws IOException {
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            File dir = new File(base, CACHE_DIR_NAME);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            return dir;
        }
    }
}
