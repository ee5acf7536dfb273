/*
 * Drives phone-number verification for a new registration. onCreate starts Firebase phone
 * verification for the static phoneRegister, and the callbacks object it builds receives the
 * verification id and resend token when the SMS is sent. A typed code becomes a credential when
 * the confirm button is tapped. An automatic verification first posts the number to the server,
 * which answers whether it is already registered. Only a successful Firebase sign-in opens
 * DorviliaNewRegisterActivity, and the two alert overrides show white dialogs inside KProgressHUD
 * overlays.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.goodiebag.pinview.Pinview;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.utils.FirebaseLogging;
import com.squareup.otto.Subscribe;
import com.melvavia.DeviceFitImageView;
import com.melvavia.network.UtilityNetworkService;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Verification step for a new registration's phone number. Firebase phone auth sends an SMS code.
 * On auto-verification the server is asked whether the number already exists. A successful sign-in
 * opens DorviliaNewRegisterActivity.
 */
public class RegisterVerifyActivity extends DorviliaActivity {
    private ImageView logoBlue, imgBack;
    private RelativeLayout logoRlay;
    private LinearLayout hintLlay, createAcccountLlay;
    private MainTextView otpsendText, createAccountCtxv, resendCtxv;
    private RelativeLayout createAccountRlay;
    /**
     * Holds the typed code and is set to digits-only input in initialiseViews; after automatic
     * verification its value is also filled in by code.
     */
    Pinview pinview;


    private static final String TAG = "PhoneAuthActivity";

    private FirebaseAuth mAuth;

