/*
 * A shared base for overlay views, holding the overlay model, the view a subclass supplies, and a
 * lifecycle delegate whose ready signal carries this object. Subclasses call setView in their
 * constructor. It tags the view with the overlay's automation description and registers this
 * object for attach and detach callbacks. Those callbacks do nothing here, and views that must
 * start or stop work override them.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.view.View;

import dk.elvedex.eurowoman.content.delegates.ContentLifecycleDelegate;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.signal.SignalFactory;

/**
 * What every overlay view has: its overlay, its view (described by the overlay's description), its
 * ready state, and hooks for the view joining and leaving the window.
 */
public abstract class BaseOverlayView implements IOverlayView, View.OnAttachStateChangeListener {
    protected final Overlay _overlay;
    private final ContentLifecycleDelegate _lifecycle;
    private View _view;

    protected BaseOverlayView(Overlay overlay, SignalFactory signalFactory) {
        _overlay = overlay;
        // Passing this means ready handlers receive the overlay view itself as the content.
        _lifecycle = new ContentLifecycleDelegate(this, signalFactory);
    }

    /**
     * Until a subclass calls this, getView returns null and no attach or detach callback can
     * arrive.
     */
    protected void setView(View view) {
        _view = view;
        view.setContentDescription(_overlay.contentDescriptionForAutomation);
        view.addOnAttachStateChangeListener(this);
    }

    protected void setReadyState(ReadyState readyState) {
        _lifecycle.setReadyState(readyState);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    public View getView() {
        return _view;
    }

    @Override
    public Overlay getData() {
        return _overlay;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
