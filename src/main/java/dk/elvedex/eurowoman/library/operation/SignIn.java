package dk.elvedex.eurowoman.library.operation;

import dk.elvedex.eurowoman.auth.AuthenticationProvider;
import dk.elvedex.eurowoman.library.model.LibraryModel;

import javax.inject.Inject;

/**
 * Signs in at the given authentication provider, or at the one the settings pick when it is null.
 * Wrong credentials end it with INVALID_CREDENTIALS and leave the user signed out.
 */
public class SignIn extends Operation<Void> {
    @Inject AuthenticationProvider _authenticationProvider;

    private final String _username;
    private final String _password;
    private final AuthenticationProvider _givenProvider;

    public SignIn(LibraryModel owner, String username, String password, AuthenticationProvider authenticationProvider) {
        super(owner);
        _username = username;
        _password = password;
        _givenProvider = authenticationProvider;
    }

    @Override
    public boolean isStateChanging() {
        return true;
    }

    @Override
    protected void doWork() throws Exception {
        (_givenProvider != null ? _givenProvider : _authenticationProvider).signIn(_username, _password);
    }
}
