/*
 * Screen shown after a new sign-up that greets the user by name and checks with the server whether
 * the pending registration request has been completed. Tapping the completion layout reads the
 * stored register token, keeps it in the token field and calls the signup endpoint. Each resume
 * then polls the same endpoint after a five-second delay, using that field. Both paths share the
 * stored RegisterToken preference: they write it as empty and close the screen when the server
 * reports completion, a non-success status or an empty answer. Only the tap path opens the
 * registration web page when the request is still incomplete.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.DorviLiaRegTokenValidate;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.melvavia.DeviceFitImageView;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.Constants;
import com.melvavia.utils.PrefManager;

import org.json.JSONObject;

public class DorviliaNewRegisterCompleteActivity extends DorviliaActivity {
    PrefManager prefM;
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;

    // RelativeLayout
    private RelativeLayout complete_layout;

    /**
     * Plain activity reference kept for later use; it is set in onCreate after the action bar is
     * built.
     */
    Context context;
    /**
     * Assigned only in the tap handler. Until the first tap it stays null, so the delayed check in
     * onResume just hides the progress indicator.
     */
    String token;
    private TextView PersonFirstName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefM = PrefManager.getInstance(getApplicationContext());
        setContentView(R.layout.activity_dorvilia_new_register_complete);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        onSetActionBar();
        context = DorviliaNewRegisterCompleteActivity.this;
        PersonFirstName = (TextView) findViewById(R.id.PersonFirstName);
        // Each level is checked separately so a missing intent, missing extras or missing name
        // leaves the default label text. A name "Ana" is shown as " Ana" because of the leading
        // space.
        if (isValid(getIntent())) {
            if (isValid(getIntent().getExtras())) {
                if (isValid(getIntent().getExtras().getString("name"))) {
                    String name = getIntent().getExtras().getString("name");
                    PersonFirstName.setText(" " + name);
                }
            }
        }
        complete_layout = (RelativeLayout) findViewById(R.id.complete_layout);
        complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read with an empty default and the request is sent only when
                // isValid accepts it. The field is filled first so the resume check can reuse the
                // same token.
                if (isValid(prefM.getSharedString(Constants.RegisterToken, ""))) {
                    token = prefM.getSharedString(Constants.RegisterToken, "");
                    completRegistrationAPI(token);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress is shown at once and hidden later, either by the response callback or by the
        // else branch when no token is held.
        setLoadingWait();
        showProgress();
        // After a short delay, check whether the pending registration has been completed
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isValid(token)) {
                    final PrefManager prefManager = PrefManager.getInstance(getApplicationContext());
                    AjaxCallback<JSONObject> acCallBack = new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject object, AjaxStatus status) {
                            try {
                                hideProgress();
                                if (isValid(object)) {
                                    DorviLiaRegTokenValidate dorviLiaRegTokenValidate = GsonUtils.getInstance().gsonDorviLiaRegTokenValidate(object);
                                    // A body that parses but whose status is not "success" is
                                    // treated like an empty body: the stored token is emptied and
                                    // the screen closes.
                                    if (isValid(dorviLiaRegTokenValidate) && isValid(dorviLiaRegTokenValidate.getStatus().equals("success"))) {
                                        // When the request data says the registration is not
                                        // completed, or the data is absent, this polling path does
                                        // nothing more than hide progress. The screen stays open,
                                        // unlike the tap path.
                                        if (isValid(dorviLiaRegTokenValidate.getRequestAccess()) && isValid(dorviLiaRegTokenValidate.getRequestAccess().getRegistrationRequestCompleted())) {
                                            boolean isRegCompleted = dorviLiaRegTokenValidate.getRequestAccess().getRegistrationRequestCompleted();
                                            if (isRegCompleted) {
                                                prefManager.putSharedString(Constants.RegisterToken, "");
                                                finish();
                                            }
                                        }
                                    } else {
                                        prefManager.putSharedString(Constants.RegisterToken, "");
                                        finish();
                                    }
                                } else {
                                    prefManager.putSharedString(Constants.RegisterToken, "");
                                    finish();
                                }
                            } catch (Exception e) {
                                hideProgress();
                                e.printStackTrace();
                            }
                        }
                    };
                    try {
                        AQuery aQuery = new AQuery(getApplicationContext());
                        // The request is a GET to GLOBAL_URL plus "requestAccess/signup/" plus the
                        // token, so token "abc" ends the URL with ".../requestAccess/signup/abc".
                        // It is authenticated by the AccessToken header from preferences.
                        acCallBack.header("Content-Type", "application/json");
                        acCallBack.header("AccessToken", prefManager.getAccessToken());
                        aQuery.ajax(UtilityNetworkService.GLOBAL_URL + "requestAccess/signup/" + token, JSONObject.class, acCallBack);
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                } else {
                    hideProgress();
                }
            }
        }, 5000);

    }

    /**
     * Sends the same signup request as the resume poll and handles the same outcomes. The
     * difference is that an incomplete or missing registration result opens the web registration
     * screen instead of being ignored.
     */
    private void completRegistrationAPI(String registerTok) {
        showProgress();
        final PrefManager prefManager = PrefManager.getInstance(getApplicationContext());
        // Callback runs when AQuery delivers the response. Progress is hidden first so every
        // outcome below clears it.
        AjaxCallback<JSONObject> acCallBack = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try {
                    hideProgress();
                    if (isValid(object)) {
                        DorviLiaRegTokenValidate dorviLiaRegTokenValidate = GsonUtils.getInstance().gsonDorviLiaRegTokenValidate(object);
                        if (isValid(dorviLiaRegTokenValidate) && isValid(dorviLiaRegTokenValidate.getStatus().equals("success"))) {
                            if (isValid(dorviLiaRegTokenValidate.getRequestAccess()) && isValid(dorviLiaRegTokenValidate.getRequestAccess().getRegistrationRequestCompleted())) {
                                boolean isRegCompleted = dorviLiaRegTokenValidate.getRequestAccess().getRegistrationRequestCompleted();
                                if (isRegCompleted) {
                                    prefManager.putSharedString(Constants.RegisterToken, "");
                                    finish();
                                } else {
                                    // The web screen receives a fixed title and the URL stored
                                    // under RegisterURL. This screen stays underneath, so the
                                    // resume poll can close it once the web flow has finished.
                                    Intent intent = new Intent(DorviliaNewRegisterCompleteActivity.this, RegisterCompleteWebActivity.class);
                                    intent.putExtra("title", "Complete registration");
                                    intent.putExtra("spurl", getPrefManager().getSharedString(Constants.RegisterURL, ""));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(DorviliaNewRegisterCompleteActivity.this, RegisterCompleteWebActivity.class);
                                intent.putExtra("title", "Complete registration");
                                intent.putExtra("spurl", getPrefManager().getSharedString(Constants.RegisterURL, ""));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else {
                            // A non-success status ends the pending registration locally by
                            // emptying the stored token before closing.
                            prefManager.putSharedString(Constants.RegisterToken, "");
                            finish();
                        }
                    } else {
                        prefManager.putSharedString(Constants.RegisterToken, "");
                        finish();
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        };
        // Failures while building or sending the request hide progress here, because the callback
        // will not run to do it.
        try {
            AQuery aQuery = new AQuery(getApplicationContext());
            acCallBack.header("Content-Type", "application/json");
            acCallBack.header("AccessToken", prefManager.getAccessToken());
            aQuery.ajax(UtilityNetworkService.GLOBAL_URL + "requestAccess/signup/" + registerTok, JSONObject.class, acCallBack);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Sets up the shared action bar: it hides the right-side items and the left text, and shows
     * the back image and the sign-up title. Any exception is swallowed, so a missing view stops
     * the setup at that point without crashing the screen.
     */
    private void onSetActionBar() {
        try {
            actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay);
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
            defSetText(titleTxv, getResources().getString(R.string.signup));

            // The left area acts as back navigation and simply closes this screen.
            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns null, so this screen gives the base class no anchor view for snackbars.
     */
    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
}
