package dk.elvedex.eurowoman.foliomodel;

/**
 * An image of the given size.
 */
public class RasterAsset extends Asset {
    public final Dimension size;

    public RasterAsset(String uri, Dimension size) {
        super(uri);
        this.size = size;
    }
}
