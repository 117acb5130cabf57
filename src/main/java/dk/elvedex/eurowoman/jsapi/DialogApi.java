/*
 * Lets a page, as dialogService, ask for the sign-in dialog and see whether it is showing. The
 * call "showAuthentication" is moved to the UI thread and acts only when the current activity is a
 * LibraryActivity. The flag is set from outside through setShowingAuthentication, which sends the
 * new state to the page at once.
 */
package dk.elvedex.eurowoman.jsapi;

import android.app.Activity;

import dk.elvedex.eurowoman.LibraryActivity;
import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's dialogs a page may ask for: the call "showAuthentication" shows the sign-in dialog,
 * which tells this service when it shows and when it goes.
 */
@Singleton
public class DialogApi extends StateApiService {
    private final ThreadUtils _threadUtils;
    /**
     * False until setShowingAuthentication is first called, and it changes only there.
     */
    private boolean _showingAuthentication;

    @Inject
    public DialogApi(ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
    }

    public String getName() {
        return "dialogService";
    }

    @Override
    protected JSONObject getState() throws JSONException {
        return new JSONObject().put("isShowingAuthentication", _showingAuthentication);
    }

    public void setShowingAuthentication(boolean showing) {
        _showingAuthentication = showing;
        sendState();
    }

    @Override
    protected void call(JsApiAction action) {
        if (action.getMethod().equals("showAuthentication")) {
            // Showing a dialog touches views, so the work is posted to the UI thread. The current
            // activity is looked up when the task runs, not when the call arrives.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = MainApplication.getCurrentActivity();
                    // If the current activity is any other activity, or there is none, the call
                    // has no effect.
                    if (activity instanceof LibraryActivity) {
                        ((LibraryActivity) activity).showAuthentication();
                    }
                }
            });
        }
    }
}
