package dk.elvedex.eurowoman.foliomodel;

/**
 * A file of a folio; uri is relative to the folio's root.
 */
public abstract class Asset {
    public final String uri;

    protected Asset(String uri) {
        this.uri = uri;
    }
}
