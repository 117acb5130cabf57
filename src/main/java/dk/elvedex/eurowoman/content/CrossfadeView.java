/*
 * Stacks up to three asset layers in one frame and derives a single ready state from theirs. The
 * background shows at once. Content and viewport start transparent, fade to full opacity when
 * their own state turns READY, and drop back to transparent when it leaves READY. Each layer
 * change recomputes the combined state from the content and background only, so the viewport's
 * drawing changes its opacity but never the state.
 */
package dk.elvedex.eurowoman.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dk.elvedex.eurowoman.content.delegates.ContentLifecycleDelegate;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;

/**
 * A thumbnail under the content and viewport layers, which fade in once drawn. PARTIALLY_READY
 * while only the thumbnail shows, READY once the content does.
 */
public class CrossfadeView implements IContent {
    private final FrameLayout _view;
    private final ContentLifecycleDelegate _lifecycleDelegate;
    private final AssetView _background;
    private final AssetView _content;
    private final long _fadeMillis;

    /**
     * background and viewport may be null; a negative fadeMillis is the platform's short time.
     */
    public CrossfadeView(Context context, LoadPriority.ContentType type, AssetView background, AssetView content, AssetView viewport, SignalFactory signalFactory, int fadeMillis) {
        _background = background;
        _content = content;
        // Example: -1 reads the platform's config_shortAnimTime; 0 makes the fade instant; any
        // positive value is used as milliseconds.
        _fadeMillis = fadeMillis < 0 ? context.getResources().getInteger(android.R.integer.config_shortAnimTime) : fadeMillis;
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        _view = new FrameLayout(context);
        // The array order is the drawing order: later FrameLayout children draw above earlier
        // ones, so the viewport lies over the content, which lies over the background.
        for (AssetView layer : new AssetView[] {background, content, viewport}) {
            if (layer != null) {
                _view.addView(layer.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Only the background starts visible; the other layers wait for their own READY.
                layer.getView().setAlpha(layer == background ? 1f : 0f);
                layer.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
                    @Override
                    public void onDispatch(IContent changed) {
                        onLayerChanged(changed);
                    }
                });
            }
        }
    }

    private void onLayerChanged(IContent layer) {
        if (layer != _background) {
            View view = layer.getView();
            // Cancelling first stops a fade still running from an earlier READY, so that fade
            // cannot restore opacity after the layer has gone NOT_READY.
            view.animate().cancel();
            if (isDrawn(layer)) {
                view.animate().alpha(1f).setDuration(_fadeMillis);
            } else {
                view.setAlpha(0f);
            }
        }
        // Example: content NOT_READY with the background READY gives PARTIALLY_READY. With no
        // background, or one not yet drawn, it gives NOT_READY. Content READY gives READY whatever
        // the background's state.
        _lifecycleDelegate.setReadyState(isDrawn(_content) ? ReadyState.READY
                : _background != null && isDrawn(_background) ? ReadyState.PARTIALLY_READY : ReadyState.NOT_READY);
    }

    private static boolean isDrawn(IContent layer) {
        return layer.getLifecycleDelegate().getReadyState() == ReadyState.READY;
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    @Override
    public View getView() {
        return _view;
    }
}
