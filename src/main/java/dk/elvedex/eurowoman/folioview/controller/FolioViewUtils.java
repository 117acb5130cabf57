/*
 * Static helpers for a folio's page geometry, focus index and asset access. The only state is the
 * statically injected DeviceUtils, which getScale reads for the display space, so injection must
 * have run before the first scale is computed. ArticleViewController chains getPageSize, getScale
 * and getLayoutParams to turn page-unit bounds into pixel layout.
 */
package dk.elvedex.eurowoman.folioview.controller;

import android.graphics.Rect;
import android.net.Uri;
import android.widget.FrameLayout;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.foliomodel.Dimension;
import dk.elvedex.eurowoman.foliomodel.TargetDimension;
import dk.elvedex.eurowoman.model.ContentImpl;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.utils.DeviceUtils;
import dk.elvedex.eurowoman.utils.ModificationKey;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Where a folio's files are and how its pages (its target dimension) fit the screen's width.
 */
@Singleton
public class FolioViewUtils {
    @Inject static DeviceUtils _deviceUtils;

    @Inject
    public FolioViewUtils() {
    }

    /**
     * Portrait pages are narrow by wide; landscape swaps the two.
     */
    public static Dimension getPageSize(Folio folio, Orientation orientation) {
        TargetDimension target = folio.getTargetDimension();
        return orientation == Orientation.PORTRAIT ? new Dimension(target.narrowDimension, target.wideDimension)
                : new Dimension(target.wideDimension, target.narrowDimension);
    }

    public static float getScale(Folio folio, Orientation orientation) {
        Dimension display = orientation == Orientation.PORTRAIT ? _deviceUtils.getPortraitDisplaySpace() : _deviceUtils.getLandscapeDisplaySpace();
        // Only width is compared, so pages fill the screen's width and heights scale by the same
        // factor: a 1536-wide display on a 768-wide page gives 2.0.
        return display.width / (float) getPageSize(folio, orientation).width;
    }

    public static FrameLayout.LayoutParams getLayoutParams(Rect bounds, float scale) {
        // Bounds (10, 20, 110, 70) at scale 1.5 give a 150×75 view with left margin 15 and top
        // margin 30.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(bounds.width() * scale), Math.round(bounds.height() * scale));
        params.leftMargin = Math.round(bounds.left * scale);
        params.topMargin = Math.round(bounds.top * scale);
        return params;
    }

    /**
     * The stored one, or at the beginning the first (the last for a right-bound folio).
     */
    public static int getFocusIndex(Folio folio) {
        int last = folio.getArticles().size() - 1;
        int focus = folio.getScrollPosition().getFocusIndex();
        // A negative stored index means no position yet; other values are clamped, so 7 with 5
        // articles gives 4. With no articles, last is -1 and a non-negative focus also gives -1.
        return focus < 0 ? (folio.isRightBinding() ? last : 0) : Math.max(0, Math.min(focus, last));
    }

    // The root may be a URI or a plain path.
    public static Uri getAssetUri(Folio folio, String path) {
        Uri root = Uri.parse(folio.getRootUri());
        // A root with no scheme, such as a bare directory path, is turned into a file URI before
        // the asset path is appended.
        return Uri.withAppendedPath(root.getScheme() == null ? Uri.fromFile(new File(folio.getRootUri())) : root, path);
    }

    public static InputStream openAsset(Folio folio, String path) throws FileNotFoundException {
        // Opened through the app's content resolver, which throws FileNotFoundException when the
        // URI cannot be opened.
        return MainApplication.getAppContext().getContentResolver().openInputStream(getAssetUri(folio, path));
    }

    /**
     * The reader changes its folio without a state-changing operation, so it takes the key as
     * FolioActivity does.
     */
    public static ModificationKey getModificationKey(ContentImpl content) {
        try {
            // Reads the private field by reflection; a missing field or denied access surfaces as
            // IllegalStateException.
            Field field = ContentImpl.class.getDeclaredField("modificationKey");
            field.setAccessible(true);
            return (ModificationKey) field.get(content);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
