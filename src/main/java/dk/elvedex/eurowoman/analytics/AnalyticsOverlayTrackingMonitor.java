package dk.elvedex.eurowoman.analytics;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class AnalyticsOverlayTrackingMonitor {
}
