/*
 * A button overlay built on a centred white-text label. A click records "click" with the overlay's
 * tracker and then runs the overlay's click bindings. The up and down images for the current
 * orientation are decoded asynchronously into a background keyed on the pressed state. Once they
 * are in place the view reports READY.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.analytics.overlays.OverlayTracker;
import dk.elvedex.eurowoman.content.RendererFactory;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService;
import dk.elvedex.eurowoman.foliomodel.Asset;
import dk.elvedex.eurowoman.foliomodel.ButtonOverlay;
import dk.elvedex.eurowoman.foliomodel.OnEventOverlayBinding;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.BitmapUtils;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

/**
 * Shows the up image, the down image while pressed; a click runs the click bindings. A state
 * without an image shows its placeholder, with a word when the up image is missing. Ready once the
 * images are decoded.
 */
public class ButtonOverlayView extends BaseOverlayView {
    private final OverlayTracker _tracker;

    public ButtonOverlayView(Article article, final ButtonOverlay overlay, IOverlayDataStore dataStore, final Context context, Orientation orientation,
                             final OverlayBindingActionService bindingService, RendererFactory rendererFactory, SignalFactory signalFactory,
                             ThreadUtils threadUtils, final BitmapUtils bitmapUtils) {
        super(overlay, signalFactory);
        _tracker = new OverlayTracker(overlay);
        final TextView view = labelView(context);
        setView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tracker.track("click");
                bindingService.runBindings(overlay.bindings, OnEventOverlayBinding.Type.CLICK, context);
            }
        });
        // Any orientation other than PORTRAIT picks the landscape assets.
        boolean portrait = orientation == Orientation.PORTRAIT;
        // Bitmaps return in uri order: index 0 is the normal (up) image and index 1 the down
        // image; an absent asset passes a null uri.
        bitmapUtils.decode(article, new Signal.Handler<Bitmap[]>() {
            @Override
            public void onDispatch(Bitmap[] bitmaps) {
                view.setBackground(bitmapUtils.stateArt(context.getResources(), android.R.attr.state_pressed,
                        bitmaps[1], R.drawable.overlays_down, bitmaps[0], R.drawable.overlays_up));
                // Only a missing up image adds the word; a missing down image just falls back to
                // its placeholder drawable.
                view.setText(bitmaps[0] == null ? context.getString(R.string.overlays_button) : null);
                setReadyState(ReadyState.READY);
            }
        }, uriOf(portrait ? overlay.portraitNormalAsset : overlay.landscapeNormalAsset),
                uriOf(portrait ? overlay.portraitDownAsset : overlay.landscapeDownAsset));
    }

    public OverlayTracker getTracker() {
        return _tracker;
    }

    /**
     * A centred view for a control's art, its word in white over the placeholders.
     */
    static TextView labelView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        return view;
    }

    /**
     * Null when the orientation has no asset, so decode then receives a null uri for that slot.
     */
    private static String uriOf(Asset asset) {
        return asset != null ? asset.uri : null;
    }
}
