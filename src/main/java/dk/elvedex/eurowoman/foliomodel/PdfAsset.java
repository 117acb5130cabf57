package dk.elvedex.eurowoman.foliomodel;

/**
 * One page of a PDF file; pageIndex counts from 0.
 */
public class PdfAsset extends Asset {
    public final int pageIndex;

    public PdfAsset(String uri, int pageIndex) {
        super(uri);
        this.pageIndex = pageIndex;
    }
}
