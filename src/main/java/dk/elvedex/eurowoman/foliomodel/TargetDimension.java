package dk.elvedex.eurowoman.foliomodel;

/**
 * The page size a folio was made for, by its narrow and its wide side.
 */
public class TargetDimension {
    public int narrowDimension;
    public int wideDimension;

    public TargetDimension(int narrowDimension, int wideDimension) {
        this.narrowDimension = narrowDimension;
        this.wideDimension = wideDimension;
    }

    /**
     * From a page's width and height, in either order.
     */
    public static TargetDimension fromSides(int width, int height) {
        return new TargetDimension(Math.min(width, height), Math.max(width, height));
    }
}
