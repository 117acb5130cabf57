package com.adobe.dps.sdk;

/**
 * Stand-in for the viewer SDK's service, an outside library that no registry serves. The app only
 * names it and its binder in ApplicationModule's lists, so it has no members.
 */
public class ViewerSdkService {
    public static class SdkBinder {
    }
}
