package dk.elvedex.eurowoman.library.operation;

import android.app.Activity;
import android.content.Intent;

import dk.elvedex.eurowoman.foliomodel.parser.FolioXmlReader;
import dk.elvedex.eurowoman.folioview.FolioActivity;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Opens a viewable folio in the reader, first reading its article list from its Folio.xml when
 * it has none (the articles are not stored).
 */
public class ViewFolio extends Operation<Void> {
    @Inject FolioXmlReader _folioXmlReader;
    @Inject ThreadUtils _threadUtils;

    private final Activity _activity;
    private final Folio _folio;

    public ViewFolio(Activity activity, Folio folio) {
        super(folio);
        _activity = activity;
        _folio = folio;
    }

    @Override
    protected void doWork() throws Exception {
        if (_folio.getArticles().isEmpty()) {
            _folioXmlReader.readArticleList(_folio);
        }
        final Intent intent = new Intent(_activity, FolioActivity.class).putExtra("folioId", _folio.getId());
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _activity.startActivity(intent);
            }
        });
    }
}
