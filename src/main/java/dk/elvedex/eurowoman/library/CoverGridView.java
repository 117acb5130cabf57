/*
 * Shows folios as a grid of cover views, with the newest publication date first. setFolios
 * replaces the whole list, sorts it and notifies the adapter, which reads from that same list.
 * Because the list changes only there, setFolios belongs on the UI thread like any other adapter
 * change.
 */
package dk.elvedex.eurowoman.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.model.Folio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The library's folios as a grid of covers, the newest issue first.
 */
public class CoverGridView extends GridView {
    private final List<Folio> _folios = new ArrayList<Folio>();

    private final BaseAdapter _adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return _folios.size();
        }

        @Override
        public Folio getItem(int position) {
            return _folios.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so an id holds only until the next setFolios reorders
            // the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is and only given its new folio. A new one is
            // inflated from library_cover, whose root must be a CoverView or the cast fails.
            CoverView cover = (CoverView) (convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.library_cover, parent, false));
            cover.setFolio(_folios.get(position));
            return cover;
        }
    };

    public CoverGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(_adapter);
    }

    public void setFolios(Collection<Folio> folios) {
        _folios.clear();
        _folios.addAll(folios);
        _folios.sort(new Comparator<Folio>() {
            @Override
            public int compare(Folio left, Folio right) {
                // The newest date first, folios without one last; the same date goes by id.
                Date leftDate = left.getPublicationDate();
                Date rightDate = right.getPublicationDate();
                int order;
                if (leftDate == null) {
                    // When left has no date and right has one, 1 puts left after right.
                    order = rightDate == null ? 0 : 1;
                } else if (rightDate == null) {
                    order = -1;
                } else {
                    // The arguments are reversed to sort in descending order: when left has the
                    // later date, the result is negative, so left comes first.
                    order = rightDate.compareTo(leftDate);
                }
                // The id tie-break gives folios with equal or missing dates a fixed order, so the
                // grid does not reshuffle them between calls.
                return order != 0 ? order : left.getId().compareTo(right.getId());
            }
        });
        // Without this notification the grid would keep showing the old count and items.
        _adapter.notifyDataSetChanged();
    }
}
