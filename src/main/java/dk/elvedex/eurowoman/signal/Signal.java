package dk.elvedex.eurowoman.signal;

/**
 * A source of notifications. Handlers run on the thread that dispatches.
 */
public interface Signal<T> {
    interface Handler<T> {
        void onDispatch(T data);
    }

    void add(Handler<T> handler);

    /**
     * The handler is removed before its first call, so it runs at most once.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}
