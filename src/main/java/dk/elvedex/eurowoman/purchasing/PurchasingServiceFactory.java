package dk.elvedex.eurowoman.purchasing;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class PurchasingServiceFactory {
}
