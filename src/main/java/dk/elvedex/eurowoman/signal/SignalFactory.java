/*
 * Creates signals whose owner dispatches values to the registered handlers in the order they were
 * registered. Handlers live in a synchronized, insertion-ordered map from handler to a run-once
 * flag. Dispatch works on a copy, so handlers may add or remove handlers while it runs.
 */
package dk.elvedex.eurowoman.signal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {
    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    /**
     * The dispatching side of a signal; its owner keeps this and hands out the Signal.
     */
    public static class SignalImpl<T> implements Signal<T> {
        // Handler to whether it runs once; insertion order is the call order.
        private final Map<Handler<T>, Boolean> _handlers = Collections.synchronizedMap(new LinkedHashMap<Handler<T>, Boolean>());

        @Override
        public void add(Handler<T> handler) {
            // Adding a handler again keeps its place in the order and clears any run-once flag.
            _handlers.put(handler, false);
        }

        @Override
        public void addOnce(Handler<T> handler) {
            _handlers.put(handler, true);
        }

        @Override
        public void remove(Handler<T> handler) {
            _handlers.remove(handler);
        }

        public void dispatch(T data) {
            Map<Handler<T>, Boolean> handlers;
            synchronized (_handlers) {
                // Copied while holding the map's lock, because iterating a synchronized map needs
                // that lock.
                handlers = new LinkedHashMap<Handler<T>, Boolean>(_handlers);
            }
            for (Map.Entry<Handler<T>, Boolean> entry : handlers.entrySet()) {
                // A run-once handler runs only if this call removes it; if another dispatch or a
                // remove got there first, remove returns null and it is skipped. A plain handler
                // removed after the copy still runs this time.
                if (entry.getValue() && _handlers.remove(entry.getKey()) == null) {
                    continue;
                }
                entry.getKey().onDispatch(data);
            }
        }
    }
}
