package dk.elvedex.eurowoman.auth;

import dk.elvedex.eurowoman.library.operation.SignIn;

/**
 * Starts a sign-in; AuthenticationFragment asks its activity through this.
 */
public interface ISignInHandler {
    /**
     * The started operation, or null when the library was busy and none was started.
     */
    SignIn signIn(String username, String password);
}
