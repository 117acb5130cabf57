package dk.elvedex.eurowoman.auth;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class AuthenticationHandler {
}
