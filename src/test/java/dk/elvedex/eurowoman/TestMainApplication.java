package dk.elvedex.eurowoman;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The application Robolectric runs in tests (found by its name): at the end of each test it lets
 * go of the process-wide database helper and image loader, so the next test starts afresh.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onTerminate() {
        OpenHelperManager.releaseHelper();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        super.onTerminate();
    }
}
