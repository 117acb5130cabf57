package dk.elvedex.eurowoman.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import dk.elvedex.eurowoman.image.BitmapFactory;

import javax.inject.Inject;

import pdfrender.PdfPageRenderer;

/**
 * Draws pages with the PDF renderer into bitmaps of the app's.
 */
public class MuPdfLibrary {
    @Inject static BitmapFactory _bitmapFactory;

    /**
     * The page fitted and centred in the bitmap, on white unless transparent.
     */
    static Bitmap renderPage(PdfPageRenderer document, int pageIndex, int width, int height, boolean transparent) {
        Bitmap bitmap = _bitmapFactory.createBitmap(width, height);
        bitmap.eraseColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        RectF page = document.getPageBounds(pageIndex);
        float scale = Math.min(width / page.width(), height / page.height());
        Canvas canvas = new Canvas(bitmap);
        canvas.translate((width - page.width() * scale) / 2, (height - page.height() * scale) / 2);
        canvas.scale(scale, scale);
        document.drawPage(pageIndex, canvas);
        return bitmap;
    }
}
