/*
 * The send-code click checks the number, prefixes the chosen country code and starts Firebase
 * verification with mCallbacks. Firebase either completes on its own, going straight to signIn, or
 * hands over a verification id that the login button pairs with the typed pin. signIn signs in to
 * Firebase and on success runs loginWeb, which posts the same number to the server; only a
 * "dorvilia" account is stored by saveUserDataToPrefM before the dashboard opens. Progress stays
 * shown from signIn until the server answers or a step fails. onStart and onStop tell Auth when
 * this screen is in front.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.CountrySpinnerAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.model.ItemData;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.goodiebag.pinview.Pinview;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.LoginModel;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Sign-in of a registered provider: the country and mobile number get an SMS code through
 * Firebase phone auth (as in RegisterVerifyActivity); once the code signs in, the server's
 * login/phonenumber answer is stored (as SignUpActivity stores a registration) and the dashboard
 * opens, as SplachScreen routes a stored "dorvilia" user.
 */
public class LoginActivity extends DorviliaActivity {

    private static final String TAG = "LoginActivity";

    private Spinner sp;
    private CustomEditText phoneCedit;
    private Pinview pinview;
    private MainTextView otpsendText;
    private FirebaseAuth mAuth;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private String mVerificationId;
    private String phoneNumber;
    private ItemData countryData;

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, which sets an empty name, so this screen's name is given only while
        // it is visible.
        Auth.foreground(LoginActivity.class.getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Auth.foreground("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        onSetActionBar();
        mAuth = FirebaseAuth.getInstance();

        // US and Canada both use "+1", so the code alone does not tell them apart; the chosen
        // ItemData is kept in countryData so the saved country does.
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        list.add(new ItemData("+1", "US", R.drawable.usa2));
        list.add(new ItemData("+1", "Canada", R.drawable.canada2));
        list.add(new ItemData("+91", "India", R.drawable.india2));
        list.add(new ItemData("+971", "UAE", R.drawable.uae2));
        sp = findViewById(R.id.spinner);
        sp.setAdapter(new CountrySpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list));
        phoneCedit = findViewById(R.id.phone_cedit);
        otpsendText = findViewById(R.id.otpsend_phone_tv);
        pinview = findViewById(R.id.pinview);
        pinview.setInputType(Pinview.InputType.NUMBER);

        // One callback set serves every verifyPhoneNumber call from this screen.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Firebase can verify without the user typing the code; the credential then goes
                // straight to signIn.
                signIn(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Only a bad number format gets a message; every other failure is only logged.
                hideProgress();
                Log.d(TAG, "onVerificationFailed", e);
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Toast.makeText(LoginActivity.this, "Invalid phone number format. Check the phone number you entered and the country code.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                hideProgress();
                // Stored for the login button, which cannot build a credential without it.
                mVerificationId = verificationId;
                defSetText(otpsendText, "Enter the code sent to " + phoneNumber);
            }
        };

        findViewById(R.id.send_code_rlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isValidMobile(phoneCedit, "Please enter a valid mobile number")) {
                    return;
                }
                countryData = (ItemData) sp.getSelectedItem();
                // With India chosen and "12345" typed, the number becomes "+9112345"; that same
                // string goes to Firebase and later to the server.
                phoneNumber = countryData.getCode() + phoneCedit.getText();
                showProgress();
                // Firebase waits up to 60 seconds for automatic verification, and the activity is
                // passed as the scope of the callbacks.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, LoginActivity.this, mCallbacks);
            }
        });
        findViewById(R.id.login_rlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing login before onCodeSent has stored an id stops here.
                if (!isValid(mVerificationId, "Incorrect Confirmation Code")) {
                    return;
                }
                if (!isValid(pinview.getValue(), "Invalid code ")) {
                    return;
                }
                // getCredential only pairs the id with the typed code; whether the code is right
                // shows in signIn.
                signIn(PhoneAuthProvider.getCredential(mVerificationId, pinview.getValue()));
            }
        });
    }

    private void signIn(PhoneAuthCredential credential) {
        showProgress();
        // Tied to this activity, so the listener is dropped if the activity stops; on success
        // progress stays shown until loginWeb's answer.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                loginWeb();
            } else {
                hideProgress();
                Toast.makeText(LoginActivity.this, "Incorrect Confirmation Code", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Asks the server for the account of the verified number; only a provider account signs in. */
    private void loginWeb() {
        try {
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    hideProgress();
                    LoginModel loginModel = GsonUtils.getInstance().gsonToLoginModel(object);
                    // A null body or one that does not parse both end in the network error
                    // message.
                    if (object == null || loginModel == null) {
                        Toast.makeText(LoginActivity.this, "Network error, Please try again", Toast.LENGTH_LONG).show();
                    } else if ("success".equals(loginModel.getStatus()) && loginModel.getUser() != null
                            && loginModel.getUser().getRoleModel() != null
                            && "dorvilia".equals(loginModel.getUser().getRoleModel().getMainLabel())) {
                        // The raw answer is stored whole as well as field by field.
                        saveUserDataToPrefM(object.toString(), loginModel);
                        Intent dashIntent = new Intent(LoginActivity.this, DorviliaDashboardActivity.class);
                        startActivity(dashIntent);
                        // Finishing keeps the back button from returning to this screen.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "Mobile number not registered", Toast.LENGTH_LONG).show();
                    }
                }
            };
            cb.header("Content-Type", "application/json");
            JSONObject jsonObject = new JSONObject();
            // The body carries only the full number with country code, the one Firebase just
            // verified.
            jsonObject.putOpt("phoneNumber", phoneNumber);
            new AQuery(this).post(UtilityNetworkService.GLOBAL_URL + "login/phonenumber", jsonObject, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    private void saveUserDataToPrefM(String json, LoginModel loginModel) {
        PrefManager prefM = PrefManager.getInstance(this);
        MUser user = loginModel.getUser();
        prefM.saveJsonKey(json);
        prefM.saveAccessToken(loginModel.getAccessToken());
        prefM.saveUserID(user.getId());
        prefM.saveMail(user.getEmail());
        prefM.saveUserFirstName(user.getFirstName());
        prefM.saveUserUserLastName(user.getLastName());
        // The role's label and main label are stored separately; the main label is the value
        // checked as "dorvilia" above.
        prefM.saveDorviliaLabel(user.getRoleModel().getLabel());
        prefM.saveCustomerRole(user.getRoleModel().getMainLabel());
        prefM.saveCompanyID(user.getCompanyId());
        // countryData is set by the send-code click, which runs before any verification and so
        // before this point.
        prefM.saveCountry(countryData.getCountry());
        // Milliseconds since the epoch, stored as text.
        prefM.saveLoginTimeStamp(String.valueOf(System.currentTimeMillis()));
        prefM.saveisFirstTimeLogin(true);
        // Also published on NetworkService so other screens read the chosen country without
        // reading preferences.
        NetworkService.countryData = countryData;
    }

    /** Only the back control and an empty title; back closes the screen. */
    public void onSetActionBar() {
        LinearLayout leftLlay = findViewById(R.id.left_llay);
        findViewById(R.id.right_llay).setVisibility(View.INVISIBLE);
        findViewById(R.id.left_txv).setVisibility(View.INVISIBLE);
        ((DeviceFitImageView) findViewById(R.id.back_imv)).setVisibility(View.VISIBLE);
        defSetText((MainTextView) findViewById(R.id.title_txv), "");
        leftLlay.setOnClickListener(v -> finish());
    }

    @Override
    protected View getSnackbarAnchorView() {
        // No anchor view is given for snackbars on this screen.
        return null;
    }
}
