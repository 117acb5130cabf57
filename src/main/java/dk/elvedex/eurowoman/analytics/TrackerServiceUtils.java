/*
 * Asks the user in a dialog whether usage may be tracked and saves the answer as a boolean
 * preference. The dialog built last is kept, so a second call from the same activity while that
 * dialog shows is ignored.
 */
package dk.elvedex.eurowoman.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TrackerServiceUtils {
    private final PreferencesService _preferencesService;
    /**
     * The dialog built last. Its owner activity is compared with the caller to tell a repeated
     * request from a request by another activity.
     */
    private AlertDialog _prompt;

    @Inject
    public TrackerServiceUtils(PreferencesService preferencesService) {
        _preferencesService = preferencesService;
    }

    /**
     * Asks whether usage may be tracked and stores the answer under key_tracker_enabled. One
     * question at a time: while the activity shows it, it is not asked again.
     */
    public void showEnableUsageTrackerPrompt(Activity activity) {
        if (_prompt != null && _prompt.isShowing() && _prompt.getOwnerActivity() == activity) {
            return;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the allow button stores true; the deny button stores false.
                _preferencesService.setBoolean(R.string.key_tracker_enabled, which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        _prompt = new AlertDialog.Builder(activity)
                .setTitle(R.string.js_tracker_prompt_title)
                .setMessage(R.string.js_tracker_prompt_message)
                .setPositiveButton(R.string.js_tracker_prompt_allow, answer)
                .setNegativeButton(R.string.js_tracker_prompt_deny, answer)
                .setCancelable(false)
                .create();
        // Set so the check at the top can compare the showing dialog's owner with the calling
        // activity.
        _prompt.setOwnerActivity(activity);
        _prompt.show();
    }
}
