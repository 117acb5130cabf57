/*
 * Builds the view for one state of a multi-state overlay. It asks the overlay factory for each of
 * the state's overlays and places the results in a FrameLayout at their scaled bounds for the
 * current orientation. Each time any placed content reports readiness, the state's ready state is
 * recomputed from all of them, so it follows the least ready child.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import dk.elvedex.eurowoman.analytics.overlays.OverlayTracker;
import dk.elvedex.eurowoman.content.IContent;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.foliomodel.MultiStateOverlay;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of a multi-state overlay: the state's overlays, built by the factory, at their bounds
 * within it. As ready as the least ready of them.
 */
public class StateView extends BaseOverlayView {
    /**
     * Holds only the contents actually placed in the frame. leastReady reads this list, so a
     * skipped overlay never holds the state back.
     */
    private final List<IContent> _contents = new ArrayList<IContent>();

    public StateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore dataStore, Orientation orientation,
                     OverlayFactory overlayFactory, FolioViewUtils folioViewUtils, ThreadUtils threadUtils, OverlayTracker parentTracker,
                     SignalFactory signalFactory) {
        super(state, signalFactory);
        FrameLayout frame = new FrameLayout(context);
        // One scale serves the whole folio and orientation, and getLayoutParams applies it to
        // every child's bounds.
        float scale = FolioViewUtils.getScale(article.getFolio(), orientation);
        for (Overlay overlay : state.overlays) {
            IOverlayView content = overlayFactory.contentForOverlay(context, article, overlay, dataStore, orientation);
            Rect bounds = orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
            // An overlay the factory cannot build, or one with no bounds for this orientation, is
            // left out entirely: it is neither shown nor counted for readiness.
            if (content != null && bounds != null) {
                frame.addView(content.getView(), FolioViewUtils.getLayoutParams(bounds, scale));
                // The content is added before its handler is registered, so any recompute that
                // handler triggers already includes it.
                _contents.add(content);
                content.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
                    @Override
                    public void onDispatch(IContent changed) {
                        setReadyState(leastReady(_contents));
                    }
                });
            }
        }
        setView(frame);
        // Sets the initial state, which is READY when no content was placed.
        setReadyState(leastReady(_contents));
        parentTracker.track("state " + state.id);
    }

    /**
     * The state of the least ready of the contents; READY when there are none.
     */
    private static ReadyState leastReady(Iterable<? extends IContent> contents) {
        ReadyState least = ReadyState.READY;
        for (IContent content : contents) {
            ReadyState state = content.getLifecycleDelegate().getReadyState();
            if (state.ordinal() < least.ordinal()) {
                least = state;
            }
        }
        return least;
    }
}
