/*
 * Thin static wrappers over android.util.Log that use each category's enum name as the tag. The
 * message is built with String.format only when arguments are given. toast also posts a Toast
 * through the main looper using the application context.
 */
package dk.elvedex.eurowoman.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import dk.elvedex.eurowoman.MainApplication;

/**
 * Logging with String.format messages, tagged by category.
 */
public final class DpsLog {
    /**
     * Static methods only; there are no instances.
     */
    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void i(DpsLogCategory category, String format, Object... args) {
        Log.i(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // With no message of its own, this logs the throwable's string form, its class and
        // message; a null throwable logs as null.
        Log.e(category.name(), String.valueOf(throwable), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.name(), format(format, args), throwable);
    }

    /**
     * Logs the message and shows it to the user as a toast, on the main thread.
     */
    public static void toast(DpsLogCategory category, final String message) {
        Log.i(category.name(), message);
        // Posting to the main looper lets toast be called from any thread, while the log line is
        // written at once on the caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as given, so a literal percent sign works:
        // i(category, "100%") logs 100%, whereas String.format would throw on the lone %.
        return args.length == 0 ? format : String.format(format, args);
    }
}
