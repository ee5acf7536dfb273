/*
 * Runs the provider sign-up screen, which offers two entry routes: a phone number with a
 * country-code spinner, and a Facebook login. The phone route validates the number, stores the
 * chosen country and the full number in static fields on NetworkService and
 * RegisterVerifyActivity, then opens either the verification screen or the registration form,
 * depending on NetworkService.isRelease. The Facebook route waits for the LoginButton callback,
 * fetches the profile with a Graph "me" request and passes name, email and picture URL as extras
 * to DorviliaNewRegisterActivity. registerWeb posts a registration model to the server and stores
 * its response in shared fields (registrationModel, userModel, jsonString, mainLabel); after a 600
 * ms delay it saves them to PrefManager and routes by role. Facebook results reach the login
 * callback only because onActivityResult forwards them to the CallbackManager created in onCreate.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.CountrySpinnerAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.model.ItemData;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.ToastHandler;
import com.melvavia.model.dorvilia.MRoleModel;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.model.dorvilia.ModelFacebook;
import com.melvavia.model.dorvilia.ModelPhoneLogin;
import com.melvavia.model.dorvilia.post.PRegistrationModel;
import com.melvavia.model.dorvilia.post.PostRegisterModel;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends DorviliaActivity {

    public Spinner sp;
    public RelativeLayout signup_rlay;

    /**
     * Filled from the Graph response in the Facebook callback; only FName is read again later, by
     * saveUserDataToPrefM.
     */
    public String FName;
    public String FFname;
    public String FLname;
    public String FEmail;
    public String label;
    private String qbID;
    String acessToken;
    String userid;
    private ModelPhoneLogin modelRegister;
    ModelFacebook facebookModel;
    /**
     * Set to registrationModel.getUser() in the register callback, so both fields refer to the
     * same user object; saveUserDataToPrefM and the delayed role check read them.
     */
    MUser userModel;
    Context context;
    PRegistrationModel registrationModel;

    private RelativeLayout logoRlay;
    private RelativeLayout facebookRlay;
    private LoginButton loginButton;
    private CustomEditText phoneCedit;
    /**
     * Created in onCreate; onActivityResult passes every result to it, and that is how the
     * LoginButton callback gets fired.
     */
    CallbackManager callbackManager;
    private LinearLayout leftLlay, actionBarTopLlay, rightLlay;
    private DeviceFitImageView backImv, rightImv;
    private RelativeLayout bottomPanel;
    private MainTextView titleTxv, leftTxv, rightTxv;
    PrefManager prefM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs in one try block, so an exception is only printed and the views after the
        // failing step stay unassigned.
        try {
            fbLogout();
            setContentView(R.layout.activity_sign_up);
            context = SignUpActivity.this;
            prefM = PrefManager.getInstance(this);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
            onSetActionBar();
            // Runs before the LoginButton is looked up and before the CallbackManager is created,
            // which both come later in this method.
            FacebookSdk.sdkInitialize(SignUpActivity.this);

            // Each entry holds the dial code, the label and the flag drawable; US and Canada both
            // use "+1", and phoneVerifyWeb reads only the code.
            ArrayList<ItemData> list = new ArrayList<ItemData>();
            list.add(new ItemData("+1","US", R.drawable.usa2));
            // The "com.dorvilia.pamprovider" build offers only US. Other builds also list Canada,
            // India and UAE. US is always first, so it is the default spinner selection and the
            // list is never empty.
            if (!getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider")){
                list.add(new ItemData("+1","Canada", R.drawable.canada2));
                list.add(new ItemData("+91","India", R.drawable.india2));
                list.add(new ItemData("+971","UAE", R.drawable.uae2));}


            sp = (Spinner) findViewById(R.id.spinner);
            CountrySpinnerAdapter adapter = new CountrySpinnerAdapter(SignUpActivity.this, R.layout.spinner_item, R.id.txt, list);
            sp.setAdapter(adapter);
            logoRlay = (RelativeLayout) findViewById(R.id.logo_rlay);
            phoneCedit = (CustomEditText) findViewById(R.id.phone_cedit);

            facebookRlay = (RelativeLayout) findViewById(R.id.facebook_rlay);
            // The visible Facebook panel only forwards a tap to the LoginButton; loginButton is
            // assigned a few lines below, before any tap can arrive.
            facebookRlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginButton.performClick();
                }
            });
            loginButton = (LoginButton) findViewById(R.id.login_button);
            loginButton.setReadPermissions("user_friends","email");
            callbackManager = CallbackManager.Factory.create();
            loginButton = (LoginButton) findViewById(R.id.login_button);
            // This second call sets the permission list the button actually requests:
            // public_profile, email, user_birthday and user_friends.
            loginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
            loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The Graph "me" request uses the token from the successful login; its
                    // callback runs once the asynchronous call started below finishes.
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            Log.v("LoginActivity Response ", response.toString());
                            // Stays null when the response has no "picture" entry, and is then
                            // passed as a null "imageUrl" extra.
                            String faPath = null;
                            try {
                                JSONObject resultJson = response.getJSONObject();
                                facebookModel = GsonUtils.getInstance().gsonToModelFacebook(resultJson);
                                // Requesting picture.type(large) in the fields below puts the URL
                                // under picture.data.url, which is the path read here.
                                if (resultJson.has("picture")){
                                    faPath = resultJson.getJSONObject("picture").getJSONObject("data").getString("url");}
                                // Names come from the callback's object while the email comes from
                                // the parsed model; getString throws when a field is absent, and
                                // the catch below handles that.
                                FName = object.getString("name");
                                FFname = object.getString("first_name");
                                FLname = object.getString("last_name");
                                // Without an email the user cannot continue: an alert asks them to
                                // allow email access and the Facebook session is logged out.
                                if (isValid(facebookModel.getEmail())){

                                    FEmail = facebookModel.getEmail();
                                    Log.v("Email = ", " " + FEmail);
                                    PostRegisterModel registerModel = new PostRegisterModel();
                                    registerModel.setFirstName(FFname);
                                    registerModel.setEmail(FEmail);
                                    registerModel.setLastName(FLname);
                                    registerModel.setLoginType("facebook");
                                    // finish() removes this screen, so going back from the
                                    // registration form does not land on sign-up again.
                                    Intent intent = new Intent(SignUpActivity.this,DorviliaNewRegisterActivity.class);
                                    intent.putExtra("from","facebook");
                                    intent.putExtra("firstName",FFname);
                                    intent.putExtra("email",FEmail);
                                    intent.putExtra("lastName",FLname);
                                    intent.putExtra("imageUrl",faPath);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    setAlertOKStatusInBlue("Access Error", "Please enable email id accessible on your facebook Privacy Settings.","OK");
                                    fbLogout();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                prefM.clear();
                                LoginManager.getInstance().logOut();
                            }
                        }
                    });
                    // The "fields" parameter lists exactly what the Graph API returns, including
                    // the picture size used above.
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email,gender,birthday,first_name,last_name,cover,picture.type(large)");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
                @Override
                public void onError(FacebookException error) {
                    // Facebook errors show the raw exception text in a long toast; a cancelled
                    // login does nothing.
                    Toast.makeText(SignUpActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                }
                @Override
                public void onCancel() {

                }
            });
            signup_rlay = (RelativeLayout) findViewById(R.id.request_rlay);

            signup_rlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneVerifyWeb();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }


    /**
     * Sets up the shared action bar for this screen: back arrow and an empty title are shown, the
     * right-hand items and left text are hidden, and tapping the left area closes the activity.
     */
    public void onSetActionBar() {
        actionBarTopLlay = (LinearLayout) SignUpActivity.this.findViewById(R.id.action_bar_top_llay);

        bottomPanel = (RelativeLayout) SignUpActivity.this.findViewById(R.id.bottom_panel);

        leftLlay = (LinearLayout) SignUpActivity.this.findViewById(R.id.left_llay);


        backImv = (DeviceFitImageView) SignUpActivity.this.findViewById(R.id.back_imv);
        leftTxv = (MainTextView) SignUpActivity.this.findViewById(R.id.left_txv);

        titleTxv = (MainTextView) SignUpActivity.this.findViewById(R.id.title_txv);

        rightLlay = (LinearLayout) SignUpActivity.this.findViewById(R.id.right_llay);
        rightTxv = (MainTextView) SignUpActivity.this.findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) SignUpActivity.this.findViewById(R.id.right_imv);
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
     * Example: US is selected (code "+1") and "5551234567" is typed; phoneRegister becomes
     * "+15551234567" and phoneRegisterSub "+15551234567 " with a trailing space. If isValidMobile
     * rejects the field, it receives the message to show and nothing else happens.
     */
    private void phoneVerifyWeb() {
        try {
            if (!isValidMobile(phoneCedit, "Please enter a valid mobile number")) {
                return;
            }

            // The selected country is kept in a static field so later screens can read it without
            // extras.
            NetworkService.countryData = (ItemData) sp.getSelectedItem();
            String code = NetworkService.countryData.getCode();

            RegisterVerifyActivity.phoneRegister = code + phoneCedit.getText();
            RegisterVerifyActivity.phoneRegisterSub = code + phoneCedit.getText() + " ";
            // In release mode the number goes through RegisterVerifyActivity first; otherwise
            // verification is skipped and the registration form opens directly.
            if (NetworkService.isRelease) {
                Intent intent = new Intent(SignUpActivity.this, RegisterVerifyActivity.class);
                intent.putExtra("from", "signup");
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(SignUpActivity.this, DorviliaNewRegisterActivity.class);
                intent.putExtra("from", "signup");
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.LOGD("signUP", "lA onCreate exception " + e.getMessage());
        }
    }


    /**
     * Raw text of the last register response, stored by saveUserDataToPrefM as the saved JSON key.
     */
    private String jsonString;

    /**
     * Serialises postModel with Gson and sends it as the multipart part "data" to the register
     * endpoint; the callback parses the reply, stores the user and routes by role.
     */
    private void registerWeb(PostRegisterModel postModel) {
        try {
            setLoadingWait();
            showProgress();
            Gson gson = new Gson();
            String jsonData = gson.toJson(postModel);
            FutureCallback<JsonObject> callback = new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    try {

                        hideProgress();
                        // When the request fails, result is null and this line throws, so network
                        // failures end in the outer catch below: prefs cleared, Facebook logged
                        // out, "Please try again" toast.
                        JSONObject resultJson = new JSONObject(result.toString());
                        registrationModel = GsonUtils.getInstance().gsonToRegistrationModel(resultJson);
                        userModel = registrationModel.getUser();
                        jsonString = resultJson.toString();
                        if (isValid(registrationModel, "Please try again ")) {
                            showProgress();
                            String status = registrationModel.getStatus();
                            if (isValid(userModel, "Please try again ")) {
                                // Only a "success" status continues to role handling, after a 600
                                // ms delay; any other status shows the server's message and hides
                                // it again after 900 ms.
                                if (status.equals("success")) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showProgress();
                                            try {
                                                MRoleModel roleModel = userModel.getRoleModel();
                                                // mainLabel picks the destination. "dorvilia" opens
                                                // the dashboard. "customer" is refused, and data is
                                                // cleared before returning to SignActivity after 3
                                                // s. Any other label leads to no navigation. A null
                                                // label throws and shows "Network Error."
                                                mainLabel = roleModel.getMainLabel();
                                                label = roleModel.getLabel();
                                                // Must run after registrationModel, userModel and
                                                // jsonString are set above, because
                                                // saveUserDataToPrefM reads all three.
                                                saveUserDataToPrefM();
                                                // The edit-profile payload is reset to an empty
                                                // object before startActionEditProfile is started.
                                                NetworkService.editProfileObject = new JSONObject();
                                                NetworkService.startActionEditProfile(SignUpActivity.this);
                                                registrationModel.getUser().getCompanyId();

                                                if (mainLabel.equals("dorvilia")) {
                                                    Intent dashIntent = new Intent(SignUpActivity.this, DorviliaDashboardActivity.class);
                                                    startActivity(dashIntent);
                                                    finish();

                                                } else if (mainLabel.equals("customer")) {
                                                    hideProgress();
                                                    setStatus("Register Failed. Please Try again", R.color.md_red_400);
                                                    showStatus();
                                                    fbLogout();
                                                    // Both stores are wiped, so a refused customer
                                                    // account leaves no saved session behind before the
                                                    // 3000 ms return to SignActivity.
                                                    prefM.clearSharedAll();
                                                    prefM.clear();
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideProgress();
                                                            hideStatus();
                                                            Intent loginIntent = new Intent(context, SignActivity.class);
                                                            startActivity(loginIntent);
                                                            finish();
                                                        }
                                                    }, 3000);

                                                }
                                            } catch (Exception ex) {
                                                // This catch also covers a null role model or null
                                                // mainLabel: prefs are cleared, "Network Error." is
                                                // shown and Facebook is logged out.
                                                ex.printStackTrace();
                                                prefM.clear();
                                                setStatus("Network Error.", R.color.md_red_100);
                                                showStatus();
                                                LoginManager.getInstance().logOut();


                                            }
                                        }
                                    }, 600);
                                } else {
                                    // The failure message comes straight from the server response;
                                    // the Facebook session is ended only when isValid accepts the
                                    // LoginManager instance.
                                    prefM.clear();
                                    setStatus(registrationModel.getMessage(), R.color.md_red_100);
                                    showStatus();
                                    com.facebook.login.LoginManager instance = com.facebook.login.LoginManager.getInstance();
                                    if (isValid(instance)) {
                                        instance.logOut();
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideStatus();
                                        }
                                    }, 900);

                                }
                            }
                        } else {
                            // Reached when isValid rejects the parsed registration model; progress
                            // is hidden, and the session and prefs are cleared.
                            hideProgress();
                            com.facebook.login.LoginManager.getInstance().logOut();
                            prefM.clear();
                        }
                    } catch (Exception e1) {
                        hideProgress();
                        prefM.clear();
                        LoginManager.getInstance().logOut();
                        e1.printStackTrace();
                        ToastHandler.newInstance(SignUpActivity.this).mustShowToast("Please try again");
                    }
                }
            };

            // The endpoint is the global base URL with "register" appended.
            String path = NetworkService.GLOBAL_URL + "register";
            // The casts let setHeader and setMultipartParameter be chained on Ion's builder types;
            // "enctype" is sent as an ordinary request header, while the body is made multipart by
            // the multipart parameter.
            Builders.Any.M ion = (Builders.Any.M) ((Builders.Any.B) Ion.with(this).load(path).setHeader("enctype", "multipart/form-data")).setMultipartParameter("data", jsonData);
            ion.asJsonObject()
                    .setCallback(callback);


        } catch (Exception e) {
            e.printStackTrace();
            prefM.clear();
            LoginManager.getInstance().logOut();
        }

    }

    private String mainLabel;

    /**
     * Writes the register response into PrefManager: the raw JSON, email, access token, the
     * current time in milliseconds as login time, the user id and the names. userModel is
     * registrationModel.getUser(), so both saveUserID calls store the same id.
     */
    private void saveUserDataToPrefM() {
        {
            prefM.saveJsonKey(jsonString);
            prefM.saveMail(userModel.getEmail());
            prefM.saveAccessToken(registrationModel.getAccessToken());
            prefM.saveLoginTimeStamp(String.valueOf(System.currentTimeMillis()));
            prefM.saveUserID(registrationModel.getUser().getId());
            prefM.saveUserFirstName(userModel.getFirstName());
            prefM.saveUserUserLastName(userModel.getLastName());
            prefM.saveUserID(userModel.getId());
            // FName is set only by the Facebook callback; on other paths it stays null, and
            // isValid decides whether anything is saved.
            if (isValid(FName)) {
                prefM.savefbName(FName);
            }


        }
    }


    /**
     * Public and taking a View, the signature Android requires for a method named in a layout's
     * android:onClick attribute.
     */
    public void backpress(View view) {
        finish();
    }

    /**
     * Offers camera capture (request code 0) or gallery pick (request code 1); their results
     * arrive in onActivityResult, which here only forwards them to the Facebook CallbackManager.
     */
    public void selectImage(View view) {
        try {
            final CharSequence[] items = {"Take photo", "Choose from Library",
                    "Cancel"};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {

                    // Choices are matched by their label text, so any change to the strings in
                    // items must be made in these checks as well.
                    if (items[item].equals("Take photo")) {

                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, 0);

                    } else if (items[item].equals("Choose from Library")) {

                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);


                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }

                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The super call comes first, then the result is handed to the CallbackManager; without
        // that forwarding the Facebook login callback would never fire.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Public preference file names exposed as constants; nothing in this activity reads them.
     */
    public static final String mypreference = "mypref";
    public static final String MY_PREFS_NAME = "AppPrefFile";

}
