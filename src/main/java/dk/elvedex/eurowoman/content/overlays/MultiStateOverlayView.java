package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dk.elvedex.eurowoman.analytics.overlays.OverlayTracker;
import dk.elvedex.eurowoman.content.IContent;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService;
import dk.elvedex.eurowoman.foliomodel.GoToStateAction;
import dk.elvedex.eurowoman.foliomodel.MultiStateOverlay;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

/**
 * Shows the current state of a multi-state overlay through its StateView.
 * While in the window, go-to-state actions aimed at it and, with autoplay, its slideshow move it
 * between states; the data store keeps the current state for the next view of the overlay.
 */
public class MultiStateOverlayView extends BaseOverlayView {
    public static class PlaySlideshowTaskFactory {
        /**
         * A task that steps the view to its next state and, while it still can step, posts
         * itself again after the autoplay delay.
         */
        Runnable createTask(final MultiStateOverlayView view, final ThreadUtils threadUtils) {
            return new Runnable() {
                @Override
                public void run() {
                    if (view.step(1)) {
                        threadUtils.postOnUiThread(this, view._multiState.autoplayDelayMillis, false);
                    }
                }
            };
        }
    }

    private final MultiStateOverlay _multiState;
    private final Article _article;
    private final IOverlayDataStore _dataStore;
    private final Context _context;
    private final Orientation _orientation;
    private final OverlayFactory _overlayFactory;
    private final ThreadUtils _threadUtils;
    private final OverlayBindingActionService _bindingService;
    private final OverlayTracker _tracker;
    private final FrameLayout _frame;
    private final Runnable _slideshowTask;
    private final Signal.Handler<GoToStateAction> _goToStateHandler = new Signal.Handler<GoToStateAction>() {
        @Override
        public void onDispatch(GoToStateAction action) {
            if (action.targetId.equals(_overlay.id)) {
                step(action.step);
            }
        }
    };
    private int _stateIndex;
    private StateView _stateView;

    public MultiStateOverlayView(Article article, MultiStateOverlay overlay, IOverlayDataStore dataStore, Context context, Orientation orientation,
                                 OverlayFactory overlayFactory, ActivityLifecycleService activityLifecycleService, PlaySlideshowTaskFactory slideshowTaskFactory,
                                 SignalFactory signalFactory, ThreadUtils threadUtils, OverlayBindingActionService bindingService) {
        super(overlay, signalFactory);
        _multiState = overlay;
        _article = article;
        _dataStore = dataStore;
        _context = context;
        _orientation = orientation;
        _overlayFactory = overlayFactory;
        _threadUtils = threadUtils;
        _bindingService = bindingService;
        _tracker = new OverlayTracker(overlay);
        _frame = new FrameLayout(context);
        _slideshowTask = slideshowTaskFactory.createTask(this, threadUtils);
        setView(_frame);
        Object stored = dataStore.getOverlayData(overlay);
        show(stored != null ? (Integer) stored : overlay.initialStateIndex);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        _bindingService.getGoToStateSignal().add(_goToStateHandler);
        if (_multiState.autoplay) {
            _threadUtils.postOnUiThread(_slideshowTask, _multiState.autoplayDelayMillis, false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        _bindingService.getGoToStateSignal().remove(_goToStateHandler);
        _threadUtils.removeCallbacks(_slideshowTask);
    }

    /**
     * Moves by step states, wrapping around when the overlay loops and stopping at the ends
     * otherwise; returns whether the state changed.
     */
    boolean step(int step) {
        int count = _multiState.states.size();
        int index = _stateIndex + step;
        index = _multiState.loop ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index == _stateIndex) {
            return false;
        }
        show(index);
        return true;
    }

    private void show(int index) {
        _stateIndex = index;
        _dataStore.setOverlayData(_overlay, index);
        final StateView stateView = _overlayFactory.createStateView(_context, _article, _multiState.states.get(index), _dataStore, _orientation, _tracker);
        _stateView = stateView;
        _frame.addView(stateView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateView.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
            @Override
            public void onDispatch(IContent changed) {
                onStateChanged(stateView);
            }
        });
        onStateChanged(stateView);
    }

    /**
     * The newest state replaces the ones under it once it shows something; until then they stay,
     * and the overlay is as ready as the lowest.
     */
    private void onStateChanged(StateView stateView) {
        ReadyState readyState = stateView.getLifecycleDelegate().getReadyState();
        if (stateView == _stateView && readyState != ReadyState.NOT_READY) {
            while (_frame.getChildAt(0) != stateView.getView()) {
                _frame.removeViewAt(0);
            }
        }
        if (_frame.getChildAt(0) == stateView.getView()) {
            setReadyState(readyState);
        }
    }
}
