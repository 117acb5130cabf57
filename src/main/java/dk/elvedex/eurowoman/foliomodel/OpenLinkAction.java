/*
 * An immutable link action from a button's link binding. OpenLinkActionTask asks first when
 * confirmation is set, then opens uri in-app or through the system.
 */
package dk.elvedex.eurowoman.foliomodel;

public class OpenLinkAction extends OverlayAction {
    public final String uri;
    public final boolean requestNavigationConfirmation;
    public final boolean openInApplication;

    public OpenLinkAction(String uri, boolean requestNavigationConfirmation, boolean openInApplication) {
        this.uri = uri;
        this.requestNavigationConfirmation = requestNavigationConfirmation;
        this.openInApplication = openInApplication;
    }
}
