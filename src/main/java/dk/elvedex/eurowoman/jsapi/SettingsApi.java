/*
 * Gives a page, as settingsService, the storage volume where issues are stored and the free bytes
 * on it. On activation it adds a handler to the storage-changed signal, and that handler sends the
 * whole state again each time the signal fires.
 */
package dk.elvedex.eurowoman.jsapi;

import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.StorageLocation;
import dk.elvedex.eurowoman.utils.StorageUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's settings: where issues are stored (the volume's id, its free bytes), updated when a
 * volume comes or goes.
 */
@Singleton
public class SettingsApi extends StateApiService {
    private final StorageUtils _storageUtils;

    @Inject
    public SettingsApi(StorageUtils storageUtils) {
        _storageUtils = storageUtils;
    }

    public String getName() {
        return "settingsService";
    }

    @Override
    public JSONObject onActivate() {
        _storageUtils.getStorageChangedSignal().add(new Signal.Handler<Void>() {
            @Override
            public void onDispatch(Void data) {
                sendState();
            }
        });
        return super.onActivate();
    }

    @Override
    protected JSONObject getState() throws JSONException {
        // Free bytes are read only when getState runs, for the initial state or after a storage
        // signal. Filling the volume alone therefore sends the page no new value.
        StorageLocation location = _storageUtils.getCurrentLocation();
        return new JSONObject()
                .put("storageVolumeId", location.getVolumeId())
                .put("storageFreeBytes", location.getFreeBytes());
    }
}
