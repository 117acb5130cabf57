/*
 * Turns the folio's XML files into foliomodel objects by DOM parsing. readTopLevelFolioXml builds
 * a new Folio from Folio.xml and copies a stored scroll position from the database. It then shares
 * readArticleList with the overload that rereads Folio.xml from the folio's own files; readArticle
 * later fills one article with tiles and overlays. Attribute helpers throw FolioReaderException on
 * a missing or malformed required value, so one bad attribute fails the whole read. readOverlay
 * and readOverlays call each other to read the overlays nested in multi-state states.
 */
package dk.elvedex.eurowoman.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.foliomodel.Asset;
import dk.elvedex.eurowoman.foliomodel.AudioOverlay;
import dk.elvedex.eurowoman.foliomodel.ButtonOverlay;
import dk.elvedex.eurowoman.foliomodel.Dimension;
import dk.elvedex.eurowoman.foliomodel.GoToStateAction;
import dk.elvedex.eurowoman.foliomodel.HtmlAsset;
import dk.elvedex.eurowoman.foliomodel.HyperlinkOverlay;
import dk.elvedex.eurowoman.foliomodel.ImageOverlay;
import dk.elvedex.eurowoman.foliomodel.ImagePanOverlay;
import dk.elvedex.eurowoman.foliomodel.ImageSequenceOverlay;
import dk.elvedex.eurowoman.foliomodel.MultiStateOverlay;
import dk.elvedex.eurowoman.foliomodel.OnEventOverlayBinding;
import dk.elvedex.eurowoman.foliomodel.OpenLinkAction;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.foliomodel.PdfAsset;
import dk.elvedex.eurowoman.foliomodel.RasterAsset;
import dk.elvedex.eurowoman.foliomodel.ScrollableFrameOverlay;
import dk.elvedex.eurowoman.foliomodel.SupportedOrientations;
import dk.elvedex.eurowoman.foliomodel.TargetDimension;
import dk.elvedex.eurowoman.foliomodel.Tile;
import dk.elvedex.eurowoman.foliomodel.VideoOverlay;
import dk.elvedex.eurowoman.foliomodel.WebviewOverlay;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.utils.ModificationKey;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads Folio.xml (the folio, its articles) and each article's file (its tiles and overlays). All
 * paths are relative to the folio's root.
 */
@Singleton
public class FolioXmlReader {
    /**
     * Indexed by the result of choice over both, portrait and landscape, so its order must match
     * those values; NONE is never produced here.
     */
    private static final SupportedOrientations[] ORIENTATIONS = {
            SupportedOrientations.BOTH, SupportedOrientations.PORTRAIT_ONLY, SupportedOrientations.LANDSCAPE_ONLY};

    @Inject
    public FolioXmlReader() {
    }

    /**
     * A new folio, at the reading position stored for its id, if any.
     */
    public Folio readTopLevelFolioXml(InputStream stream, Uri folioDir) throws FolioReaderException {
        // parse closes the stream whether or not it succeeds.
        Element root = parse(stream, "folio");
        Folio folio = new Folio(required(root, "id"));
        ModificationKey key = FolioViewUtils.getModificationKey(folio);
        // Only a missing title falls back to the id; an empty title attribute stays empty.
        folio.setTitle(key, root.hasAttribute("title") ? root.getAttribute("title") : folio.getId());
        // A fallback of 0 makes version required, because number returns its fallback only when it
        // is positive. number also rejects 0, so a folio needs version 1 or more.
        folio.setVersion(key, number(root, "version", 0));
        folio.setRootUri(key, folioDir.toString());
        // A missing orientation reads as both. portrait gives index 1, which is PORTRAIT_ONLY, and
        // any unlisted value throws.
        folio.setSupportedOrientations(key, ORIENTATIONS[choice(root, "orientation", "both", "portrait", "landscape")]);
        // A missing or left binding is index 0 and gives false; only right gives true.
        folio.setRightBinding(key, choice(root, "binding", "left", "right") == 1);
        try {
            Folio stored = Folio.getDao().queryForId(folio.getId());
            if (stored != null) {
                folio.setScrollPosition(key, stored.getScrollPosition());
            }
        } catch (SQLException e) {
            // A database failure is only logged, so the folio still loads, just without the stored
            // position.
            DpsLog.e(DpsLogCategory.DATABASE, e);
        }
        readArticleList(folio, root, key);
        return folio;
    }

