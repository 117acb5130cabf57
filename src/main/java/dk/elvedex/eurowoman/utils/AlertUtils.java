package dk.elvedex.eurowoman.utils;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class AlertUtils {
}
