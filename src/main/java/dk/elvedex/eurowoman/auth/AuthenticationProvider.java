package dk.elvedex.eurowoman.auth;

import dk.elvedex.eurowoman.ViewerException;
import dk.elvedex.eurowoman.signal.Signal;

/**
 * Where the user signs in. The changed signal carries the new isAuthenticated value and fires on
 * the thread that signed in or out.
 */
public interface AuthenticationProvider {
    Signal<Boolean> getAuthenticationChangedSignal();

    boolean isAuthenticated();

    /**
     * Blocks; throws INVALID_CREDENTIALS for a refused account, NETWORK_UNAVAILABLE when the
     * server can't be reached.
     */
    void signIn(String username, String password) throws ViewerException;

    /**
     * Blocks; the user is signed out afterwards even when the server could not be told.
     */
    void signOut() throws ViewerException;
}
