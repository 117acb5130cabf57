/*
 * Holds the Runnable forms of overlay actions that OverlayBindingActionService builds and runs.
 * OpenLinkActionTask may ask the user through a dialog, then starts an activity for the link and
 * turns a missing handler into a toast. ParallelActionTask runs a list of such tasks one after
 * another on the caller's thread, in list order.
 */
package dk.elvedex.eurowoman.content.overlays.binding;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import dk.elvedex.eurowoman.InAppBrowserActivity;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.foliomodel.OpenLinkAction;

import java.util.List;

/**
 * The runnable forms of overlay actions.
 */
public class OverlayActionTasks {
    /**
     * Opens the link in the in-app browser or through the system, asking first when the action
     * says so.
     */
    public static class OpenLinkActionTask implements Runnable {
        private final Context _context;
        private final OpenLinkAction _action;

        public OpenLinkActionTask(Context context, OpenLinkAction action) {
            _context = context;
            _action = action;
        }

        @Override
        public void run() {
            // Without confirmation the link opens at once. Otherwise open runs only from the
            // dialog's OK button, and Cancel, having no listener, just dismisses the dialog.
            if (!_action.requestNavigationConfirmation) {
                open();
                return;
            }
            new AlertDialog.Builder(_context)
                    .setMessage(_context.getString(R.string.overlays_confirm_link, _action.uri))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            open();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        private void open() {
            Uri uri = Uri.parse(_action.uri);
            DpsLog.i(DpsLogCategory.OVERLAYS, "Opening %s, in the app: %b", uri, _action.openInApplication);
            try {
                // When openInApplication is set, an explicit intent goes to InAppBrowserActivity
                // with the uri as its data; otherwise ACTION_VIEW leaves the choice of app to the
                // system.
                _context.startActivity(_action.openInApplication
                        ? new Intent(_context, InAppBrowserActivity.class).setData(uri)
                        : new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // Reached when no app can handle the link, for example a scheme nothing is
                // registered for; the user sees a toast instead of a crash.
                DpsLog.toast(DpsLogCategory.OVERLAYS, _context.getString(R.string.overlays_link_unavailable, _action.uri));
            }
        }
    }

    /**
     * Runs its tasks together, none waiting for another to finish.
     */
    public static class ParallelActionTask implements Runnable {
        private final List<Runnable> _tasks;

        public ParallelActionTask(List<Runnable> tasks) {
            _tasks = tasks;
        }

        @Override
        public void run() {
            // Each task finishes before the next starts. A task that shows a dialog returns
            // without waiting for the answer, but one that throws stops the tasks after it.
            for (Runnable task : _tasks) {
                task.run();
            }
        }
    }
}
