package dk.elvedex.eurowoman.library.settings;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class SettingsFragment {
}