    /**
     * For a library folio, whose articles are not stored.
     */
    public void readArticleList(Folio folio) throws FolioReaderException {
        // Rereads Folio.xml from the folio's files with a fresh modification key; the root element
        // must still be folio.
        readArticleList(folio, read(folio, "Folio.xml", "folio"), FolioViewUtils.getModificationKey(folio));
    }

    private void readArticleList(Folio folio, Element root, ModificationKey key) throws FolioReaderException {
        // Both sides are required positive numbers, and fromSides sorts them. Width 1024 and
        // height 768 give narrow 768 and wide 1024, and so does the reverse.
        folio.setTargetDimension(key, TargetDimension.fromSides(number(root, "width", 0), number(root, "height", 0)));
        for (Element element : children(root, "article")) {
            String id = required(element, "id");
            // id and file are required; a missing title falls back to the id.
            Article article = new Article(folio, id, element.hasAttribute("title") ? element.getAttribute("title") : id, required(element, "file"));
            // A missing value, or any value other than true in any case, reads as false.
            article.setTrustedContent(Boolean.parseBoolean(element.getAttribute("trusted")));
            article.setNamedAnchor(optional(element, "anchor"));
            folio.getArticles().add(article);
            // Articles keep document order in the list. With duplicate ids both stay in the list,
            // but the map keeps the later one.
            folio.getPartsMap().put(article.getId(), article);
        }
        // Checked after the loop, so a folio file without any article element fails the read.
        if (folio.getArticles().isEmpty()) {
            throw new FolioReaderException("The folio has no articles");
        }
    }

    /**
     * Fills in the article and marks it parsed, unless another parse did first.
     */
    public void readArticle(Article article) throws FolioReaderException {
        // The article's file path is relative to the folio's root, and its root element must be
        // article.
        Element root = read(article.getFolio(), article.getFile(), "article");
        List<Tile> tiles = new ArrayList<Tile>();
        for (Element element : children(root, "tile")) {
            tiles.add(readTile(element));
        }
        // Tiles and overlays are parsed into local lists first. A parse error therefore throws
        // before the article is touched, and the lock is held only for the copy.
        List<Overlay> overlays = new ArrayList<Overlay>();
        readOverlays(root, overlays);
        synchronized (article) {
            // Checked under the article's lock. When two threads parse the same article, only the
            // first to get here adds its results and the other's are dropped, so nothing is added
            // twice.
            if (!article.isParsed()) {
                article.getTiles().addAll(tiles);
                article.getOverlays().addAll(overlays);
                article.setParsed();
            }
        }
    }

    /**
     * A raster tile's width and height give its aspect; else a tile is one page.
     */
    private Tile readTile(Element element) throws FolioReaderException {
        String src = required(element, "src");
        int type = choice(element, "type", "image", "pdf", "html");
        // Once width is given, height is required too; with no width, neither is read and size is
        // null.
        Dimension size = element.hasAttribute("width") ? new Dimension(number(element, "width", 0), number(element, "height", 0)) : null;
        Tile tile = new Tile();
        // Type 0 is image, 1 is pdf and anything else is html. page counts from 1 and defaults to
        // 1, so page 3 becomes pageIndex 2 and no page gives 0.
        tile.content = type == 0 ? new RasterAsset(src, size) : type == 1 ? new PdfAsset(src, number(element, "page", 1) - 1) : new HtmlAsset(src);
        if (element.hasAttribute("thumbnail")) {
            tile.browseThumbnail = new RasterAsset(element.getAttribute("thumbnail"), size);
        }
        return tile;
    }

    private static Element read(Folio folio, String path, String rootName) throws FolioReaderException {
        try {
            return parse(FolioViewUtils.openAsset(folio, path), rootName);
        } catch (IOException e) {
            throw new FolioReaderException("Cannot open " + path, e);
        }
    }

