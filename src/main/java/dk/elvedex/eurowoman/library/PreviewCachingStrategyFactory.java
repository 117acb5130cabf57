/*
 * Singleton factory that pairs each given CoverGridView with the injected FolioPreviewProvider to
 * build a new PreviewCachingStrategy on every create call.
 */
package dk.elvedex.eurowoman.library;

import dk.elvedex.eurowoman.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreviewCachingStrategyFactory {
    @Inject
    FolioPreviewProvider _folioPreviewProvider;

    @Inject
    public PreviewCachingStrategyFactory()
    {

    }

    public PreviewCachingStrategy create(CoverGridView coverGridView) {
        return new PreviewCachingStrategy(coverGridView, _folioPreviewProvider);
    }
}
