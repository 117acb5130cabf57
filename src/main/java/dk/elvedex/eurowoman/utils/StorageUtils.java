package dk.elvedex.eurowoman.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The places issues are stored: internal memory and the mounted external volumes. The
 * storage-changed signal fires when a volume is mounted or goes away.
 */
@Singleton
public class StorageUtils {
    @Inject StorageLocationFactory _storageLocationFactory;

    private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

    @Inject
    public StorageUtils(SignalFactory signalFactory) {
        _storageChangedSignal = signalFactory.createSignal();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        MainApplication.getAppContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                _storageChangedSignal.dispatch(null);
            }
        }, filter);
    }

    public Signal<Void> getStorageChangedSignal() {
        return _storageChangedSignal;
    }

    /**
     * Where new issues go: the internal memory.
     */
    public StorageLocation getCurrentLocation() {
        return _storageLocationFactory.createStorageLocation(MainApplication.getAppContext().getExternalFilesDir(null));
    }

    /**
     * The location with the given volume id among those mounted, or null.
     */
    public StorageLocation getLocation(String volumeId) {
        for (File dir : MainApplication.getAppContext().getExternalFilesDirs(null)) {
            StorageLocation location = dir == null ? null : _storageLocationFactory.createStorageLocation(dir);
            if (location != null && location.getVolumeId().equals(volumeId)) {
                return location;
            }
        }
        return null;
    }
}
