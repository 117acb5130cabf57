package dk.elvedex.eurowoman.foliomodel;

/**
 * The orientations a folio can be shown in; NONE when none of them is possible.
 */
public enum SupportedOrientations {
    NONE, PORTRAIT_ONLY, LANDSCAPE_ONLY, BOTH
}
