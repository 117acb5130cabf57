package dk.elvedex.eurowoman.content;

import android.view.View;

import dk.elvedex.eurowoman.content.delegates.IContentLifecycle;

/**
 * A piece of an article's page (a tile or an overlay) as it is shown.
 */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();

    View getView();
}
