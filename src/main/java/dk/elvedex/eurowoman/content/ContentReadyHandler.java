/*
 * Watches a fixed list of IContent items and tells a listener when all of them have reached at
 * least a given ReadyState, and again when any falls back below it. Readiness is judged by
 * comparing enum ordinals, so the declared order of the ReadyState constants decides which states
 * count as ready. The handler registers itself with each item's lifecycle delegate and receives
 * onDispatch calls as those states change. On the main thread it moves the item between the
 * pending and ready sets. updateContentShown then fires onShowContent or onHideContent, but only
 * when the shown flag flips.
 */
package dk.elvedex.eurowoman.content;

import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.content.overlays.IOverlayView;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {
    /**
     * Both callbacks receive the key passed to the constructor. They run on whichever thread calls
     * the constructor or setEnabled, or on the main thread for dispatches.
     */
    public static interface ContentReadyListener {
        void onHideContent(Object key);
        void onShowContent(Object key);
    }

    private final Object _key;
    private final List<IContent> _contentList;
    /**
     * While enabled, each listed item sits in one of these two sets. Showing or hiding is decided
     * only by whether the pending set is empty.
     */
    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    private final Set<IContent> _readyContent = new HashSet<IContent>();
    private final ContentReadyListener _listener;
    private final ReadyState _readyState;
    private final int _readyStateOrdinal;
    private final ThreadUtils _threadUtils;

    private boolean _enabled = true;
    /**
     * Starts false so that the constructor's first updateContentShown can fire onShowContent when
     * nothing is pending.
     */
    private boolean _contentShown = false;

    public ContentReadyHandler(Object key, List<IContent> contentList, ContentReadyListener listener, ReadyState readyState, ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();

        for (IContent content : contentList) {
            // Example: with a threshold whose ordinal is 2, an item at ordinal 2 or 3 counts as
            // ready, while one at ordinal 1 stays pending until a later dispatch reports a higher
            // state.
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            } else {
                _pendingContent.add(content);
            }

            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }

        // An empty contentList leaves nothing pending, so the listener gets onShowContent
        // immediately, from inside the constructor.
        updateContentShown();
    }

    public void setEnabled(boolean enabled) {
        if (_enabled != enabled) {
            _enabled = enabled;

            for (IContent content : _contentList) {
                if (_enabled) {
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    } else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }

                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                } else {
                    // Disabling clears both sets but leaves _contentShown as it was, so no
                    // onHideContent is sent. Re-enabling reclassifies every item from its current
                    // state and notifies only if the result differs from that kept flag.
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }

            if (_enabled) {
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data) {
        // Dispatches from other threads are re-posted to the UI thread and handled by this same
        // method there, so dispatch-driven changes to the sets happen only on the main thread.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDispatch(data);
                }
            });
        } else {
            // A dispatch queued before setEnabled(false) can still arrive afterwards, and this
            // check drops it.
            if (_enabled) {
                ReadyState readyState = data.getLifecycleDelegate().getReadyState();

                // An item can move back to pending when its state drops below the threshold, and
                // updateContentShown then sends onHideContent.
                if (readyState.ordinal() >= _readyStateOrdinal) {
                    _readyContent.add(data);
                    _pendingContent.remove(data);
                } else {
                    _pendingContent.add(data);
                    _readyContent.remove(data);
                }

                DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
                        _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(),
                        data instanceof IOverlayView ? ((IOverlayView) data).getData().id : null);

                updateContentShown();
            }
        }
    }

    /**
     * The _contentShown guard stops repeat notifications while the pending set stays empty or
     * non-empty. For example, three items becoming ready one after another produce a single
     * onShowContent, after the third.
     */
    private void updateContentShown() {
        if (_pendingContent.isEmpty()) {
            if (!_contentShown) {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        } else {
            if (_contentShown) {
                _contentShown = false;
                _listener.onHideContent(_key);
            }
        }
    }
}
