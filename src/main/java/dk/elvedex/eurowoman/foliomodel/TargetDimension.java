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
}
