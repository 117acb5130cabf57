/*
 * An asset read as HTML; readTile makes one for html tiles.
 */
package dk.elvedex.eurowoman.foliomodel;

public class HtmlAsset extends Asset {
    public HtmlAsset(String uri) {
        super(uri);
    }
}
