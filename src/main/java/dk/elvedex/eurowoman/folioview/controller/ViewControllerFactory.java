/*
 * Holds the reader's shared services, injected into fields, and creates its controllers. The
 * controllers read the package-private fields directly, so every field must be injected before the
 * first controller is created. The HUD receives ThreadUtils, while the folio and article
 * controllers receive the factory itself and take what they need from it.
 */
package dk.elvedex.eurowoman.folioview.controller;

import android.app.Activity;
import android.content.Context;

import dk.elvedex.eurowoman.content.ContentFactory;
import dk.elvedex.eurowoman.content.overlays.IOverlayDataStore;
import dk.elvedex.eurowoman.content.overlays.OverlayFactory;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.foliomodel.parser.FolioReaderException;
import dk.elvedex.eurowoman.foliomodel.parser.FolioXmlReader;
import dk.elvedex.eurowoman.folioview.gesture.FolioViewGestureDetector;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.utils.DeviceUtils;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory {
    @Inject ContentFactory _contentFactory;
    @Inject OverlayFactory _overlayFactory;
    @Inject DeviceUtils _deviceUtils;
    @Inject ThreadUtils _threadUtils;
    @Inject NavigationController _navigationController;
    @Inject FolioViewGestureDetector _gestureDetector;
    @Inject FolioXmlReader _folioXmlReader;

    @Inject
    public ViewControllerFactory() {
    }

    public HudViewController createHudViewController(Activity activity, Folio folio) {
        return new HudViewController(activity, folio, _threadUtils);
    }

    /**
     * A library folio comes without articles: they are read first. If that fails, its parse fails.
     */
    public FolioViewController createFolioController(Folio folio, Activity activity) {
        if (folio.getArticles().isEmpty()) {
            try {
                // Fills the folio's article list from its XML so the pager and TOC have pages.
                _folioXmlReader.readArticleList(folio);
            } catch (FolioReaderException e) {
                // The failure is only logged: the controller is still built, and with no articles
                // it shows an empty pager.
                DpsLog.e(DpsLogCategory.PARSER, e, "Cannot read the articles of %s", folio.getId());
            }
        }
        return new FolioViewController(folio, activity, this);
    }

    /**
     * Called by the pager adapter for each page it instantiates.
     */
    ArticleViewController createArticleViewController(Context context, Article article, IOverlayDataStore dataStore) {
        return new ArticleViewController(context, article, dataStore, this);
    }
}
