package dk.elvedex.eurowoman.auth;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.ViewerException;
import dk.elvedex.eurowoman.ViewerExceptionCode;
import dk.elvedex.eurowoman.jsapi.DialogApi;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.operation.SignIn;
import dk.elvedex.eurowoman.model.PropertyChange;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * The sign-in dialog: user name and password, passed to its activity's ISignInHandler. It closes
 * when the sign-in succeeds and shows why when it fails.
 */
public class AuthenticationFragment extends DialogFragment {
    @Inject DialogApi _dialogApi;
    @Inject LibraryModel _libraryModel;
    @Inject ThreadUtils _threadUtils;

    private EditText _username;
    private EditText _password;
    private TextView _message;
    private SignIn _signIn;
    private boolean _waiting;

    /**
     * The model reports a started operation as the new value of its current one, and a finished
     * one as the old value. Listening there from before the start catches a sign-in that ends
     * before its own signals could be joined, and the sign-in the library runs once it is free.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changedHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            final Object started = changes.get(0).getNewValue();
            final Object finished = changes.get(0).getOldValue();
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_waiting && started instanceof SignIn) {
                        _waiting = false;
                        _signIn = (SignIn) started;
                    }
                    if (finished != null && finished == _signIn) {
                        showResult(_signIn.getThrowable());
                    }
                }
            });
        }
    };

    public AuthenticationFragment() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.auth_title);
        View view = inflater.inflate(R.layout.auth_fragment, container, false);
        _username = (EditText) view.findViewById(R.id.auth_username);
        _password = (EditText) view.findViewById(R.id.auth_password);
        _message = (TextView) view.findViewById(R.id.auth_message);
        view.findViewById(R.id.auth_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                signIn();
            }
        });
        _libraryModel.getChangedSignal().add(_changedHandler);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        _dialogApi.setShowingAuthentication(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        _dialogApi.setShowingAuthentication(false);
    }

    @Override
    public void onDestroyView() {
        _libraryModel.getChangedSignal().remove(_changedHandler);
        super.onDestroyView();
    }

    private void signIn() {
        String username = _username.getText().toString();
        String password = _password.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            _message.setText(R.string.auth_empty_field);
            return;
        }
        _message.setText(null);
        _signIn = ((ISignInHandler) getActivity()).signIn(username, password);
        // The library is busy: the activity signs in once it is free, and the dialog waits to
        // show the outcome.
        _waiting = _signIn == null;
    }

    private void showResult(Throwable throwable) {
        if (throwable == null) {
            dismiss();
            return;
        }
        ViewerExceptionCode code = throwable instanceof ViewerException ? ((ViewerException) throwable).getErrorCode() : null;
        _message.setText(code == ViewerExceptionCode.INVALID_CREDENTIALS ? R.string.auth_invalid_credentials
                : code == ViewerExceptionCode.NETWORK_UNAVAILABLE ? R.string.auth_network_unavailable
                : R.string.auth_failed);
    }
}
