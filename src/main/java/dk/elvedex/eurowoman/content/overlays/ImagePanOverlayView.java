/*
 * An image overlay the reader pans by dragging. The image is drawn through an ImageView matrix
 * scaled by the folio's page scale for this orientation and anchored at the top left. Panning
 * scrolls the view rather than changing the matrix. BitmapUtils is injected from the application
 * graph before decoding starts, and the decoded image is set before the view reports READY.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.foliomodel.ImagePanOverlay;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.BitmapUtils;

import javax.inject.Inject;

/**
 * Shows its image at the page's scale from its top left corner; a drag moves the image within the
 * bounds, never past its edges. Ready once the image is decoded.
 */
public class ImagePanOverlayView extends BaseOverlayView {
    @Inject
    BitmapUtils _bitmapUtils;

    private final float _scale;
    private float _lastX;
    private float _lastY;

    public ImagePanOverlayView(Context context, Article article, ImagePanOverlay overlay, Orientation orientation, SignalFactory signalFactory) {
        super(overlay, signalFactory);
        // Injection must come before the decode call below, which uses _bitmapUtils.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        _scale = FolioViewUtils.getScale(article.getFolio(), orientation);
        Matrix matrix = new Matrix();
        matrix.setScale(_scale, _scale);
        image.setImageMatrix(matrix);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return drag(view, event);
            }
        });
        setView(image);
        _bitmapUtils.decode(article, new Signal.Handler<Bitmap[]>() {
            @Override
            public void onDispatch(Bitmap[] bitmaps) {
                image.setImageBitmap(bitmaps[0]);
                setReadyState(ReadyState.READY);
            }
        }, overlay.imageUri);
    }

    private boolean drag(View view, MotionEvent event) {
        Drawable image = ((ImageView) view).getDrawable();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // On touch down the parent is told not to intercept, so a drag inside the overlay pans
            // the image instead of moving what holds it.
            view.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && image != null) {
            // The delta is last minus current, so dragging left scrolls right. The limit is the
            // scaled image size minus the view size: a 1000 px wide image at scale 0.5 in a 300 px
            // view allows scrollX from 0 to 200.
            view.scrollTo(clamp(view.getScrollX() + (int) (_lastX - event.getX()), (int) (image.getIntrinsicWidth() * _scale) - view.getWidth()),
                    clamp(view.getScrollY() + (int) (_lastY - event.getY()), (int) (image.getIntrinsicHeight() * _scale) - view.getHeight()));
        }
        // Stored on every event, down included, so the first move measures from the touch point.
        _lastX = event.getX();
        _lastY = event.getY();
        // Returning true consumes each event, so the whole gesture keeps coming to this view.
        return true;
    }

    private static int clamp(int value, int max) {
        // The lower bound wins. When the scaled image is smaller than the view, max is negative
        // and the result is 0, so nothing scrolls.
        return Math.max(0, Math.min(value, max));
    }
}
