package dk.elvedex.eurowoman.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapUtils {
    private final BackgroundExecutor _executor;
    private final ThreadUtils _threadUtils;

    @Inject
    public BitmapUtils(BackgroundExecutor executor, ThreadUtils threadUtils) {
        _executor = executor;
        _threadUtils = threadUtils;
    }

    /**
     * Decodes the article's images off the main thread and hands them to the handler on the main
     * thread, in the order of the uris; a null uri or an unreadable file gives null.
     */
    public void decode(final Article article, final Signal.Handler<Bitmap[]> handler, final String... uris) {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] bitmaps = new Bitmap[uris.length];
                for (int i = 0; i < uris.length; i++) {
                    if (uris[i] != null) {
                        try (InputStream in = FolioViewUtils.openAsset(article.getFolio(), uris[i])) {
                            bitmaps[i] = android.graphics.BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            DpsLog.w(DpsLogCategory.FOLIO_VIEW, e, "Cannot read %s", uris[i]);
                        }
                    }
                }
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onDispatch(bitmaps);
                    }
                });
            }
        });
    }

    /**
     * Art of a two-state control: on while the view has the state attribute, off otherwise; a
     * missing bitmap shows its placeholder drawable.
     */
    public Drawable stateArt(Resources resources, int state, Bitmap on, int onPlaceholder, Bitmap off, int offPlaceholder) {
        StateListDrawable art = new StateListDrawable();
        art.addState(new int[] {state}, drawable(resources, on, onPlaceholder));
        art.addState(new int[0], drawable(resources, off, offPlaceholder));
        return art;
    }

    private static Drawable drawable(Resources resources, Bitmap bitmap, int placeholder) {
        return bitmap != null ? new BitmapDrawable(resources, bitmap) : resources.getDrawable(placeholder, null);
    }
}
