/*
 * Reads the screen's orientation, rotation and pixel size from the application context, and turns
 * an activity's manifest orientation into a requested orientation lock. Sizes come from the
 * current display metrics and are swapped so that portrait always has the narrow side as its
 * width. setOrientationFromManifestLock chains getManifestLock into setRequestedOrientation with
 * the sensor on, so a fixed manifest value becomes its sensor variant.
 */
package dk.elvedex.eurowoman.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.foliomodel.Dimension;
import dk.elvedex.eurowoman.foliomodel.SupportedOrientations;
import dk.elvedex.eurowoman.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The device's screen: its orientation, its size, and the orientations the app may use on it.
 */
@Singleton
public class DeviceUtils {
    @Inject
    public DeviceUtils() {
    }

    public Orientation getCurrentOrientation() {
        int orientation = MainApplication.getAppContext().getResources().getConfiguration().orientation;
        // Any configuration other than landscape, including undefined or square, counts as
        // portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * The orientation the device's natural (unrotated) screen has.
     */
    public Orientation getDefaultOrientation() {
        WindowManager windowManager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // A quarter turn swaps width and height relative to the natural screen, so the current
        // orientation has to be flipped back.
        boolean turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // Example: a tablet shown in landscape at rotation 0 gives true != false, so LANDSCAPE; a
        // phone shown in landscape at rotation 90 gives true != true, so PORTRAIT.
        return (getCurrentOrientation() == Orientation.LANDSCAPE) != turned ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * The screen in portrait: the narrow side as width.
     */
    public Dimension getPortraitDisplaySpace() {
        DisplayMetrics metrics = MainApplication.getAppContext().getResources().getDisplayMetrics();
        // Example: metrics of 1920 by 1080 give width 1080 and height 1920, whichever way the
        // device is held.
        return new Dimension(Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * The screen in landscape: the wide side as width.
     */
    public Dimension getLandscapeDisplaySpace() {
        Dimension portrait = getPortraitDisplaySpace();
        return new Dimension(portrait.height, portrait.width);
    }

    /**
     * The orientations the activity's manifest entry allows; BOTH when it sets none.
     */
    public SupportedOrientations getManifestLock(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            // The fixed, sensor and reverse variants of one side all map to the same lock; sensor,
            // user, unspecified and any other values fall through to BOTH.
            switch (info.screenOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    return SupportedOrientations.PORTRAIT_ONLY;
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    return SupportedOrientations.LANDSCAPE_ONLY;
                default:
                    return SupportedOrientations.BOTH;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An activity the package manager cannot find is treated as having no lock.
            return SupportedOrientations.BOTH;
        }
    }

    public void setOrientationFromManifestLock(Activity activity) {
        // With the sensor on, a portrait manifest lock becomes SENSOR_PORTRAIT, which still allows
        // upside-down portrait.
        setRequestedOrientation(activity, getManifestLock(activity), true);
    }

    /**
     * Locks the activity to the one orientation given, or frees it for BOTH. With useSensor, a
     * locked activity may still turn upside down.
     */
    public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor) {
        int requested;
        if (orientations == SupportedOrientations.PORTRAIT_ONLY) {
            requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientations == SupportedOrientations.LANDSCAPE_ONLY) {
            requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            // Without a lock, useSensor makes the screen follow the sensor; otherwise the choice
            // is left to the system.
            requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        activity.setRequestedOrientation(requested);
    }
}
