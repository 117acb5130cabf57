/*
 * Keeps a status line and a single button in step with the library model's signed-in state. The
 * change handler is registered only while the view is attached, so model changes reach it only
 * while it is in a window. The handler ignores what the change list holds and re-reads the sign-in
 * state on the UI thread. The button either signs out through the model or asks the hosting
 * LibraryActivity to show authentication.
 */
package dk.elvedex.eurowoman.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.elvedex.eurowoman.LibraryActivity;
import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.model.PropertyChange;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * The library's sign-in banner: offers sign-in while signed out and sign-out while signed in.
 */
public class EntitlementBannerView extends LinearLayout {
    @Inject LibraryModel _libraryModel;
    @Inject ThreadUtils _threadUtils;

    private final TextView _status;
    private final Button _button;
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changedHandler =
            new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
                @Override
                public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
                    // Posting to the UI thread lets the signal fire from any thread, since refresh
                    // writes to views.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            };

    public EntitlementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // This attaches auth_banner's views to this layout, which the findViewById calls below
        // depend on.
        inflate(context, R.layout.auth_banner, this);
        _status = (TextView) findViewById(R.id.auth_banner_status);
        _button = (Button) findViewById(R.id.auth_banner_button);
        _button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (_libraryModel.isSignedIn()) {
                    _libraryModel.signOut();
                } else {
                    ((LibraryActivity) getContext()).showAuthentication();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        _libraryModel.getChangedSignal().add(_changedHandler);
        // Refreshing on attach picks up changes made while the view was detached and no handler
        // was listening.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the handler on detach stops the model's signal from keeping a reference to a
        // view that has left the window.
        _libraryModel.getChangedSignal().remove(_changedHandler);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        boolean signedIn = _libraryModel.isSignedIn();
        _status.setText(signedIn ? R.string.auth_signed_in : R.string.auth_signed_out);
        _button.setText(signedIn ? R.string.auth_sign_out : R.string.auth_sign_in);
    }
}
