package dk.elvedex.eurowoman.foliomodel;

/**
 * One piece of an article's page: its content, and an optional thumbnail shown while it loads.
 */
public class Tile {
    public Asset content;
    public Asset browseThumbnail;
}
