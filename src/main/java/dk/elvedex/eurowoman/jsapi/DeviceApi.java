/*
 * Describes the device to a page as deviceService: the OS and its release, the model, the screen
 * size in portrait pixels, the display density and the current orientation. It follows no signal,
 * so a later rotation is not pushed from here, and each value is as it was when getState ran.
 */
package dk.elvedex.eurowoman.jsapi;

import android.os.Build;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.foliomodel.Dimension;
import dk.elvedex.eurowoman.utils.DeviceUtils;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and its screen (portrait size in pixels, density, current orientation).
 */
@Singleton
public class DeviceApi extends StateApiService {
    private final DeviceUtils _deviceUtils;

    @Inject
    public DeviceApi(DeviceUtils deviceUtils) {
        _deviceUtils = deviceUtils;
    }

    public String getName() {
        return "deviceService";
    }

    @Override
    protected JSONObject getState() throws JSONException {
        Dimension screen = _deviceUtils.getPortraitDisplaySpace();
        return new JSONObject()
                .put("os", "Android")
                .put("osVersion", Build.VERSION.RELEASE)
                .put("model", Build.MODEL)
                .put("screenWidth", screen.width)
                .put("screenHeight", screen.height)
                .put("density", MainApplication.getAppContext().getResources().getDisplayMetrics().density)
                .put("orientation", _deviceUtils.getCurrentOrientation().name().toLowerCase(Locale.US));
    }
}
