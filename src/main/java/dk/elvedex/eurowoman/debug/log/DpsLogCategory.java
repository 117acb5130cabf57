package dk.elvedex.eurowoman.debug.log;

/**
 * Areas of the app; each is the tag its log lines carry.
 */
public enum DpsLogCategory {
    ACTIVITY, AUTH, DATABASE, FOLIO_CONTROLLER, FOLIO_VIEW, FOLIO_VIEWMODEL, HTML, JS_BRIDGE, LIBRARY, MODEL,
    NETWORK, OPERATION, OVERLAYS, PARSER, UTILS
}
