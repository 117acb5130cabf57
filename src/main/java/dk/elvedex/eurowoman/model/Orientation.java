/*
 * Lists two orientations: portrait and landscape.
 */
package dk.elvedex.eurowoman.model;

public enum Orientation {
    PORTRAIT, LANDSCAPE
}
