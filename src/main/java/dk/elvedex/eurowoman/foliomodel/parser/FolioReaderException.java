package dk.elvedex.eurowoman.foliomodel.parser;

/**
 * A Folio.xml or article file that cannot be read or does not follow the folio format.
 */
public class FolioReaderException extends Exception {
    private static final long serialVersionUID = 1L;

    public FolioReaderException(String message) {
        super(message);
    }

    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
