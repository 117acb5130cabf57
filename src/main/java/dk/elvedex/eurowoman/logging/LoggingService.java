package dk.elvedex.eurowoman.logging;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class LoggingService {
}
