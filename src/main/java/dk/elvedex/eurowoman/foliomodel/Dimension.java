/*
 * A fixed width and height pair, built from tile attributes or overlay bounds.
 */
package dk.elvedex.eurowoman.foliomodel;

public class Dimension {
    public final int width;
    public final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