    /**
     * Static, so both must hold values before this activity is created: phoneRegister is sent to
     * Firebase and to the server, while phoneRegisterSub is only shown in otpsendText.
     */
    public static String phoneRegister, phoneRegisterSub;
    /**
     * Text the layout gave otpsendText, captured in initialiseViews before onCreate appends
     * phoneRegisterSub to it.
     */
    public String phoneText;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    /**
     * Null until onCodeSent stores it; the confirm button will not proceed without it, and each
     * resend replaces it.
     */
    private String mVerificationId;
    /**
     * Null until onCodeSent stores it; resendVerificationCode passes it back so Firebase can send
     * a new SMS.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_register_verify);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Asks the input method to show the soft keyboard as the screen opens, ready for the
            // pin.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            // The progress stays up until onCodeSent or onVerificationFailed hides it.
            showProgress();
            onSetActionBar();

            initialiseViews();
            mAuth = FirebaseAuth.getInstance();
            // initialiseViews must run first, because it fills phoneText from the layout text that
            // this line then extends.
            otpsendText.setText(phoneText + " " + phoneRegisterSub);


            createAccountRlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click goes on only when both the id from onCodeSent and the entered pin
                    // pass isValid, and each check has its own message.
                    if (!isValid(mVerificationId, "Incorrect Confirmation Code")) {
                        return;
                    }
                    if (!isValid(pinview.getValue(), "Invalid code ")) {
                        return;
                    }
                    // Builds a credential from the stored id and the typed code; Firebase decides
                    // at sign-in whether the code matches.
                    verifyPhoneNumberWithCode(mVerificationId, "" + pinview.getValue());
                }
            });

            mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                // Firebase calls this when it verifies the number without typed input, such as
                // instant verification or an SMS read automatically. Before signing in, the number
                // is posted to the server's login/phonenumber endpoint to learn whether it is
                // already registered.
                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    try {

                        hideKeyboard();
                        showProgress();
                        mVerificationInProgress = false;
                        String url = UtilityNetworkService.GLOBAL_URL + "login/phonenumber";
                        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                            @Override
                            public void callback(String url, JSONObject object, AjaxStatus status) {
                                try {

                                    // A null response or a missing status key throws here, and the
                                    // catch below hides the progress.
                                    String statusjSONObject = object.getString("status");

                                    if (isValid(statusjSONObject)) {
                                        // "success" means the server already knows the number, so
                                        // registration stops with an alert. "error" means the
                                        // number is new, so sign-in goes ahead. Any other value
                                        // does nothing further.
                                        if (statusjSONObject.equals("success")) {
                                            setAlertOKStatusInWhite("Register Failed", "Your mobile number is already registered", "Ok");
                                        } else if (statusjSONObject.equals("error")) {
                                            Toast.makeText(RegisterVerifyActivity.this, "Mobile number not registered", Toast.LENGTH_LONG).show();
                                            // After a 900 ms pause the pin boxes are filled and
                                            // the credential Firebase delivered is signed in.
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (isValid(credential.getSmsCode())) {
                                                        pinview.setValue(credential.getSmsCode());
                                                    } else {
                                                        // No SMS code came with the credential, so the boxes
                                                        // get 100000 plus a value from 0 to 899999, which is
                                                        // always six digits. Sign-in below uses the
                                                        // credential, not this value.
                                                        Random rnd = new Random();
                                                        int n = 100000 + rnd.nextInt(900000);
                                                        pinview.setValue(Integer.toString(n));
                                                    }
                                                    signInWithPhoneAuthCredential(credential);
                                                    hideProgress();
                                                }
                                            }, 900L);
                                        }
                                    }
                                } catch (Exception e) {
                                    hideProgress();
                                    e.printStackTrace();
                                }
                            }
                        };
                        AQuery aq_reg_verf = new AQuery(RegisterVerifyActivity.this);
                        cb.header("Content-Type", "application/json");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt("phoneNumber", phoneRegister);
                        aq_reg_verf.post(url, jsonObject, JSONObject.class, cb);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Runs as soon as the request is queued, without waiting for the server's
                    // answer, so "otp_verified" is logged even when the number turns out to be
                    // registered.
                    Bundle log_data = FirebaseLogging.getConstantArgsLoggedOut(RegisterVerifyActivity.this);
                    log_data.putString("error/comment", "onVerificationCompleted");
                    FirebaseLogging.sendLog(RegisterVerifyActivity.this, "otp_verified", log_data);
                }

                // Hides the progress and tells the user why. A malformed number gets a toast and
                // an exhausted SMS quota gets a snackbar; any other error is only logged.
                @Override
                public void onVerificationFailed(FirebaseException e) {
                    Log.d(TAG, "onVerificationFailed", e);

                    mVerificationInProgress = false;
                    hideProgress();

                    if (e instanceof FirebaseAuthInvalidCredentialsException) {
                        Toast.makeText(RegisterVerifyActivity.this, "Invalid phone number format. Check the phone number you entered and the country code.", Toast.LENGTH_LONG).show();

                    } else if (e instanceof FirebaseTooManyRequestsException) {
                        Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.quata_exceed_message),
                                Snackbar.LENGTH_SHORT).show();
                    }
                    Bundle log_data = FirebaseLogging.getConstantArgsLoggedOut(RegisterVerifyActivity.this);
                    log_data.putString("error/comment", "onVerificationFailed" + e.getMessage());
                    FirebaseLogging.sendLog(RegisterVerifyActivity.this, "otp_verification_failed", log_data);
                }

                @Override
                public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                    // Both values are kept for the confirm button and for resends, and the
                    // onCodeSent of a resend replaces them.
                    mVerificationId = verificationId;
                    mResendToken = token;
                    hideProgress();
                    Bundle log_data = FirebaseLogging.getConstantArgsLoggedOut(RegisterVerifyActivity.this);
                    log_data.putString("error/comment", "onCodeSent" + verificationId);
                    FirebaseLogging.sendLog(RegisterVerifyActivity.this, "otp_sent", log_data);
                }
            };
            // Starts verification with a 60-second timeout and binds the callbacks to this
            // activity's lifecycle.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneRegister, 60, TimeUnit.SECONDS, this, mCallbacks);
            mVerificationInProgress = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to true whenever a verification request is issued, and to false when a callback
     * completes or fails.
     */
    private boolean mVerificationInProgress = false;

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    /**
     * Shared by the typed-code path and the automatic path. On success this activity starts
     * DorviliaNewRegisterActivity without finishing itself, so back returns here; on failure it
     * only logs, and the user stays on the pin screen.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("LOG:::", "signInWithCredential:success");
                            task.getResult().getUser();
                            // Update UI
                            Intent i = new Intent(RegisterVerifyActivity.this, DorviliaNewRegisterActivity.class);
                            startActivity(i);
                            Bundle log_data = FirebaseLogging.getConstantArgsLoggedOut(RegisterVerifyActivity.this);
                            log_data.putString("error/comment", "onComplete");
                            FirebaseLogging.sendLog(RegisterVerifyActivity.this, "otp_verified", log_data);
                        } else {
                            // Sign in failed
                            Log.w("LOG", "signInWithCredential:failure", task.getException());
                            Bundle log_data = FirebaseLogging.getConstantArgsLoggedOut(RegisterVerifyActivity.this);
                            log_data.putString("error/comment", "onComplete");
                            FirebaseLogging.sendLog(RegisterVerifyActivity.this, "otp_verification_failed", log_data);
                        }
                    }
                });
    }
    private void initialiseViews() {
        try {
            pinview = findViewById(R.id.pinview);
            pinview.setInputType(Pinview.InputType.NUMBER);
            imgBack = findViewById(R.id.img_back);
            logoRlay = findViewById(R.id.logo_rlay);
            logoBlue = findViewById(R.id.logo_blue);
            hintLlay = findViewById(R.id.hint_llay);
            otpsendText = findViewById(R.id.otpsend_phone_tv);
            createAcccountLlay = findViewById(R.id.create_acccount_llay);
            createAccountRlay = findViewById(R.id.create_account_rlay);
            createAccountCtxv = findViewById(R.id.create_account_ctxv);
            resendCtxv = findViewById(R.id.resend_ctxv);
            // Read before onCreate appends the number, so it holds the layout's original text.
            phoneText = otpsendText.getText().toString();


            // The resend reuses mCallbacks, so its onCodeSent overwrites mVerificationId. The
            // progress shown here is hidden by onCodeSent or onVerificationFailed.
            resendCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(RegisterVerifyActivity.this, "SMS Send", Toast.LENGTH_LONG).show();
                    resendVerificationCode(phoneRegister, mResendToken);
                    showProgress();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Issues the same request as onCreate: a 60-second timeout with the shared mCallbacks.
     */
    private void startPhoneNumberVerification(String phoneNumber) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks
        mVerificationInProgress = true;
    }

    /**
     * Passing the token from onCodeSent forces Firebase to send a new SMS; while no code has been
     * sent yet, the token is still null.
     */
    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                this,
                mCallbacks,
                token);
        mVerificationInProgress = true;
    }

    private LinearLayout actionBarTopLlay, rightLlay, leftLlay;
    private MainTextView leftTxv, titleTxv, rightTxv;
    private DeviceFitImageView backImv, rightImv;
    private RelativeLayout bottomPanel;

    /**
     * Sets up the shared top bar. The right-side items are hidden, the back icon and an empty
     * title are shown, and a tap on the left area closes the screen.
     */
    public void onSetActionBar() {
        actionBarTopLlay = findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout) findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) findViewById(R.id.back_imv);
        leftTxv = (MainTextView) findViewById(R.id.left_txv);
        titleTxv = (MainTextView) findViewById(R.id.title_txv);
        rightLlay = (LinearLayout) findViewById(R.id.right_llay);
        rightTxv = (MainTextView) findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);
        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);
        defSetText(titleTxv, "");


        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });

    }

    /**
     * Otto subscriber with an empty body, so a NotifyEvent delivered here is ignored.
     */
    @Subscribe
    public void onNotifyEvent(NotifyEvent permissionEvent) {

    }


    /**
     * Yes/no variant, built into hud_status2. Both overlays are hidden first so only this one
     * shows, and because it can't be cancelled, one of its buttons must close it. The yes button
     * runs the caller's listener; the no button closes this screen and opens SignUpActivity. "NO"
     * and "Yes" go to defSetText alongside the caller's button names.
     */
    @Override
    public void setAlertStatusInWhite(String titlee, String message, String okBtnName, String noBtnName, View.OnClickListener okClicked) {

        View alert_view = LayoutInflater.from(this).inflate(R.layout.alert_white_yes_no, null, false);
        MainTextView title_dtxv = (MainTextView) alert_view.findViewById(R.id.title_dtxv);
        MainTextView desc_dtxv = (MainTextView) alert_view.findViewById(R.id.desc_dtxv);
        MainTextView dismis_dtxv = (MainTextView) alert_view.findViewById(R.id.dismis_dtxv);
        MainTextView ok_dtxv = (MainTextView) alert_view.findViewById(R.id.ok_dtxv);

        if (isValid(titlee)) {
            defSetText(title_dtxv, titlee);
        } else {
            title_dtxv.setVisibility(View.GONE);
        }
        defSetText(desc_dtxv, message);
        defSetText(dismis_dtxv, noBtnName, "NO");
        defSetText(ok_dtxv, okBtnName, "Yes");

        hideStatus();
        hideStatus2();
        hud_status2 = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(alert_view).setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);
        showStatus2();
        ok_dtxv.setOnClickListener(okClicked);
        dismis_dtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus2();
                finish();
                Intent intent = new Intent(RegisterVerifyActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * OK-only variant in hud_status, used when the server reports that the number is already
     * registered. Tapping OK finishes this screen and then hides the overlay.
     */
    @Override
    public void setAlertOKStatusInWhite(String titlle, String message, String okBtnName) {

        View alert_view = LayoutInflater.from(this).inflate(R.layout.alert_white_ok, null, false);

        MainTextView title_dtxv = (MainTextView) alert_view.findViewById(R.id.title_dtxv);
        MainTextView desc_dtxv = (MainTextView) alert_view.findViewById(R.id.desc_dtxv);
        MainTextView ok_dtxv = (MainTextView) alert_view.findViewById(R.id.ok_dtxv);

        if (isValid(titlle)) {
            defSetText(title_dtxv, titlle);
        } else {
            title_dtxv.setVisibility(View.GONE);
        }

        defSetText(desc_dtxv, message);
        ok_dtxv.setText(okBtnName);
        hideStatus();
        hud_status = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(alert_view).setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);

        showStatus();
        ok_dtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                hideStatus();

            }
        });
    }

    /**
     * Returns null to the base class's snackbar anchor hook.
     */
    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

}
