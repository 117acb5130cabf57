package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

/**
 * Stand-in for the PDF reader library's application class, an outside library that no registry
 * serves. The app names it only in ApplicationModule's static injections, and Dagger's static
 * injection of a listed class needs at least one injected static field: the application context
 * the library works in.
 */
public class ARApp {
    @Inject static Context _context;
}
