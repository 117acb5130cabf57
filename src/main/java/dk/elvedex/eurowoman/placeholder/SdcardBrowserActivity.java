package dk.elvedex.eurowoman.placeholder;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class SdcardBrowserActivity {
}
