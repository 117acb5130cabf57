package dk.elvedex.eurowoman.folioview.toc;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import dk.elvedex.eurowoman.model.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * The folio's contents: the titles of its articles in reading order, the one in view marked.
 */
public class TocListView extends ListView {
    public TocListView(Context context, List<Article> articles) {
        super(context);
        List<String> titles = new ArrayList<String>();
        for (Article article : articles) {
            titles.add(article.getTitle());
        }
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, titles));
        setChoiceMode(CHOICE_MODE_SINGLE);
        setBackgroundResource(android.R.color.background_light);
    }
}
