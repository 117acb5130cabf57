package dk.elvedex.eurowoman.library.preview;

/**
 * Named only in ApplicationModule's lists; nothing in the app calls it.
 */
public class FolioPreviewProviderDependencyFactory {
}
