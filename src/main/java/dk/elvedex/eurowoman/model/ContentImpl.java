/*
 * Base class for persisted content whose setters are gated by a modification key.
 * registerOperation gives the current key to one state-changing operation at a time; keyed setters
 * call checkKey, and operationComplete swaps in a fresh key, so the finished operation's key stops
 * working. Setters report through changed(), which sends a one-item PropertyChange list on
 * _changedSignal only when the value really differs. persist and unpersist get a DAO for the
 * runtime class from the subclass's PersistenceManager.
 */
package dk.elvedex.eurowoman.model;

import com.j256.ormlite.field.DatabaseField;

import dk.elvedex.eurowoman.library.operation.Operation;
import dk.elvedex.eurowoman.library.operation.OperationOwner;
import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ModificationKey;

import java.sql.SQLException;
import java.util.List;

/**
 * A persisted piece of content (a folio or one of its parts). Its setters need the object's own
 * ModificationKey, which only the state-changing operation registered with it receives.
 */
public abstract class ContentImpl implements OperationOwner {
    /**
     * Replaced when the state-changing operation completes, like LibraryModel's key.
     */
    private ModificationKey modificationKey = new ModificationKey();
    /**
     * Null while no state-changing operation holds the key; guarded by this object's lock.
     */
    private Operation<?> _currentStateChangingOperation;

    @DatabaseField(id = true)
    protected String _id;
    @DatabaseField
    protected boolean _installed;

    protected final SignalFactory.SignalImpl<List<PropertyChange<ContentImpl>>> _changedSignal =
            new SignalFactory.SignalImpl<List<PropertyChange<ContentImpl>>>();

    protected ContentImpl() {
    }

    protected ContentImpl(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    /**
     * The name the content is stored under.
     */
    public String getLocalStorageId() {
        return _id;
    }

    public Signal<List<PropertyChange<ContentImpl>>> getChangedSignal() {
        return _changedSignal;
    }

    public synchronized boolean validateKey(ModificationKey key) {
        // Compared by identity: only the exact object handed out by registerOperation passes.
        return key == modificationKey;
    }

    public boolean isInstalled() {
        return _installed;
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        // The old value is read before the key check; on a bad key the method throws before any
        // field changes.
        boolean old = _installed;
        checkKey(key);
        _installed = installed;
        changed("isInstalled", old, installed);
    }

    protected void checkKey(ModificationKey key) {
        if (!validateKey(key)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
    }

    /**
     * Dispatches the change when the value differs.
     */
    protected void changed(String property, Object oldValue, Object newValue) {
        // Null-safe: null to null sends nothing, false to true sends one change, and equal boxed
        // values such as 3 and 3 send nothing.
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
            _changedSignal.dispatch(PropertyChange.createList(this, property, oldValue, newValue));
        }
    }

    /**
     * Each persisted subclass has its own, statically injected.
     */
    protected abstract PersistenceManager getPersistenceManager();

    @SuppressWarnings("unchecked")
    public void persist() throws SQLException {
        // createOrUpdate inserts or replaces the row with this _id.
        getPersistenceManager().getDao((Class<ContentImpl>) getClass()).createOrUpdate(this);
    }

    @SuppressWarnings("unchecked")
    public void unpersist() throws SQLException {
        getPersistenceManager().getDao((Class<ContentImpl>) getClass()).deleteById(_id);
    }

    @Override
    public synchronized void registerOperation(Operation<?> operation) {
        // Operations that do not change state get no key and are not tracked.
        if (operation.isStateChanging()) {
            if (_currentStateChangingOperation != null) {
                throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
            }
            _currentStateChangingOperation = operation;
            // A second state-changing operation is refused above until this one completes.
            operation.provideKey(modificationKey);
        }
    }

    @Override
    public synchronized void operationComplete(Operation<?> operation) {
        // Completion of any other operation leaves the current key valid.
        if (_currentStateChangingOperation == operation) {
            _currentStateChangingOperation = null;
            modificationKey = new ModificationKey();
        }
    }
}
