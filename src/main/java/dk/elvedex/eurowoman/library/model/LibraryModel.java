/*
 * Holds the library's folios and subscriptions in memory, loading each set from the database once
 * on first access, and lets callers add or remove items or set the server date only if they hold
 * the current ModificationKey. The folio map, subscription map, current state-changing operation
 * and active subscription are shared state guarded by this object's monitor, while the two load
 * flags also serve as locks so each load is attempted once. Update, sign-in, sign-out and
 * subscribe operations are built by the operation factory and started on the background executor
 * only while no state-changing operation is registered. registerOperation gives that operation the
 * current key, and operationComplete replaces the key so the old one stops validating. Sign-in
 * state, the current operation and subscription status are reported on the changed signal as
 * property-change lists.
 */
package dk.elvedex.eurowoman.library.model;

import dk.elvedex.eurowoman.auth.AuthenticationProvider;
import dk.elvedex.eurowoman.configuration.SettingsService;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.library.operation.LibraryUpdate;
import dk.elvedex.eurowoman.library.operation.Operation;
import dk.elvedex.eurowoman.library.operation.OperationFactory;
import dk.elvedex.eurowoman.library.operation.OperationOwner;
import dk.elvedex.eurowoman.library.operation.SignIn;
import dk.elvedex.eurowoman.library.operation.SignOut;
import dk.elvedex.eurowoman.library.operation.Subscribe;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.FolioFactory;
import dk.elvedex.eurowoman.model.PropertyChange;
import dk.elvedex.eurowoman.model.Subscription;
import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.purchasing.PurchasingService;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.signal.collection.SignalingHashMap;
import dk.elvedex.eurowoman.signal.collection.SignalingMap;
import dk.elvedex.eurowoman.utils.AssetUtils;
import dk.elvedex.eurowoman.utils.ModificationKey;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryModel implements OperationOwner {
    @Inject PersistenceManager _persistenceManager;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;
    @Inject SignalFactory _signalFactory;
    @Inject FolioFactory _folioFactory;
    @Inject AssetUtils _assetUtils;
    @Inject SettingsService _settingsService;

    /**
     * Compared by reference in validateKey, and replaced with a fresh instance when the
     * state-changing operation completes, so a key is valid only while its operation is
     * registered.
     */
    protected ModificationKey _modificationKey = new ModificationKey();
    /**
     * Every registered operation keyed by its id, state-changing or not; entries are removed in
     * operationComplete.
     */
    protected final SignalingHashMap<String, Operation<?>> _currentOperations =
            new SignalingHashMap<String, Operation<?>>();
    /**
     * At most one at a time: registerOperation throws if a second state-changing operation arrives
     * while this is set.
     */
    protected Operation<?> _currentStateChangingOperation = null;

    /**
     * Used both as a once-only flag and as the lock that serializes the first folio load.
     */
    private AtomicBoolean _haveLoadedFolios = new AtomicBoolean(false);
    /**
     * Same role for subscriptions; isCurrentlySubscribed reads it without a lock to skip the load
     * once it has run.
     */
    protected AtomicBoolean _haveLoadedSubscriptions = new AtomicBoolean(false);

    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _subscriptions =
            new SignalingHashMap<Subscription.SubscriptionHashKey, Subscription>();

    /**
     * Read and written under this object's lock; writes require the modification key.
     */
    private String _serverLastModifiedDate = null;

    final AuthenticationProvider _authenticationProvider;

    /**
     * The first subscription with no end date found by refreshIsCurrentlySubscribed, or null; only
     * this one has _subscriptionChangedHandler attached.
     */
    private Subscription _activeSubscription = null;

    /**
     * Field initializers run before this body, so _authenticationChangedHandler already exists
     * when it is attached below.
     */
    @Inject
    public LibraryModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider) {
        // The changed signal must exist before any handler dispatches; handlers read it only when
        // called.
        _changedSignal = signalFactory.createSignal();
        _authenticationProvider = authenticationProvider;
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
    }

    @SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
    public SignalingMap<String, Folio> getFolios() {
        // On a database error the map is returned as it stands, which may be empty or partly
        // filled.
        try {
            return _getFolios();
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
            return _folios;
        }
    }

    @SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
    private SignalingHashMap<String, Folio> _getFolios() throws SQLException {
        synchronized (_haveLoadedFolios) {
            // getAndSet claims the load before it runs, so the flag stays true even if the load
            // below fails and a later call will not retry it.
            boolean haveLoadedFolios = _haveLoadedFolios.getAndSet(true);
            if (!haveLoadedFolios) {
                synchronized (this) {
                    //  Load the folios from the database
                    try {
                        // Each stored folio is either kept in the map or unpersisted.
                        for (Folio folio : Folio.getDao()) {
                            //  filter out any folios that don't belong in this list
                            if (!folio.shouldPersist() && folio.getInstalledVersion() <= -1) {
                                // A folio that should not persist and has no installed version
                                // (for example installed version -1) is removed from storage
                                // rather than shown.
                                folio.unpersist();
                                continue;
                            }

                            // Keyed by id, so a later row with the same id replaces an earlier
                            // one.
                            _folios.put(folio.getId(), folio);
                        }
                    } catch (SQLException e) {
                        DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                    }
                }
            }
        }
        // Returned outside the locks; callers that change it take this object's lock themselves.
        return _folios;
    }

    public SignalingMap<Subscription.SubscriptionHashKey, Subscription> getSubscriptions() {
        return _getSubscriptions();
    }

    @SuppressWarnings("AccessingNonPublicFieldOfAnotherObject")
    private SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _getSubscriptions() {
        // Nested inside this lock, refreshIsCurrentlySubscribed calls back into this method, but
        // the flag is already true and Java monitors are reentrant, so the inner call just returns
        // the map.
        synchronized (_haveLoadedSubscriptions) {
            boolean haveLoadedSubscriptions = _haveLoadedSubscriptions.getAndSet(true);
            if (!haveLoadedSubscriptions) {
                try {
                    synchronized (this) {
                        //  Load the subscriptions from the database
                        for (Subscription subscription : Subscription.getDao()) {
                            //noinspection ConstantConditions
                            _subscriptions.put(subscription.getHashKey(), subscription);
                        }

                        // The active subscription is chosen as soon as the stored rows are loaded,
                        // before any caller sees the map.
                        refreshIsCurrentlySubscribed();
                    }
                } catch (SQLException e) {
                    DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                }
            }
        }
        // A failed load leaves the flag set and returns whatever was loaded so far.
        return _subscriptions;
    }


    /************************  Signals ***/

    private final Signal.Handler<Operation<Void>> _chainedSignOutHandler =
            new Signal.Handler<Operation<Void>>() {
                // Runs once, when a cancelled update is removed, to carry out the sign-out that
                // signOut deferred.
                @Override
                public void onDispatch(Operation<Void> operation) {
                    _signOut();
                }
            };

    private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler =
            new Signal.Handler<List<PropertyChange<Subscription>>>() {
                @Override
                public void onDispatch(List<PropertyChange<Subscription>> propertyChanges) {
                    for (PropertyChange<Subscription> propertyChange : propertyChanges) {
                        // Only end-date changes can end a subscription, so other property changes
                        // are ignored; several end-date entries in one list just trigger several
                        // refreshes.
                        if (propertyChange.getPropertyName().equals("endDate")) {
                            //  If a subscription property has changed that matters to us, refresh.
                            refreshIsCurrentlySubscribed();
                        }
                    }
                }
            };

    private final Signal.Handler<Boolean> _authenticationChangedHandler =
            new Signal.Handler<Boolean>() {
                @Override
                public void onDispatch(Boolean authenticated) {
                    // The signal only delivers the new value, so the old value is taken as its
                    // opposite: true is reported as a change from false to true.
                    boolean nowAuthenticated = authenticated;
                    boolean wasAuthenticated = !nowAuthenticated;
                    _changedSignal.dispatch(PropertyChange.createList(LibraryModel.this, "isSignedIn",
                            wasAuthenticated, nowAuthenticated));
                }
            };

    /**
     * Assigned in the constructor from the injected SignalFactory; exposed to listeners only as a
     * Signal.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    /************************  Mutator Methods ***/

    public void addFolios(ModificationKey modificationKey, List<Folio> folios) {
        // Only the model's own key is accepted; unlike removeFolios, folio keys do not count here.
        boolean keyValid = validateKey(modificationKey);
        if (!keyValid) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }
        try {
            // Collected into a map first, so duplicate ids in the input collapse to the last folio
            // given.
            Map<String, Folio> foliosToAdd = new HashMap<String, Folio>();
            for (Folio folio : folios) {
                foliosToAdd.put(folio.getId(), folio);
            }

            // The folios are loaded from the database first, if needed, so the new ones merge with
            // stored ones rather than being overwritten by a later load.
            SignalingHashMap<String, Folio> folioSignalingHashMap = _getFolios();
            synchronized (this) {
                folioSignalingHashMap.putAll(foliosToAdd);
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
    }

    public void removeFolios(ModificationKey modificationKey, List<Folio> folios) {
        // Passes with the model's key; otherwise every listed folio must accept the key, and one
        // refusal stops the check.
        boolean keyValid = validateKey(modificationKey);
        if (!keyValid) {
            //  Without the model's key, every folio must accept the key.
            for (Folio folio : folios) {
                keyValid = folio.validateKey(modificationKey);
                if (!keyValid) {
                    break;
                }
            }
        }
        // With a wrong model key and an empty list the loop never runs, keyValid stays false, and
        // this throws.
        if (!keyValid) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }

        try {
            List<String> folioIdsToRemove = new ArrayList<String>();
            for (Folio folio : folios) {
                folioIdsToRemove.add(folio.getId());
            }

            SignalingHashMap<String, Folio> folioSignalingHashMap = _getFolios();
            synchronized (this) {
                // Removal is by id, so a folio object that is not the stored instance still
                // removes the entry with its id.
                folioSignalingHashMap.removeAll(folioIdsToRemove);
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
    }

    public void addSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions) {
        boolean keyValid = validateKey(modificationKey);
        if (!keyValid) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }
        // Keyed by hash key, so two input subscriptions with the same key leave only the last one.
        Map<Subscription.SubscriptionHashKey, Subscription> newSubscriptions =
                new HashMap<Subscription.SubscriptionHashKey, Subscription>();
        for (Subscription subscription : subscriptions) {
            newSubscriptions.put(subscription.getHashKey(), subscription);
        }

        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionHashKeySubscriptionMap =
                _getSubscriptions();
        synchronized (this) {
            subscriptionHashKeySubscriptionMap.putAll(newSubscriptions);
            // Called while still holding the lock so the active subscription is re-chosen against
            // the map just changed.
            refreshIsCurrentlySubscribed();
        }
    }

    public void removeSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions) {
        boolean keyValid = validateKey(modificationKey);
        if (!keyValid) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }
        List<Subscription.SubscriptionHashKey> userSubscriptionIdsToRemove =
                new ArrayList<Subscription.SubscriptionHashKey>();
        for (Subscription subscription : subscriptions) {
            userSubscriptionIdsToRemove.add(subscription.getHashKey());
        }
        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionHashKeySubscriptionMap =
                _getSubscriptions();
        synchronized (this) {
            subscriptionHashKeySubscriptionMap.removeAll(userSubscriptionIdsToRemove);
            // If the active subscription was removed, the refresh either picks another open-ended
            // one or clears it and reports the change.
            refreshIsCurrentlySubscribed();
        }
    }


    /************************  Public Modifier Operations ***/


    public LibraryUpdate update() {
        LibraryUpdate libraryUpdate = null;
        // Returns null without starting anything while another state-changing operation is
        // registered.
        Operation<?> currentOperation = getCurrentStateChangingOperation();
        boolean canRun = currentOperation == null;
        if (canRun) {
            libraryUpdate = _operationFactory.createUpdate(this);
            try {
                libraryUpdate.start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
                // A double start is logged and reported to the caller as null, the same as not
                // running.
                libraryUpdate = null;
            }
        }
        return libraryUpdate;
    }

    public SignIn signIn(String username, String password) {
        SignIn signIn = null;
        Operation<?> currentOperation = getCurrentStateChangingOperation();
        boolean canRun = currentOperation == null;
        if (canRun) {
            // The third argument to createSignIn is passed as null here.
            signIn = _operationFactory.createSignIn(username, password, null);
            try {
                signIn.start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
                signIn = null;
            }
        }
        return signIn;
    }

    public SignOut signOut() {
        SignOut signOut = null;
        Operation<?> currentOperation = getCurrentStateChangingOperation();
        // Only a running library update can be pre-empted; any other state-changing operation
        // makes this return null and do nothing.
        boolean currentlyUpdating = currentOperation instanceof LibraryUpdate;
        boolean canRun = currentOperation == null;
        if (canRun) {
            signOut = _signOut();
        } else if (currentlyUpdating) {
            LibraryUpdate libraryUpdate = (LibraryUpdate) currentOperation;
            // The handler is attached before cancel so the removal that follows is not missed;
            // addOnce keeps it from firing on later removals.
            libraryUpdate.getRemovedSignal().addOnce(_chainedSignOutHandler);
            currentOperation.cancel();
        }
        // Returns null when sign-out was deferred behind a cancelled update; the SignOut started
        // later is not returned.
        return signOut;
    }

    private SignOut _signOut() {
        SignOut signOut = null;
        // Checked again because, when reached through _chainedSignOutHandler, another
        // state-changing operation may still be registered.
        Operation<?> currentOperation = getCurrentStateChangingOperation();
        boolean canRun = currentOperation == null;
        if (canRun) {
            signOut = _operationFactory.createSignOut();
            try {
                signOut.start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
                signOut = null;
            }
        }
        return signOut;
    }

    public Subscribe subscribe(String serviceId, final PurchasingService.PurchaseResponse purchaseResponse) {
        Subscribe subscribe = null;
        Operation<?> currentOperation = getCurrentStateChangingOperation();
        boolean canRun = currentOperation == null;
        if (canRun) {
            // Passes this model as owner, so the operation can report back through
            // registerOperation and operationComplete.
            subscribe = _operationFactory.createSubscribe(this, serviceId, purchaseResponse);
            try {
                subscribe.start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return subscribe;
    }


    /************************  Purely Internal Functions ***/

    public synchronized boolean validateKey(ModificationKey modificationKey) {
        // Reference equality: only the exact key instance handed out by registerOperation matches,
        // not an equal copy.
        return modificationKey == _modificationKey;
    }

    public synchronized Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    @Override
    public synchronized void registerOperation(Operation<?> operation) {
        List<PropertyChange<LibraryModel>> changes = null;
        // Non-state-changing operations are only tracked in _currentOperations; they get no key
        // and trigger no signal.
        if (operation.isStateChanging()) {
            if (_currentStateChangingOperation != null) {
                throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
            }
            _currentStateChangingOperation = operation;
            // The key is handed out only to the single state-changing operation, which can then
            // call the key-checked mutators.
            operation.provideKey(_modificationKey);

            changes = PropertyChange.createList(this, "currentStateChangingOperation",
                    null, _currentStateChangingOperation);
        }
        _currentOperations.put(operation.getId(), operation);

        if (changes != null) {
            // Dispatched inside this synchronized method, so listeners run while this model's lock
            // is held.
            _changedSignal.dispatch(changes);
        }
    }

    @Override
    public synchronized void operationComplete(Operation<?> operation) {
        _currentOperations.remove(operation.getId());
        // Completion of a non-state-changing operation only drops it from _currentOperations.
        if (_currentStateChangingOperation == operation) {
            _currentStateChangingOperation = null;
            // A new key makes the finished operation's key fail validateKey from now on.
            _modificationKey = new ModificationKey();

            List<PropertyChange<LibraryModel>> changes =
                    PropertyChange.createList(this, "currentStateChangingOperation",
                            operation, null);
            _changedSignal.dispatch(changes);
        }
    }

    public synchronized String getServerLastModifiedDate() {
        return _serverLastModifiedDate;
    }

    public void setServerLastModifiedDate(ModificationKey modificationKey, String serverLastModifiedDate) {
        boolean keyValid = validateKey(modificationKey);
        if (!keyValid) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }

        // Locked to match the synchronized getter, so readers see the new value.
        synchronized (this) {
            _serverLastModifiedDate = serverLastModifiedDate;
        }
    }

    public boolean isSignedIn() {
        // Read live from the provider rather than cached here.
        return _authenticationProvider.isAuthenticated();
    }

    public boolean isCurrentlySubscribed() {
        // Loading the subscriptions also runs refreshIsCurrentlySubscribed, which sets
        // _activeSubscription before it is read below.
        if (!_haveLoadedSubscriptions.get()) {
            //  As a getter of isCurrentlySubscribed, it should call getSubscriptions to ensure that it is
            //  actually loaded from the database if it hasn't been already.
            _getSubscriptions();
        }

        return _activeSubscription != null;
    }

    /**
     * refreshIsCurrentlySubscribed inspects the loaded subscriptions to determine whether or
     * not the profile is currently subscribed. This allows the subscription list to be updated and then this method
     * allows for a quick refresh, instead of the entire list being rebuilt after each update.
     */
    @SuppressWarnings({"ObjectEquality", "VariableNotUsedInsideIf", "AccessingNonPublicFieldOfAnotherObject"})
    private void refreshIsCurrentlySubscribed() {
        // Obtained before taking this object's lock; if this triggers the first load, the refresh
        // runs inside it once and again here.
        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionsMap = _getSubscriptions();
        boolean activeSubscriptionChanged = false;
        boolean isCurrentlySubscribed = false;

        synchronized (this) {
            Iterator<Subscription> iterator = subscriptionsMap.values().iterator();
            while (iterator.hasNext()) {
                Subscription subscription = iterator.next();
                // The first open-ended subscription in map iteration order becomes the active one;
                // its end date being null means it is still running.
                if (subscription.getEndDate() == null) {
                    // Identity check: if the same instance is still active, nothing changes and no
                    // signal is sent.
                    if (_activeSubscription != subscription) {
                        // If a subscription was found without endDate,
                        // and the currently used one is not that one,
                        // the current one has changed!
                        if (_activeSubscription != null) {
                            // Remove listener from old active subscription.
                            _activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
                        }

                        _activeSubscription = subscription;
                        // Listen for changes on the new active subscription
                        // to detect later if it becomes terminated.
                        _activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
                        // Example: active A gets an end date, B is open-ended, so A's handler is
                        // removed, B is observed, and false-to-true is reported.
                        activeSubscriptionChanged = true;
                    }
                    isCurrentlySubscribed = true;
                    // Only one active subscription is needed, so the scan stops at the first
                    // match.
                    break;
                }
            }
            // With no open-ended subscription left, the active one is cleared, no longer observed,
            // and a change is reported.
            if (!isCurrentlySubscribed && _activeSubscription != null) {
                // Example: the sole open-ended subscription gets an end date, the handler
                // refreshes, nothing matches, so it is cleared and true-to-false is reported.
                _activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
                _activeSubscription = null;
                activeSubscriptionChanged = true;
            }
        }
        // Dispatched after leaving the lock; the old value is the opposite of the new one because
        // only a change is ever reported here.
        if (activeSubscriptionChanged) {
            _changedSignal.dispatch(PropertyChange.createList(this, "isCurrentlySubscribed",
                    !isCurrentlySubscribed, isCurrentlySubscribed));
        }
    }

    /**
     * Not key-checked: it only writes current state to storage, with subscriptions first and then
     * folios.
     */
    public void persist() {
        try {
            SignalingMap<Subscription.SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
            for (Subscription subscription : subscriptions.values()) {
                // A database error stops the remaining writes; items already persisted stay
                // written.
                subscription.persist();
            }

            SignalingMap<String, Folio> folios = _getFolios();
            for (Folio folio : folios.values()) {
                folio.persist();
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state " +
                    "to database");
        }
    }
}
