/*
 * Wraps a renderer's view as page content whose ready state follows the window. Attaching starts a
 * render and marks the content READY when the render completes. Detaching frees the drawing and
 * marks it NOT_READY. Listeners on the lifecycle delegate, such as CrossfadeView's layers, see
 * each of these changes.
 */
package dk.elvedex.eurowoman.content;

import android.content.Context;
import android.view.View;

import dk.elvedex.eurowoman.content.delegates.ContentLifecycleDelegate;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle;
import dk.elvedex.eurowoman.content.overlays.IRendererView;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.foliomodel.Asset;
import dk.elvedex.eurowoman.signal.SignalFactory;

/**
 * One asset drawn by its renderer while the view is on screen: READY once drawn, NOT_READY again
 * when the view leaves the window and the drawing is freed.
 */
public class AssetView implements IContent {
    private final IRendererView<Asset> _renderer;
    private final ContentLifecycleDelegate _lifecycleDelegate;

    public AssetView(Context context, final Asset asset, IRendererView<Asset> renderer, final LoadPriority.ContentType type, SignalFactory signalFactory) {
        _renderer = renderer;
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        renderer.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Each attach renders again, so a drawing is held only while the view is on
                // screen. With RendererFactory's renderers, a detach before the drawing finishes
                // drops that drawing, and this callback does not run for it.
                _renderer.render(new Runnable() {
                    @Override
                    public void run() {
                        DpsLog.v(DpsLogCategory.FOLIO_VIEW, "%s %s drawn", type, asset.uri);
                        _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Freed here so a view that has left the window keeps no bitmap; the next attach
                // draws it again.
                _renderer.release();
                _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
            }
        });
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    @Override
    public View getView() {
        return _renderer.getView();
    }
}
