package dk.elvedex.eurowoman.auth;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into LibraryActivity, which calls none of its members.
 */
@Singleton
public class AuthenticationHandlerFactory {
    @Inject
    public AuthenticationHandlerFactory() {
    }
}
