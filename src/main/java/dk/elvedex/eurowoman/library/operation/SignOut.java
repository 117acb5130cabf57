/*
 * A state-changing operation owned by the library model. Its work is one signOut call on the
 * injected provider, and any exception from that call is recorded as the operation's failure.
 */
package dk.elvedex.eurowoman.library.operation;

import dk.elvedex.eurowoman.auth.AuthenticationProvider;
import dk.elvedex.eurowoman.library.model.LibraryModel;

import javax.inject.Inject;

/**
 * Ends the session at the authentication provider the settings pick.
 */
public class SignOut extends Operation<Void> {
    @Inject AuthenticationProvider _authenticationProvider;

    public SignOut(LibraryModel owner) {
        super(owner);
    }

    @Override
    public boolean isStateChanging() {
        return true;
    }

    @Override
    protected void doWork() throws Exception {
        _authenticationProvider.signOut();
    }
}
