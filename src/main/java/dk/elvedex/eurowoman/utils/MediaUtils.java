package dk.elvedex.eurowoman.utils;

import android.net.Uri;

import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.model.Article;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaUtils {
    @Inject
    public MediaUtils() {
    }

    /**
     * A url with a scheme is taken as it is; any other names a file under the article's folio root.
     */
    public static Uri resolve(Article article, String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() != null ? uri : FolioViewUtils.getAssetUri(article.getFolio(), url);
    }
}
