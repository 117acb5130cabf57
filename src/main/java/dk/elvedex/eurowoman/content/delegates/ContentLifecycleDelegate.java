/*
 * Holds one content's ready state and tells every registered handler, passing that content, each
 * time the state is set to a different value.
 */
package dk.elvedex.eurowoman.content.delegates;

import dk.elvedex.eurowoman.content.IContent;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;

/**
 * The ready state of one content; a change is dispatched with the content.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {
    private final IContent _content;
    private final SignalFactory.SignalImpl<IContent> _readySignal;
    /**
     * Starts at NOT_READY; volatile so a read from another thread sees the latest value set.
     */
    private volatile ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycleDelegate(IContent content, SignalFactory signalFactory) {
        _content = content;
        _readySignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    public void setReadyState(ReadyState readyState) {
        // Setting the same state again dispatches nothing, so handlers hear only real changes; the
        // field is written before the dispatch, so a handler that reads getReadyState sees the new
        // value.
        if (_readyState != readyState) {
            _readyState = readyState;
            _readySignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readySignal.remove(handler);
    }
}
