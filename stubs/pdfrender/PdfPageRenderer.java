package pdfrender;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native PDF renderer, which can't be had here. It reads the size of each page
 * from the /MediaBox of the file's page objects, in file order (a page without one, or one hidden
 * in a compressed object stream, takes the first /MediaBox of the file, else US Letter), and draws
 * every page as a plain page of that size: a grey frame, no content.
 */
public class PdfPageRenderer {
    private static final Pattern OBJECT = Pattern.compile("\\bobj\\b(.*?)\\bendobj\\b", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*" + String.join("\\s+", Collections.nCopies(4, "(-?\\d*\\.?\\d+)")) + "\\s*\\]");

    private final List<RectF> _pages = new ArrayList<RectF>();
    private final RectF _defaultPage;

    public PdfPageRenderer(InputStream in) throws IOException {
        String pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF")) {
            throw new IOException("Not a PDF file");
        }
        RectF first = mediaBox(pdf);
        _defaultPage = first != null ? first : new RectF(0, 0, 612, 792);
        Matcher object = OBJECT.matcher(pdf);
        while (object.find()) {
            if (PAGE.matcher(object.group(1)).find()) {
                RectF box = mediaBox(object.group(1));
                _pages.add(box != null ? box : _defaultPage);
            }
        }
    }

    private static RectF mediaBox(String text) {
        Matcher box = MEDIA_BOX.matcher(text);
        return box.find() ? new RectF(Float.parseFloat(box.group(1)), Float.parseFloat(box.group(2)), Float.parseFloat(box.group(3)), Float.parseFloat(box.group(4))) : null;
    }

    /**
     * The page's width and height in points; pageIndex counts from 0.
     */
    public RectF getPageBounds(int pageIndex) {
        RectF box = pageIndex < _pages.size() ? _pages.get(pageIndex) : _defaultPage;
        return new RectF(0, 0, Math.abs(box.width()), Math.abs(box.height()));
    }

    /**
     * Draws the page at the canvas's origin, one unit per point.
     */
    public void drawPage(int pageIndex, Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(getPageBounds(pageIndex), paint);
    }
}
