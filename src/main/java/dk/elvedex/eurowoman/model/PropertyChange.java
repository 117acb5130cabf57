/*
 * Holds one immutable property change: its source, name, old and new values. createList wraps one
 * change in an unmodifiable single-item list, the form ContentImpl's changed signal sends.
 */
package dk.elvedex.eurowoman.model;

import java.util.Collections;
import java.util.List;

/**
 * One property of a source object that changed, with its old and new value.
 */
public class PropertyChange<T> {
    private final T _source;
    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue) {
        _source = source;
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
    }

    /**
     * Collections.singletonList cannot be changed, so a listener cannot add to or remove from it.
     */
    public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue) {
        return Collections.singletonList(new PropertyChange<T>(source, propertyName, oldValue, newValue));
    }

    public T getSource() {
        return _source;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Object getOldValue() {
        return _oldValue;
    }

    public Object getNewValue() {
        return _newValue;
    }
}
