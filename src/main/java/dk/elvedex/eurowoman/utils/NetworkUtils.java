package dk.elvedex.eurowoman.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into LibraryActivity, which calls none of its members.
 */
@Singleton
public class NetworkUtils {
    @Inject
    public NetworkUtils() {
    }
}
