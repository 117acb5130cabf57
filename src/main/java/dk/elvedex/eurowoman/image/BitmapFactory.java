package dk.elvedex.eurowoman.image;

import android.graphics.Bitmap;

import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.model.Folio;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A folio's images decoded near their shown size, and bitmaps to draw on, from the pool if one fits.
 */
@Singleton
public class BitmapFactory {
    @Inject static BitmapPool _bitmapPool;

    @Inject
    public BitmapFactory() {
    }

    // Halves the image while it stays at least width x height.
    public Bitmap decode(Folio folio, String path, int width, int height) throws IOException {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(folio, path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(folio, path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        return bitmap;
    }

    private static Bitmap decode(Folio folio, String path, android.graphics.BitmapFactory.Options options) throws IOException {
        try (InputStream in = FolioViewUtils.openAsset(folio, path)) {
            return android.graphics.BitmapFactory.decodeStream(in, null, options);
        }
    }

    public Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = _bitmapPool.get(width, height);
        return bitmap != null ? bitmap : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void release(Bitmap bitmap) {
        _bitmapPool.put(bitmap);
    }

    /**
     * With recycle, the pooled bitmaps' memory is freed at once.
     */
    public void releaseResources(boolean recycle) {
        _bitmapPool.clear(recycle);
    }
}
