/*
 * Robolectric tests of the JavaScript bridge between LibraryActivity's web view and the app's
 * services. Setup adds an asset path holding an empty library page, so the library loads that page
 * and exposes a JsApiMediator on it. Messages from the page are sent by calling _bridge.out with
 * JSON text. Messages to the page are read back from the web view's last loaded URL, a
 * javascript:window.bridge.input(json,'method') call that parse unwraps. Each test first calls
 * ready, the handshake the page performs before the services answer.
 */
package dk.elvedex.eurowoman.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.ViewGroup;

import dk.elvedex.eurowoman.LibraryActivity;
import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.operation.Operation;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.utils.AssetUtils;
import dk.elvedex.eurowoman.utils.PreferencesService;
import dk.elvedex.eurowoman.webview.DpsAbstractWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HtmlLibraryTest {
    /**
     * Kept so tests can pause and resume the same library activity.
     */
    private ActivityController<LibraryActivity> _controller;
    private LibraryActivity _activity;
    /**
     * The shadow records the last loaded URL, which is how the app's outgoing messages are read.
     */
    private ShadowWebView _page;
    /**
     * The object the page calls into; tests call out on it to act as the page.
     */
    private JsApiMediator _bridge;

    @Before
    public void startWithLibraryPage() throws Exception {
        // A publisher's page in the assets (an asset path of its own; the app ships none).
        File apk = File.createTempFile("page", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + AssetUtils.HTML_LIBRARY_PATH));
        }
        Application app = RuntimeEnvironment.getApplication();
        // addAssetPath is hidden API, so it is called through reflection; it must run before
        // start() so the activity sees the page.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), apk.getPath());
        _controller = start();
        _activity = _controller.get();
        // The library fragment wraps the web view as its first child.
        ViewGroup wrapper = (ViewGroup) _activity.getFragmentManager().findFragmentByTag("libraryFragmentTag").getView();
        _page = shadowOf((DpsAbstractWebView) wrapper.getChildAt(0));
        assertEquals("file:///android_asset/library/index.html", _page.getLastLoadedUrl());
        _bridge = (JsApiMediator) _page.getJavascriptInterface(DpsAbstractWebView.JS_BRIDGE_NAME);
    }

    @Test
    public void pageGetsEveryServiceAndAddedFolios() throws Exception {
        ready();
        Map<String, JSONObject> init = new HashMap<String, JSONObject>();
        // _initialize carries one entry per service, each with a "path" and an "update" object;
        // the map keys them by path, which also drops any duplicate paths.
        JSONArray services = input("_initialize");
        for (int i = 0; i < services.length(); i++) {
            init.put(services.getJSONObject(i).getString("path"), services.getJSONObject(i).getJSONObject("update"));
        }
        assertEquals(8, init.size());
        assertEquals(0, init.get("libraryService").getJSONArray("folioMap").length());
        assertFalse(init.get("authenticationService").getBoolean("isSignedIn"));
        assertTrue(init.get("transactionService").isNull("currentStateChangingOperation"));
        assertFalse(init.get("dialogService").getBoolean("isShowingAuthentication"));
        assertEquals("portrait", init.get("deviceService").getString("orientation"));
        assertEquals("internal", init.get("settingsService").getString("storageVolumeId"));
        assertEquals("32.3.1", init.get("configurationService").getString("applicationVersion"));
        assertTrue(init.get("analyticsService").isNull("isTrackingEnabled"));

        // With Runnable::run as the executor, doWork runs on this thread, so the operation is
        // current while the folio is added.
        final LibraryModel model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        final String[] afterAdd = new String[1];
        new Operation<Void>(model) {
            @Override
            public boolean isStateChanging() {
                return true;
            }

            @Override
            protected void doWork() {
                Folio folio = new Folio("issue-1");
                // addFolios needs the operation's own _modificationKey; LibraryRulesTest shows
                // that a fresh key is rejected.
                model.addFolios(_modificationKey, Collections.singletonList(folio));
                // A property the folio's JSON does not hold is not sent.
                folio.setVolumeId(FolioViewUtils.getModificationKey(folio), "card");
                // The URL is captured inside doWork because ending the operation sends a
                // transactionService update that replaces it.
                afterAdd[0] = _page.getLastLoadedUrl();
            }
        }.start(Runnable::run);
        JSONObject added = parse(afterAdd[0], "_update").getJSONObject(0);
        assertEquals("libraryService.folioMap", added.getString("path"));
        assertEquals("issue-1", added.getJSONArray("add").getJSONObject(0).getString("id"));
        // After the operation ends, the last message clears currentStateChangingOperation.
        JSONObject done = input("_update").getJSONObject(0);
        assertEquals("transactionService", done.getString("path"));
        assertTrue(done.getJSONObject("update").isNull("currentStateChangingOperation"));
    }

    @Test
    public void badMessagesAndUnknownServicesAreIgnored() throws Exception {
        ready();
        String sent = _page.getLastLoadedUrl();
        // Truncated JSON and an unknown service path must produce neither a dialog nor any
        // outgoing message, which the unchanged URL proves.
        _bridge.out("{\"event\":");
        _bridge.out(action("noSuchService"));
        idle();
        assertNull(_activity.getFragmentManager().findFragmentByTag("authDialog"));
        assertEquals(sent, _page.getLastLoadedUrl());
        // The page learns when the sign-in dialog shows and when it goes.
        _bridge.out(action("dialogService"));
        idle();
        // The sign-in dialog is registered under the "authDialog" tag; dismissing it must send
        // isShowingAuthentication false.
        DialogFragment dialog = (DialogFragment) _activity.getFragmentManager().findFragmentByTag("authDialog");
        assertTrue(input("_update").getJSONObject(0).getJSONObject("update").getBoolean("isShowingAuthentication"));
        dialog.dismiss();
        idle();
        assertFalse(input("_update").getJSONObject(0).getJSONObject("update").getBoolean("isShowingAuthentication"));
    }

    @Test
    public void trackingQuestionIsAskedOnce() throws Exception {
        ready();
        // The tracking prompt appears once the handshake is done.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // A pause and resume while it is open does not ask a second time.
        _controller.pause().resume();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Boolean.TRUE, MainApplication.getApplication().getApplicationGraph()
                .get(PreferencesService.class).getBoolean(R.string.key_tracker_enabled));
        JSONObject update = input("_update").getJSONObject(0);
        assertEquals("analyticsService", update.getString("path"));
        assertTrue(update.getJSONObject("update").getBoolean("isTrackingEnabled"));
        // A second library activity still leaves the same dialog as the latest one, so the prompt
        // is not shown again after an answer.
        start();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static ActivityController<LibraryActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        // Using the launch intent starts the activity as the launcher would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LibraryActivity.class, intent).setup();
    }

    private void ready() {
        // The first message names window.bridge, the prefix parse expects; the second comes
        // wrapped in an array, so out accepts both single events and arrays.
        _bridge.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"window.bridge\"}}");
        _bridge.out("[{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"2.0\",\"id\":\"page\"}}]");
        idle();
    }

    /**
     * Builds a LibraryAPIActions message that calls showAuthentication on the given service path.
     */
    private static String action(String service) {
        return "{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"action\":\"call\",\"path\":\""
                + service + "\",\"method\":\"showAuthentication\"}]}}";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONArray input(String method) throws Exception {
        return parse(_page.getLastLoadedUrl(), method);
    }

    /**
     * Asserts the URL's shape, using the URL as the failure message, then strips the wrapper;
     * "javascript:window.bridge.input([1],'_update')" with "_update" gives [1].
     */
    private static JSONArray parse(String url, String method) throws Exception {
        String prefix = "javascript:window.bridge.input(";
        String suffix = ",'" + method + "')";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
        return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
    }
}
