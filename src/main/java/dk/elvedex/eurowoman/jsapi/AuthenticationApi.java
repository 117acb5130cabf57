/*
 * Reports to a page, as authenticationService, whether the user is signed in, as the library model
 * says, and lets the page sign out. On activation it follows the model's change signal and sends
 * the state again only when isSignedIn is among the changed properties.
 */
package dk.elvedex.eurowoman.jsapi;

import dk.elvedex.eurowoman.library.model.LibraryModel;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in state; a page signs out with the call "signOut" (it signs in through dialogService).
 */
@Singleton
public class AuthenticationApi extends StateApiService {
    private final LibraryModel _libraryModel;

    @Inject
    public AuthenticationApi(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
    }

    public String getName() {
        return "authenticationService";
    }

    @Override
    public JSONObject onActivate() {
        sendStateOn(_libraryModel.getChangedSignal(), "isSignedIn");
        return super.onActivate();
    }

    @Override
    protected JSONObject getState() throws JSONException {
        return new JSONObject().put("isSignedIn", _libraryModel.isSignedIn());
    }

    @Override
    protected void call(JsApiAction action) {
        // Any other method name is ignored and gets no reply.
        if (action.getMethod().equals("signOut")) {
            _libraryModel.signOut();
        }
    }
}
