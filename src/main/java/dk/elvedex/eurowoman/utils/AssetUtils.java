package dk.elvedex.eurowoman.utils;

import dk.elvedex.eurowoman.MainApplication;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the app's assets hold.
 */
@Singleton
public class AssetUtils {
    /**
     * The HTML library page a publisher may add to the assets.
     */
    public static final String HTML_LIBRARY_PATH = "library/index.html";

    @Inject
    public AssetUtils() {
    }

    public boolean isHtmlLibraryAvailable() {
        try {
            InputStream stream = MainApplication.getAppContext().getAssets().open(HTML_LIBRARY_PATH);
            stream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String getHtmlLibraryUrl() {
        return "file:///android_asset/" + HTML_LIBRARY_PATH;
    }
}
