/*
 * Keeps the session token the server returns from a signin request, and treats having a token as
 * being signed in. signIn and signOut go through the connection factory, which injection must set
 * before either is called. setAuthToken changes the token under the object's lock and fires the
 * authentication-changed signal only when the signed-in status flips.
 */
package dk.elvedex.eurowoman.entitlement;

import dk.elvedex.eurowoman.ViewerException;
import dk.elvedex.eurowoman.ViewerExceptionCode;
import dk.elvedex.eurowoman.auth.AuthenticationProvider;
import dk.elvedex.eurowoman.net.HttpUrlConnectionFactory;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

/**
 * Signs the user in and out at the publisher's server in the settings, which hands out a session
 * token for an account it knows.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    @Inject HttpUrlConnectionFactory _connectionFactory;

    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal = new SignalFactory.SignalImpl<Boolean>();
    private String _authToken;

    @Inject
    public EntitlementService() {
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public synchronized boolean isAuthenticated() {
        return _authToken != null;
    }

    @Override
    public void signIn(String username, String password) throws ViewerException {
        Map<String, String> form = new HashMap<String, String>();
        form.put("user", username);
        form.put("password", password);
        try {
            // Any failure here leaves an earlier token in place.
            setAuthToken(HttpUrlConnectionFactory.readJson(_connectionFactory.request("signin", form)).getString("token"));
        } catch (IOException | JSONException e) {
            throw new HttpUrlConnectionFactory.ServerException(ViewerExceptionCode.BAD_RESPONSE, "No token", e);
        }
    }

    @Override
    public void signOut() throws ViewerException {
        try {
            _connectionFactory.request("signout", Collections.singletonMap("token", getAuthToken()));
        } finally {
            // This runs in finally, so the local token is cleared even when the signout request
            // fails.
            setAuthToken(null);
        }
    }

    private synchronized String getAuthToken() {
        return _authToken;
    }

    private void setAuthToken(String authToken) {
        boolean changed;
        synchronized (this) {
            // True only when going from no token to one or back; replacing one token with another
            // dispatches nothing. For example, two sign-ins in a row fire true once.
            changed = (_authToken == null) != (authToken == null);
            _authToken = authToken;
        }
        // The signal is dispatched outside the lock, so handlers that call back into this service
        // do not run while it is held.
        if (changed) {
            _authenticationChangedSignal.dispatch(authToken != null);
        }
    }
}
