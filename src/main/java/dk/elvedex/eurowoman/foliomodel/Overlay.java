package dk.elvedex.eurowoman.foliomodel;

import android.graphics.Rect;

/**
 * An interactive element placed on an article's page, at bounds per orientation.
 */
public abstract class Overlay {
    public String id;
    public Rect portraitBounds;
    public Rect landscapeBounds;
    public String contentDescriptionForAutomation;

    protected Overlay(String id) {
        this.id = id;
    }
}
