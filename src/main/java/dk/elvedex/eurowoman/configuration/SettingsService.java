package dk.elvedex.eurowoman.configuration;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;

import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The publisher's settings, read from the settings file in the assets. A path such as
 * "Analytics/ShowOptInDialog" names nested elements; the innermost one holds the value.
 */
@Singleton
public class SettingsService {
    public static final String SETTINGS_FILE = "settings.xml";

    private Element _root;

    @Inject
    public SettingsService() {
        try {
            InputStream stream = MainApplication.getAppContext().getAssets().open(SETTINGS_FILE);
            try {
                _root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            DpsLog.e(DpsLogCategory.UTILS, e, "Can't read %s", SETTINGS_FILE);
        }
    }

    /**
     * The text of the element at path, or null when there is none.
     */
    public String getString(String path) {
        Node node = _root;
        for (String name : path.split("/")) {
            Node child = node == null ? null : node.getFirstChild();
            while (child != null && !name.equals(child.getNodeName())) {
                child = child.getNextSibling();
            }
            node = child;
        }
        return node == null ? null : node.getTextContent().trim();
    }

    /**
     * Null when the setting is missing.
     */
    public Boolean getBoolean(String path) {
        String value = getString(path);
        return value == null ? null : Boolean.valueOf(value);
    }

    /**
     * True when the app runs as the content viewer, which signs in through the distribution
     * service rather than the entitlement service.
     */
    public boolean isAdobeContentViewer() {
        return Boolean.TRUE.equals(getBoolean("Viewer/ContentViewer"));
    }
}
