/*
 * Shows a folio's title and its cover preview, and takes its pressed-state foreground from the
 * selector styleable attribute. The view inflates no children itself, so setFolio needs the child
 * views library_cover_title and library_cover_image to be there already.
 */
package dk.elvedex.eurowoman.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.library.preview.FolioPreviewProvider;
import dk.elvedex.eurowoman.model.Folio;

import javax.inject.Inject;

/**
 * A folio's cover image and title; its selector drawable shows over it when pressed.
 */
public class CoverView extends LinearLayout {
    @Inject ImageLoader _imageLoader;
    @Inject FolioPreviewProvider _folioPreviewProvider;

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection has to happen here, because setFolio uses both injected fields.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CoverView);
        setForeground(attributes.getDrawable(R.styleable.CoverView_selector));
        // Recycling hands the TypedArray back to the framework, so it must not be read after this
        // line.
        attributes.recycle();
    }

    public void setFolio(Folio folio) {
        ((TextView) findViewById(R.id.library_cover_title)).setText(folio.getTitle());
        // The preview provider supplies the URI, and the image loader fills the cover image view
        // from it.
        _imageLoader.displayImage(_folioPreviewProvider.getPreviewUri(folio), (ImageView) findViewById(R.id.library_cover_image));
    }
}
