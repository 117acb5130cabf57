/*
 * Parses each article of a folio in order of distance from a focus index, and reports a Progress
 * after each article it visits. Articles already parsed are skipped but still counted. The loop
 * checks for cancellation before every step, and an empty article list fails the operation with
 * FolioReaderException.
 */
package dk.elvedex.eurowoman.library.operation;

import dk.elvedex.eurowoman.foliomodel.parser.FolioReaderException;
import dk.elvedex.eurowoman.foliomodel.parser.FolioXmlReader;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Folio;

import java.util.List;

import javax.inject.Inject;

/**
 * Reads the article files of a folio not read yet, from the focus article outwards.
 */
public class FolioParse extends Operation<FolioParse.Progress> {
    public static class Progress {
        public final int parsedCount;
        public final int articleCount;

        Progress(int parsedCount, int articleCount) {
            this.parsedCount = parsedCount;
            this.articleCount = articleCount;
        }
    }

    @Inject
    FolioXmlReader _folioXmlReader;

    private final Folio _folio;
    private final int _focusIndex;

    public FolioParse(OperationOwner owner, Folio folio, int focusIndex) {
        super(owner);
        _folio = folio;
        _focusIndex = focusIndex;
    }

    public String getFolioId() {
        return _folio.getId();
    }

    @Override
    protected void doWork() throws Exception {
        List<Article> articles = _folio.getArticles();
        int count = articles.size();
        if (count == 0) {
            throw new FolioReaderException("The folio " + _folio.getId() + " has no articles");
        }
        // The focus is clamped into range: a focusIndex of 9 with 5 articles gives 4, and -2 gives
        // 0.
        int focus = Math.max(0, Math.min(_focusIndex, count - 1));
        int parsed = 0;
        // Steps 0, 1, 2, 3, ... visit focus, focus - 1, focus + 1, focus - 2, ...
        for (int step = 0; step < 2 * count && !isCancelled(); step++) {
            // With focus 1 and count 4, steps 0 to 7 give indices 1, 0, 2, -1, 3, -2, 4, -3, so
            // each of 1, 0, 2 and 3 is visited once. 2 * count steps are enough because no article
            // is count or more away from the focus on either side.
            int index = focus + (step % 2 == 0 ? step / 2 : -(step + 1) / 2);
            if (index >= 0 && index < count) {
                Article article = articles.get(index);
                if (!article.isParsed()) {
                    _folioXmlReader.readArticle(article);
                }
                // The count includes articles that were already parsed, so a run that is not
                // cancelled ends with parsedCount equal to articleCount.
                reportProgress(new Progress(++parsed, count));
            }
        }
    }
}
