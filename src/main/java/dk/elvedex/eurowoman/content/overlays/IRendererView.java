package dk.elvedex.eurowoman.content.overlays;

import android.view.View;

/**
 * Draws one asset into its view.
 */
public interface IRendererView<T> {
    T getAsset();

    View getView();

    /**
     * Draws the asset off the main thread where it can; the runnable runs on the main thread once
     * the drawing shows.
     */
    void render(Runnable onRendered);

    /**
     * Frees what the drawing holds; render draws it again.
     */
    void release();
}
