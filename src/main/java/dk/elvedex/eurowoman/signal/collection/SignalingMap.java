package dk.elvedex.eurowoman.signal.collection;

import dk.elvedex.eurowoman.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that reports the values it gains and loses.
 */
public interface SignalingMap<K, V> extends Map<K, V> {
    Signal<List<V>> getAddSignal();

    Signal<List<V>> getRemoveSignal();

    /**
     * A plain copy, safe to iterate while the map changes.
     */
    Map<K, V> clone();
}
