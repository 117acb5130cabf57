/*
 * Reports values entering and leaving a HashMap through two signals; each dispatch carries all the
 * affected values in one list. Writes run under the map's own lock and collect the values, which
 * are dispatched after the lock is released, so handlers can use the map without holding up other
 * writers. Empty batches are not dispatched.
 */
package dk.elvedex.eurowoman.signal.collection;

import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A HashMap that dispatches the values added and removed. A value replaced under its key is
 * reported as removed, and its successor as added.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {
    /**
     * Static injection must set this before any instance is created, because the signal fields
     * read it at construction.
     */
    @Inject static SignalFactory _signalFactory;

    private final SignalFactory.SignalImpl<List<V>> _addSignal = _signalFactory.createSignal();
    private final SignalFactory.SignalImpl<List<V>> _removeSignal = _signalFactory.createSignal();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value) {
        // Read before putAll so that the replaced value can be returned, as HashMap.put does.
        V old = get(key);
        putAll(Collections.singletonMap(key, value));
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        List<V> added = new ArrayList<V>();
        List<V> removed = new ArrayList<V>();
        synchronized (this) {
            for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                V old = super.put(entry.getKey(), entry.getValue());
                // Compared by identity. Putting the very same object again reports nothing, while
                // an equal but distinct object is reported as the old one removed and the new one
                // added. Example: with "a" mapped to x, putting x again gives empty lists; putting
                // y gives removed [x] and added [y].
                if (old != entry.getValue()) {
                    if (old != null) {
                        removed.add(old);
                    }
                    added.add(entry.getValue());
                }
            }
        }
        // Removals are dispatched before additions, so a listener sees a replaced value leave
        // before its successor arrives.
        dispatch(_removeSignal, removed);
        dispatch(_addSignal, added);
    }

    @Override
    public V remove(Object key) {
        V old;
        synchronized (this) {
            old = super.remove(key);
        }
        if (old != null) {
            dispatch(_removeSignal, Collections.singletonList(old));
        }
        return old;
    }

    /**
     * Keys without an entry are skipped; a single dispatch covers all the removed values.
     */
    public void removeAll(Collection<K> keys) {
        List<V> removed = new ArrayList<V>();
        synchronized (this) {
            for (K key : keys) {
                V old = super.remove(key);
                if (old != null) {
                    removed.add(old);
                }
            }
        }
        dispatch(_removeSignal, removed);
    }

    @Override
    public synchronized Map<K, V> clone() {
        // Returns a plain HashMap copy taken under the lock; the copy has no signals.
        return new HashMap<K, V>(this);
    }

    private void dispatch(SignalFactory.SignalImpl<List<V>> signal, List<V> values) {
        if (!values.isEmpty()) {
            signal.dispatch(values);
        }
    }
}
