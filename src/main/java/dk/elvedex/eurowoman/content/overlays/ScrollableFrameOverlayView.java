/*
 * Puts an image inside a scroll view that is horizontal or vertical according to the overlay's
 * flag, so it scrolls along one axis. The ImageView adjusts its bounds to keep the image's aspect
 * ratio. BitmapUtils comes from the application graph. Once the image is decoded it is set, and
 * the view reports READY.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.foliomodel.ScrollableFrameOverlay;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.BitmapUtils;

import javax.inject.Inject;

/**
 * Scrolls its image within its bounds, fitted to their width (vertical) or height (horizontal).
 * Ready once the image is decoded.
 */
public class ScrollableFrameOverlayView extends BaseOverlayView {
    @Inject
    BitmapUtils _bitmapUtils;

    public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay overlay, Orientation orientation, SignalFactory signalFactory) {
        super(overlay, signalFactory);
        // Injection must precede the decode call below, which uses the injected field.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        final ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // HorizontalScrollView and ScrollView both extend FrameLayout, so either fits this
        // variable and takes the image as its single child.
        FrameLayout frame = overlay.horizontal ? new HorizontalScrollView(context) : new ScrollView(context);
        frame.addView(image);
        setView(frame);
        _bitmapUtils.decode(article, new Signal.Handler<Bitmap[]>() {
            @Override
            public void onDispatch(Bitmap[] bitmaps) {
                // Only the first bitmap is used, matching the single uri passed to decode.
                image.setImageBitmap(bitmaps[0]);
                setReadyState(ReadyState.READY);
            }
        }, overlay.imageUri);
    }
}
