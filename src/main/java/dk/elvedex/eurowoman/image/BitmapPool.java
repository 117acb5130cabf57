package dk.elvedex.eurowoman.image;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps a few drawable bitmaps that are no longer shown, to be drawn on again at the same size.
 */
@Singleton
public class BitmapPool {
    private static final int MAX_SIZE = 8;

    private final List<Bitmap> _bitmaps = new ArrayList<Bitmap>();

    @Inject
    public BitmapPool() {
    }

    // Taken out of the pool; null when none fits.
    public synchronized Bitmap get(int width, int height) {
        for (Bitmap bitmap : _bitmaps) {
            if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                _bitmaps.remove(bitmap);
                return bitmap;
            }
        }
        return null;
    }

    // Only mutable bitmaps can be drawn on again; a full pool drops its oldest.
    public synchronized void put(Bitmap bitmap) {
        if (bitmap.isMutable() && !bitmap.isRecycled()) {
            _bitmaps.add(bitmap);
            if (_bitmaps.size() > MAX_SIZE) {
                _bitmaps.remove(0);
            }
        }
    }

    public synchronized void clear(boolean recycle) {
        for (Bitmap bitmap : _bitmaps) {
            if (recycle) {
                bitmap.recycle();
            }
        }
        _bitmaps.clear();
    }
}
