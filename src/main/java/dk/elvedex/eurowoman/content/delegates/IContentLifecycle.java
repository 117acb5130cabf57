package dk.elvedex.eurowoman.content.delegates;

import dk.elvedex.eurowoman.content.IContent;
import dk.elvedex.eurowoman.signal.Signal;

/**
 * How far a content has loaded. Handlers hear every change of the state.
 */
public interface IContentLifecycle {
    /**
     * In loading order; ContentReadyHandler compares by this order.
     */
    enum ReadyState {
        NOT_READY, PARTIALLY_READY, READY
    }

    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
