/*
 * Creates renderers that draw a folio's image or PDF page into an ImageView at the view's laid-out
 * size. Each render measures the view, draws on the background executor, then installs the bitmap
 * on the UI thread. Release frees the bitmap and advances a generation counter, so a drawing
 * started earlier is discarded when it arrives. PDF pages go through the shared PdfManager, whose
 * open documents releaseResources closes.
 */
package dk.elvedex.eurowoman.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dk.elvedex.eurowoman.content.overlays.IRendererView;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.foliomodel.Asset;
import dk.elvedex.eurowoman.foliomodel.PdfAsset;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.pdf.PdfManager;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renderers draw an image or PDF page in the background, at the size their view has on screen.
 */
@Singleton
public class RendererFactory {
    @Inject Context _context;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;

    @Inject
    public RendererFactory() {
    }

    public IRendererView<Asset> rendererForAsset(Article article, Asset asset) {
        // Both flags are false. If the asset is in fact a PdfAsset, draw still renders it as a PDF
        // page, at half resolution and not as an overlay.
        return new Renderer(article, asset, false, false);
    }

    /**
     * An overlay's page has no background; a non-viewport page is drawn at half resolution.
     */
    public IRendererView<Asset> rendererForPdfAsset(Article article, PdfAsset asset, boolean overlay, boolean viewport) {
        return new Renderer(article, asset, overlay, viewport);
    }

    public void releaseResources() {
        _pdfManager.closeDocuments();
    }

    private class Renderer implements IRendererView<Asset> {
        private final Article _article;
        private final Asset _asset;
        private final boolean _overlay;
        private final boolean _viewport;
        /**
         * Built with the injected context, which is set before any Renderer is made, because
         * Renderers are made only through this factory's methods.
         */
        private final ImageView _view = new ImageView(_context);
        private Bitmap _bitmap;
        // Counts releases, so a drawing that finishes after one is dropped.
        private int _generation;

        Renderer(Article article, Asset asset, boolean overlay, boolean viewport) {
            _article = article;
            _asset = asset;
            _overlay = overlay;
            _viewport = viewport;
            // FIT_XY stretches the bitmap to the view. The bitmap is drawn at the view's size or
            // half of it, so stretching only scales it back up.
            _view.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public Asset getAsset() {
            return _asset;
        }

        @Override
        public View getView() {
            return _view;
        }

        // Waits for a layout that gives the view a size. A failed drawing leaves it empty.
        @Override
        public void render(final Runnable onRendered) {
            final int width = _view.getWidth();
            final int height = _view.getHeight();
            // A view that is not yet laid out has a size of 0, and drawing at that size gives
            // nothing to show. The render therefore waits for the next layout and tries again.
            if (width == 0 || height == 0) {
                _view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself, so a later layout does not start a second
                        // render.
                        view.removeOnLayoutChangeListener(this);
                        render(onRendered);
                    }
                });
                return;
            }
            // Captures the generation when the render is requested. Any release before the result
            // returns advances the counter.
            final int generation = _generation;
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = draw(width, height);
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: the render captures 3, then the view detaches and release
                            // makes the counter 4. The late bitmap is then not shown, and
                            // onRendered does not run.
                            if (generation == _generation) {
                                // Frees the previous bitmap and clears the view first. This also
                                // advances the generation, which does not matter because the check
                                // has already passed.
                                release();
                                _bitmap = bitmap;
                                _view.setImageBitmap(bitmap);
                                onRendered.run();
                            }
                        }
                    });
                }
            });
        }

        private Bitmap draw(int width, int height) {
            try {
                if (_asset instanceof PdfAsset) {
                    // Example: a 1080×1920 view renders a non-viewport page at 540×960. Math.max
                    // keeps a 1-pixel view from dividing down to 0.
                    int divisor = _viewport ? 1 : 2;
                    return _pdfManager.renderPage(_article.getFolio(), (PdfAsset) _asset, Math.max(1, width / divisor), Math.max(1, height / divisor), _overlay);
                }
                // Other assets are decoded by the bitmap factory at the full view size.
                return _bitmapFactory.decode(_article.getFolio(), _asset.uri, width, height);
            } catch (IOException e) {
                DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Cannot draw %s", _asset.uri);
                return null;
            }
        }

        @Override
        public void release() {
            // Advanced first, so a drawing in flight is discarded even when there is no bitmap to
            // free yet.
            _generation++;
            _view.setImageDrawable(null);
            if (_bitmap != null) {
                // PDF bitmaps and decoded bitmaps alike are handed to the bitmap factory's
                // release.
                _bitmapFactory.release(_bitmap);
                _bitmap = null;
            }
        }
    }
}
