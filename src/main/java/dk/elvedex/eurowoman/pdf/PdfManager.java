/*
 * Renders single pages of a folio's PDF assets into bitmaps, opening each PDF once and reusing the
 * open renderer for later pages. renderPage gets the renderer under the manager's lock, then draws
 * outside the lock through MuPdfLibrary. closeDocuments drops every cached renderer, so the next
 * page request opens its file again.
 */
package dk.elvedex.eurowoman.pdf;

import android.graphics.Bitmap;

import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.foliomodel.PdfAsset;
import dk.elvedex.eurowoman.model.Folio;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import pdfrender.PdfPageRenderer;

/**
 * Keeps the PDF files of the folio being read open, one document per file, and draws their pages.
 */
@Singleton
public class PdfManager {
    /**
     * Keyed by the resolved asset URI as a string, so any paths that resolve to the same URI share
     * one renderer.
     */
    private final Map<String, PdfPageRenderer> _documents = new HashMap<String, PdfPageRenderer>();

    @Inject
    public PdfManager() {
    }

    public Bitmap renderPage(Folio folio, PdfAsset asset, int width, int height, boolean transparent) throws IOException {
        return MuPdfLibrary.renderPage(getDocument(folio, asset.uri), asset.pageIndex, width, height, transparent);
    }

    /**
     * Synchronized so that two threads asking for the same uncached file do not each open it.
     */
    private synchronized PdfPageRenderer getDocument(Folio folio, String path) throws IOException {
        String key = FolioViewUtils.getAssetUri(folio, path).toString();
        PdfPageRenderer document = _documents.get(key);
        if (document == null) {
            try (InputStream in = FolioViewUtils.openAsset(folio, path)) {
                document = new PdfPageRenderer(in);
            }
            _documents.put(key, document);
        }
        return document;
    }

    public synchronized void closeDocuments() {
        _documents.clear();
    }
}