    private static Element parse(InputStream stream, String rootName) throws FolioReaderException {
        Element root;
        try (InputStream in = stream) {
            // The factory is not namespace-aware by default, so getTagName below returns the name
            // as written, prefix included.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new FolioReaderException("Malformed " + rootName + " file", e);
        }
        // The root name must match exactly, which also tells a folio file from an article file.
        if (!root.getTagName().equals(rootName)) {
            throw new FolioReaderException("Expected <" + rootName + "> but found <" + root.getTagName() + ">");
        }
        return root;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> children = new ArrayList<Element>();
        // Takes direct children only, in document order, skipping text and comments. Overlays
        // inside a state are thus not collected at the article level; they are read through their
        // state.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
                children.add((Element) node);
            }
        }
        return children;
    }

    private static String required(Element element, String name) throws FolioReaderException {
        if (!element.hasAttribute(name)) {
            throw new FolioReaderException("<" + element.getTagName() + "> has no " + name);
        }
        return element.getAttribute(name);
    }

    // A positive fallback stands for a missing attribute.
    private static int number(Element element, String name, int fallback) throws FolioReaderException {
        if (!element.hasAttribute(name) && fallback > 0) {
            return fallback;
        }
        String value = required(element, name).trim();
        // The pattern allows leading zeros, then a nonzero digit and at most eight more. So 0,
        // signs, decimals and ten-digit values fail, and the largest value accepted, 999999999,
        // fits in an int, so parseInt cannot overflow. For example, 007 gives 7.
        if (!value.matches("0*[1-9][0-9]{0,8}")) {
            throw new FolioReaderException("<" + element.getTagName() + "> needs a positive number as " + name);
        }
        return Integer.parseInt(value);
    }

    // The value's index among values; a missing attribute is the first.
    private static int choice(Element element, String name, String... values) throws FolioReaderException {
        // Matching is exact and case-sensitive, so a binding of Right is unknown and throws.
        String value = element.hasAttribute(name) ? element.getAttribute(name) : values[0];
        int index = Arrays.asList(values).indexOf(value);
        if (index >= 0) {
            return index;
        }
        throw new FolioReaderException("<" + element.getTagName() + "> has an unknown " + name + ": " + value);
    }

    /**
     * Reads one overlay element; null for one the reader does not show. The overlays of a
     * multi-state's states are read the same way, with bounds relative to the multi-state.
     */
    Overlay readOverlay(Element element) throws FolioReaderException {
        String id = required(element, "id");
        // Bounds are parsed before the type is looked at, so malformed bounds fail the read even
        // for an overlay of unknown type.
        Rect portrait = bounds(element, "portrait");
        Rect landscape = bounds(element, "landscape");
        Overlay overlay;
        // A missing type attribute matches no case and takes the default branch.
        switch (element.getAttribute("type")) {
            case "image":
                ImageOverlay image = new ImageOverlay(id);
                // Each orientation's asset takes its size from that orientation's bounds; missing
                // bounds leave a raster asset's size null.
                image.portraitAsset = asset(element, "portraitSrc", portrait);
                image.landscapeAsset = asset(element, "landscapeSrc", landscape);
                image.portraitPdfThumbnail = asset(element, "portraitThumbnail", portrait);
                image.landscapePdfThumbnail = asset(element, "landscapeThumbnail", landscape);
                overlay = image;
                break;
            case "hyperlink":
                HyperlinkOverlay link = new HyperlinkOverlay(id);
                link.uri = required(element, "url");
                link.openInApplication = flag(element, "openInApp");
                link.requestNavigationConfirmation = flag(element, "confirm");
                link.upStateAssetUri = optional(element, "upSrc");
                link.downStateAssetUri = optional(element, "downSrc");
                overlay = link;
                break;
            case "button":
                ButtonOverlay button = new ButtonOverlay(id);
                // One asset object serves both orientations, and since no bounds are passed, a
                // raster asset here has no size.
                button.portraitNormalAsset = button.landscapeNormalAsset = asset(element, "upSrc", null);
                button.portraitDownAsset = button.landscapeDownAsset = asset(element, "downSrc", null);
                for (Element action : children(element, "action")) {
                    OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
                    // A missing action type means link. A state action needs a step holding
                    // exactly one whole number, which may be negative or zero; a step of -1 moves
                    // back one state.
                    binding.action = choice(action, "type", "link", "state") == 0
                            ? new OpenLinkAction(required(action, "url"), flag(action, "confirm"), flag(action, "openInApp"))
                            : new GoToStateAction(required(action, "target"), integers(action, "step", 1)[0]);
                    button.bindings.add(binding);
                }
                overlay = button;
                break;
            case "multistate":
                MultiStateOverlay multiState = new MultiStateOverlay(id);
                for (Element stateElement : children(element, "state")) {
                    MultiStateOverlay.State state = new MultiStateOverlay.State(required(stateElement, "id"));
                    // States are read recursively, so a state may hold further multi-state
                    // overlays; its overlays keep document order.
                    readOverlays(stateElement, state.overlays);
                    multiState.states.add(state);
                }
                // initial counts from 1 and defaults to 1. number keeps it at least 1, so the
                // index is never negative.
                multiState.initialStateIndex = number(element, "initial", 1) - 1;
                // This also rejects a multi-state without states, since index 0 is not below a
                // size of 0. For example, initial 3 with two states gives index 2 and throws.
                if (multiState.initialStateIndex >= multiState.states.size()) {
                    throw new FolioReaderException("The multi-state overlay " + id + " has no state " + (multiState.initialStateIndex + 1));
                }
                multiState.autoplay = flag(element, "autoplay");
                multiState.autoplayDelayMillis = number(element, "delay", 2000);
                multiState.loop = flag(element, "loop");
                overlay = multiState;
                break;
            case "web":
                WebviewOverlay web = new WebviewOverlay(id);
                web.url = required(element, "url");
                overlay = web;
                break;
            case "video":
                VideoOverlay video = new VideoOverlay(id);
                video.url = required(element, "url");
                overlay = video;
                break;
            case "scrollable":
                ScrollableFrameOverlay frame = new ScrollableFrameOverlay(id);
                frame.imageUri = required(element, "src");
                frame.horizontal = flag(element, "horizontal");
                overlay = frame;
                break;
            case "sequence":
                ImageSequenceOverlay sequence = new ImageSequenceOverlay(id);
                // Entries are trimmed, and since String.split drops trailing empty strings, a
                // trailing comma adds no frame.
                for (String frameUri : required(element, "frames").split(",")) {
                    sequence.frameUris.add(frameUri.trim());
                }
                sequence.fps = number(element, "fps", 10);
                sequence.autoplay = flag(element, "autoplay");
                sequence.loop = flag(element, "loop");
                overlay = sequence;
                break;
            case "pan":
                ImagePanOverlay pan = new ImagePanOverlay(id);
                pan.imageUri = required(element, "src");
                overlay = pan;
                break;
            case "audio":
                AudioOverlay audio = new AudioOverlay(id);
                audio.url = required(element, "url");
                audio.playImageUri = optional(element, "playSrc");
                audio.pauseImageUri = optional(element, "pauseSrc");
                overlay = audio;
                break;
            default:
                DpsLog.w(DpsLogCategory.PARSER, "The overlay %s has an unknown type: %s", id, element.getAttribute("type"));
                return null;
        }
        overlay.portraitBounds = portrait;
        overlay.landscapeBounds = landscape;
        overlay.contentDescriptionForAutomation = optional(element, "description");
        return overlay;
    }

    /**
     * The overlays of the parent's overlay elements; those of unknown types are left out.
     */
    private void readOverlays(Element parent, List<Overlay> overlays) throws FolioReaderException {
        for (Element element : children(parent, "overlay")) {
            Overlay overlay = readOverlay(element);
            if (overlay != null) {
                overlays.add(overlay);
            }
        }
    }

    /**
     * "x,y,width,height"; null when the attribute is missing.
     */
    private static Rect bounds(Element element, String name) throws FolioReaderException {
        if (!element.hasAttribute(name)) {
            return null;
        }
        int[] values = integers(element, name, 4);
        // Rect takes edges, so width and height are added to the origin: 10,20,300,200 gives left
        // 10, top 20, right 310 and bottom 220.
        return new Rect(values[0], values[1], values[0] + values[2], values[1] + values[3]);
    }

    private static int[] integers(Element element, String name, int count) throws FolioReaderException {
        String[] parts = required(element, name).split(",");
        // The count must match exactly, so 1,2,3 for four values fails. Parts are trimmed and may
        // be signed.
        if (parts.length == count) {
            try {
                int[] values = new int[count];
                for (int i = 0; i < count; i++) {
                    values[i] = Integer.parseInt(parts[i].trim());
                }
                return values;
            } catch (NumberFormatException e) {
                // Reported below with the wrong count.
            }
        }
        throw new FolioReaderException("<" + element.getTagName() + "> needs " + count + " whole numbers as " + name);
    }

    /**
     * A ".pdf" file is the element's page (from 1) of it; any other an image of the bounds' size.
     */
    private static Asset asset(Element element, String name, Rect bounds) throws FolioReaderException {
        String src = optional(element, name);
        if (src == null) {
            return null;
        }
        // The .pdf test is case-sensitive, and page is read from the same element, so an image
        // overlay's portrait and landscape PDF assets share one page.
        return src.endsWith(".pdf") ? new PdfAsset(src, number(element, "page", 1) - 1)
                : new RasterAsset(src, bounds == null ? null : new Dimension(bounds.width(), bounds.height()));
    }

    private static String optional(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static boolean flag(Element element, String name) {
        // A missing attribute is false, like any value other than true in any case.
        return Boolean.parseBoolean(element.getAttribute(name));
    }
}
