/*
 * Runs a signup screen that collects a provider's first name, second name, email, phone number and
 * country, checks them, and posts a signup request. At start it looks for a stored register token.
 * If one is found, it asks the server about that token and either opens the completion screen or
 * clears the token and shows the form. The form's four-entry country spinner drives the flag icon,
 * the links beside the terms checkbox and the dialing code put in front of the phone number. The
 * static countryData field carries the chosen country between the spinner listener, the link
 * builder, the terms check and the request builder.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;
import com.dorvilia.pacifyrproviderapp.adapter.LoginCountryFlagAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.ItemData;
import com.dorvilia.pacifyrproviderapp.model.DorviLiaRegTokenValidate;
import com.dorvilia.pacifyrproviderapp.model.DorviLiaRegisterRequest;
import com.dorvilia.pacifyrproviderapp.model.DorviLiaRegisterRequestResponce;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.DeviceFitImageView;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.Constants;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registration activity built on DorviliaActivity. It uses the inherited isValid, progress, status
 * and email/mobile helpers together with its own field checks and border helpers.
 */
public class DorviliaNewRegisterActivity extends DorviliaActivity {

    private static final String TAG =DorviliaNewRegisterActivity.class.getSimpleName();
    private DeviceFitImageView backImv,rightImv;
    private LinearLayout actionBarTopLlay,leftLlay,rightLlay;
    private RelativeLayout bottomPanel,request_rlay;
    private EditText nameCedt,Second_name_txv, emailTxv, phoneCedit;
    private TextView TextView_terms_Errorr,TextView_Name_Error,TextView_Second_Name_Error,TextView_Phone_Error,TextView_Email_Error;
    private MainTextView leftTxv, titleTxv,rightTxv;
    private Context context;
    SpannableStringBuilder spanTxt;
    private CheckBox termsofUseCbox;
    private PrefManager prefM;
    private DorviLiaRegisterRequest MPAcifyrRegisterRequest;
    private Spinner spinner;
    /**
     * Holds the country currently in effect. It is set in initRegisterUI from the spinner, then
     * overwritten by the spinner listener, the link click handlers and processRequest. Being
     * static, it keeps its value after this activity finishes, and any later instance sees that
     * value.
     */
    public static ItemData countryData;
    private ImageView ImageView_country_flag;
    LinearLayout LinearLayout_Phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefM = PrefManager.getInstance(context);
        // The layout must be set before initializeViews and onSetActionBar, because both look up
        // views with findViewById and would find nothing without it.
        setContentView(R.layout.activity_dorvilia_new_register);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initializeViews();
        onSetActionBar();
        context = this;
        MPAcifyrRegisterRequest=new DorviLiaRegisterRequest();
        // uploadRequest2 stores a token after a successful signup. When a stored token passes
        // isValid, the server decides what to show, and the form is built only if that check sends
        // the user back to it.
        if (isValid(prefM.getSharedString(Constants.RegisterToken,""))) {

            validateTokenFirst(prefM.getSharedString(Constants.RegisterToken,""));

        } else {
            initRegisterUI();
        }
    }

    /**
     * Backs the country spinner. Each call to initRegisterUI appends the four countries. The shown
     * paths call it once per run: either from onCreate or from the token-check callback.
     */
    ArrayList<ItemData> list=new ArrayList<>();

    private void initRegisterUI() {

        // Entry order matters. Positions 0 to 3 are the indexes that the stored-country mapping
        // below selects, and the same indexes are passed to selectRemoteConfigUrl.
        list.add(new ItemData("+1","US",R.drawable.usa2,"United States +1"));
        list.add(new ItemData("+1","Canada",R.drawable.canada2,"Canada +1"));
        list.add(new ItemData("+91","India",R.drawable.india2,"India +91"));
        list.add(new ItemData("+971","UAE",R.drawable. uae2,"UAE +971"));

        LoginCountryFlagAdapter adapter = new LoginCountryFlagAdapter(this, R.layout.adapter_item_country_flag, R.id.txt, list);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner.setSelection(position);

                // The flag image is only replaced when the picked item differs from the country
                // already held.
                if (!countryData.equals(list.get(position))) {

                    countryData = list.get(position);
                    ImageView_country_flag.setImageResource(countryData.getImageId());

                }

                // The link text is rebuilt on every selection because its wording depends on the
                // country. India gets " and " with no BAA link; the others get ", " and a trailing
                // BAA link.
                setUpSpanLinkTexts();
                selectRemoteConfigUrl(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Maps the saved country code to a spinner position. "IN" goes to 2, "US" to 0, "Canada"
        // to 1 and "UAE" to 3. Any other value leaves the spinner on the entry it already shows.
        String Country_Code = prefM.getCountryCode();

        if (Country_Code.equals("IN")) {
            spinner.setSelection(2);
        } else if (Country_Code.equals("US")) {
            spinner.setSelection(0);
        } else if (Country_Code.equals("Canada")) {
            spinner.setSelection(1);
        } else if (Country_Code.equals("UAE")) {
            spinner.setSelection(3);
        }

        // The selection is read straight away so that the flag below and setUpSpanLinkTexts
        // already have a country, before the selection listener runs.
        countryData = (ItemData) spinner.getSelectedItem();

        ImageView_country_flag.setImageResource(countryData.getImageId());

        ImageView_country_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the flag opens the spinner's dropdown, so the flag acts as the visible
                // country picker.
                spinner.performClick();
            }
        });

        request_rlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateRequest();
            }
        });

        setUpSpanLinkTexts();

        // The three callbacks of each watcher below do the same thing. Any edit hides that field's
        // error text and turns a red border from a failed check back to black.
        nameCedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                TextView_Name_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(nameCedt);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextView_Name_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(nameCedt);
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView_Name_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(nameCedt);
            }
        });

        Second_name_txv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                TextView_Second_Name_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(Second_name_txv);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextView_Second_Name_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(Second_name_txv);
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView_Second_Name_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(Second_name_txv);
            }
        });

        // Tapping the email field clears its error state even before anything is typed.
        emailTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView_Email_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(emailTxv);
            }
        });

        emailTxv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                TextView_Email_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(emailTxv);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextView_Email_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(emailTxv);
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView_Email_Error.setVisibility(View.GONE);
                makEditTextBackgroundBlack(emailTxv);
            }
        });

        // The phone watcher resets LinearLayout_Phone rather than the EditText, because
        // isValidPhone marks the enclosing layout.
        phoneCedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                makEditTextBackgroundBlack(LinearLayout_Phone);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                makEditTextBackgroundBlack(LinearLayout_Phone);
            }

            @Override
            public void afterTextChanged(Editable s) {
                makEditTextBackgroundBlack(LinearLayout_Phone);
            }
        });

        termsofUseCbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only checking the box hides the terms error. Unchecking it shows nothing until
                // the next submit runs isValidChecked.
                if (termsofUseCbox.isChecked()) {
                    TextView_terms_Errorr.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Sends a GET to requestAccess/signup/<token> and acts on the result. A missing body or a
     * failed status check clears the stored token and builds the form. A completed registration
     * does the same. A pending registration, or a response with no request-access data or no
     * completed flag, opens the completion screen with the first name and finishes this activity.
     */
    private void validateTokenFirst (String token) {

        setLoading();
        showProgress();
        final PrefManager prefManager = PrefManager.getInstance(getApplicationContext());

        final AjaxCallback<JSONObject> ac = new AjaxCallback<JSONObject>() {
            @SuppressWarnings("deprecation")

            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    hideProgress();
                    if (isValid(json)) {
                        Log.w("sdfsdfd", String.valueOf(json));
                        DorviLiaRegTokenValidate response= GsonUtils.getInstance().gsonDorviLiaRegTokenValidate(json);

                        // Any response that fails this check drops the stored token and falls back
                        // to the form, the same as an empty body.
                        if(isValid(response) && isValid(response.getStatus().equals("success"))){



                            // If registrationRequestCompleted is true, the earlier request is
                            // closed, so the token is cleared and a new form is offered. If it is
                            // false, the request is still open and the user goes to the completion
                            // screen.
                            if(isValid(response.getRequestAccess()) && isValid(response.getRequestAccess().getRegistrationRequestCompleted())){
                                if(response.getRequestAccess().getRegistrationRequestCompleted()){
                                    prefManager.putSharedString(Constants.RegisterToken, "");
                                    initRegisterUI();
                                }else {
                                    Intent registerCompleteActivity = new Intent(getApplicationContext(), DorviliaNewRegisterCompleteActivity.class);
                                    registerCompleteActivity.putExtra("name", response.getRequestAccess().getFirstName());
                                    startActivity(registerCompleteActivity);
                                    finish();
                                }
                            }else {
                                Intent registerCompleteActivity = new Intent(getApplicationContext(), DorviliaNewRegisterCompleteActivity.class);
                                // In this branch request-access data may be missing, so the name
                                // extra becomes null rather than being read from a null object.
                                registerCompleteActivity.putExtra("name", isValid(response.getRequestAccess()) ? response.getRequestAccess().getFirstName() : null);
                                startActivity(registerCompleteActivity);
                                finish();
                            }

                        }else
                        {
                            prefManager.putSharedString(Constants.RegisterToken, "");
                            initRegisterUI();
                        }

                    }else
                    {
                        prefManager.putSharedString(Constants.RegisterToken, "");
                        initRegisterUI();
                    }
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        };

        try {
            AQuery aq = new AQuery(getApplicationContext());
            ac.header("Content-Type", "application/json");
            // The token is appended to the path exactly as stored, and the JSON reply is passed to
            // the callback above.
            aq.ajax(UtilityNetworkService.GLOBAL_URL + "requestAccess/signup/" + token, JSONObject.class,ac);
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Builds the checkbox label from a fixed sentence followed by links. For India it reads "...
     * Terms of use and Privacy policy"; for the other countries it reads "... Terms of use,
     * Privacy policy and BAA". When countryData fails isValid, the separator is " and " and no BAA
     * link is added.
     */
    private void setUpSpanLinkTexts() {

        String termsString = "I have read, understood and agreed to be bound by the Serenio ";
        spanTxt = new SpannableStringBuilder(
                termsString);

        // Each clickable range is measured back from the end of the builder by the length of its
        // literal label. The label text inside the HTML must therefore stay the same as the
        // literal used in setSpan.
        spanTxt.append(Html.fromHtml("<font color=" + getResources().getColor(R.color.colorPrimary) + "> <u>Terms of use</u></font>"));
        spanTxt.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The spinner is read again at tap time, so the opened document follows the
                // current selection rather than the selection at the time the label was built.
                countryData = (ItemData) spinner.getSelectedItem();
                Intent i = new Intent(DorviliaNewRegisterActivity.this, TermsOfUseActivity.class);

                // India gets its own terms document; every other country shares one page. The
                // title extra names the screen in TermsOfUseActivity.
                if (isValid(countryData) && countryData.getCountry().equals("India")) {
                    i.putExtra("spurl", "https://serenio.example/Terms_of_Use_Counselors.pdf");
                } else {
                    i.putExtra("spurl", "https://serenio.example/terms.html");
                }

                i.putExtra("title", "Terms of Use");
                startActivity(i);
            }
        }, spanTxt.length() - "Terms of use".length(), spanTxt.length(), 0);

        // The separator is chosen so that the list reads naturally: a comma when the BAA link
        // follows, and "and" when the privacy policy is the last link.
        if (isValid(countryData) && !countryData.getCountry().equals("India")) {
            spanTxt.append(", ");
        } else {
            spanTxt.append(" and ");
        }

        spanTxt.append(Html.fromHtml("<font color=" + getResources().getColor(R.color.colorPrimary) + "> <u>Privacy policy</u></font>"));
        spanTxt.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                countryData = (ItemData) spinner.getSelectedItem();
                Intent i = new Intent(DorviliaNewRegisterActivity.this, TermsOfUseActivity.class);

                i.putExtra("title", "Privacy Policy");

                if (isValid(countryData) && countryData.getCountry().equals("India")) {
                    i.putExtra("spurl", "https://serenio.example/India_Privacy_Policy.pdf");
                } else {
                    i.putExtra("spurl", "https://serenio.example/privacy.html");
                }

                startActivity(i);
            }
        }, spanTxt.length() - "Privacy policy".length(), spanTxt.length(), 0);

        // The BAA link is added only for non-India countries. It opens the address held in
        // UtilityNetworkService.business_agreement.
        if (isValid(countryData) && !countryData.getCountry().equals("India")) {

            spanTxt.append(" and ");

            spanTxt.append(Html.fromHtml("<font color=" + getResources().getColor(R.color.colorPrimary) + ">BAA" + "</font>"));
            spanTxt.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent i = new Intent(DorviliaNewRegisterActivity.this, TermsOfUseActivity.class);
                    i.putExtra("title", "BAA");
                    i.putExtra("spurl", UtilityNetworkService.business_agreement);
                    startActivity(i);
                }
            }, spanTxt.length() - "BAA".length(), spanTxt.length(), 0);
        }

        // LinkMovementMethod is needed for a TextView, which includes CheckBox, to pass taps to
        // ClickableSpans.
        termsofUseCbox.setMovementMethod(LinkMovementMethod.getInstance());
        // Each call replaces the whole label, so rebuilding after a country change leaves no links
        // from the earlier country.
        termsofUseCbox.setText(spanTxt, TextView.BufferType.SPANNABLE);

    }

    /**
     * Overrides the base check and ignores msg. The alert text is picked by country in the same
     * way as the link set. A checked box returns true. A box that is null or unchecked shows the
     * alert in TextView_terms_Errorr and returns false.
     */
    @Override
    public Boolean isValidChecked(CheckBox cBox, String msg) {

        String alertMessage;
        if (isValid(countryData) && countryData.getCountry().equals("India")) {
            alertMessage = getResources().getString(R.string.indian_terms_and_policy);
        } else {
            alertMessage = getResources().getString(R.string.non_indian_terms_and_policy);
        }

        if (cBox != null && cBox.isChecked())
            return true;

        makeAlertMessageInTextView(TextView_terms_Errorr, alertMessage);

        return false;
    }

    /**
     * Runs the checks in the order name, second name, email, phone, terms, and stops at the first
     * failure. One tap therefore marks at most one field, and the fields after it keep their
     * earlier borders. The message strings are not used by these implementations.
     */
    private void validateRequest() {

        if (!isValidName(nameCedt, "Please enter name"))
            return;

        if (!isValidSecondName(Second_name_txv, "Please enter second name"))
            return;

        if (!isValidEmail(emailTxv, "Enter valid mail"))
            return;

        if (!isValidPhone(phoneCedit, "Enter valid phone number"))
            return;

        if (!isValidChecked(termsofUseCbox, ""))
            return;

        processRequest();
    }

    /**
     * The text is turned into a String with + "". It passes when the inherited isValid accepts it,
     * and the border is set to match the result.
     */
    private boolean isValidSecondName(EditText et, String msg) {

        if (et != null && isValid(et.getText() + "")) {
            makEditTextBackgroundBlack(et);
            return true;
        }else {
            makEditTextBackgroundRed(et);
            return false;
        }


    }

    public Boolean isValidName(EditText et, String msg) {
        if (et != null && isValid(et.getText() + "")) {
            makEditTextBackgroundBlack(et);
            return true;
        } else {
            makEditTextBackgroundRed(et);
            return false;
        }

    }

    /**
     * Combines the inherited isValid check with the inherited isValidEmail(String) overload, which
     * is a separate method from this EditText one.
     */
    @Override
    public Boolean isValidEmail(EditText et, String msg) {

        if (et != null && isValid(et.getText() + "") && isValidEmail(et.getText() + ""))
        {
            makEditTextBackgroundBlack(et);
            return true;
        }
        else {
            makEditTextBackgroundRed(et);
            return false;
        }


    }

    /**
     * The typed digits are checked without the country code, which is only prefixed later in
     * processRequest. The result is shown on LinearLayout_Phone.
     */
    public boolean isValidPhone(EditText et, String msg)
    {
        if (et != null && isValid(et.getText() + "") && isValidMobile(et.getText().toString())) {

            makEditTextBackgroundBlack(LinearLayout_Phone);
            return true;
        }

        makEditTextBackgroundRed(LinearLayout_Phone);
        return false;


    }

    /**
     * Both the text and the visibility are set, because the error views are hidden again by the
     * watchers and the checkbox listener.
     */
    private void makeAlertMessageInTextView(TextView et, String msg) {
        et.setText(msg);
        et.setVisibility(View.VISIBLE);
    }

    /**
     * Neutral border, used after a passing check and on every edit.
     */
    public void makEditTextBackgroundBlack(View et) {
        et.setBackground(getResources().getDrawable(R.drawable.edittext_black_curve));
    }

    /**
     * Red border that marks a field which failed its check.
     */
    public void makEditTextBackgroundRed(View et) {
        et.setBackground(getResources().getDrawable(R.drawable.edittext_red_curve));
    }


    /**
     * Uses the same drawable as makEditTextBackgroundBlack.
     */
    public void makeViewBackgroundBlack(View view) {
        view.setBackground(getResources().getDrawable(R.drawable.edittext_black_curve));
    }

    /**
     * Uses the same drawable as makEditTextBackgroundRed.
     */
    public void makeViewBackgroundRed(View view) {
        view.setBackground(getResources().getDrawable(R.drawable.edittext_red_curve));
    }


    /**
     * Fills the single request object kept by this activity, overwriting it on each submit. The
     * phone number is the dialing code followed by the typed digits: "+91" and "9876543210" give
     * "+919876543210". The country is the list name, such as "India" or "US".
     */
    private void processRequest() {
        try {
            countryData = (ItemData) spinner.getSelectedItem();
            MPAcifyrRegisterRequest.setFirstName(nameCedt.getText().toString());
            MPAcifyrRegisterRequest.setLastName(Second_name_txv.getText().toString());
            MPAcifyrRegisterRequest.setPhoneNumber(countryData.getCode() + phoneCedit.getText().toString());
            MPAcifyrRegisterRequest.setEmail(emailTxv.getText().toString());
            MPAcifyrRegisterRequest.setCountry(countryData.getCountry());
            MPAcifyrRegisterRequest.setTimeZoneOffset(Utility.timeZoneOffset());
            Log.w("BRUCELEE","SamplePsotJson"+new Gson().toJson(MPAcifyrRegisterRequest));
            uploadRequest2(MPAcifyrRegisterRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the request as JSON to requestAccess/signup, using the stored access token as the
     * AccessToken header. Success and failure are reported through the inherited status banner.
     */
    private void uploadRequest2(final DorviLiaRegisterRequest MPAcifyrRegisterRequest) {
        try {

            String URL = NetworkService.GLOBAL_URL + "requestAccess/signup";
            String header = prefM.getAccessToken();
            setLoadingWait();
            showProgress();

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // Every response code goes to Auth.httpStatusFilter before the body is looked
                    // at.
                    Auth.httpStatusFilter(getApplicationContext(), status.getCode());

                    try {
                        hideProgress();
                        if (isValid(json)) {
                            DorviLiaRegisterRequestResponce response = GsonUtils.getInstance().gsonDorviLiaRegisterRequestResponce(json);
                            // On success, a green message is shown for 3000 ms, and then the
                            // completion screen opens with the first name and this activity
                            // finishes. The token and URL are saved at once, during that delay, so
                            // a relaunch in the meantime takes the validateTokenFirst path.
                            if (isValid(response) && response.getStatus().equals("success") ) {

                                String message = response.getMessage();

                                hideProgress();

                                setStatus(message, R.color.md_green_A400);
                                showStatus();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideStatus();
                                        Intent registerCompleteActivity = new Intent(getApplicationContext(), DorviliaNewRegisterCompleteActivity.class);
                                        registerCompleteActivity.putExtra("name", MPAcifyrRegisterRequest.getFirstName());
                                        startActivity(registerCompleteActivity);
                                        finish();

                                    }
                                }, 3000);

                                if (isValid(response.getToken())) {
                                    new PrefManager(getApplicationContext()).putSharedString(Constants.RegisterToken, response.getToken());
                                }

                                if (isValid(response.getUrl())) {
                                    new PrefManager(getApplicationContext()).putSharedString(Constants.RegisterURL, response.getUrl());
                                }

                            } else {

                                // The fallback text is used when the body could not be turned into
                                // a response object. The red banner is hidden again after 3000 ms.
                                String message = isValid(response) ? response.getMessage() : "Signup request failed. Please try again.";

                                hideProgress();

                                setStatus(message, R.color.md_red_A700);
                                showStatus();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideStatus();

                                    }
                                }, 3000);

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                }
            };

            AQuery aq = new AQuery(getApplicationContext());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", header);

            // The request is serialized with Gson and parsed back into a JSONObject, because
            // aq.post is given the body as a JSONObject here.
            String data = new Gson().toJson(MPAcifyrRegisterRequest);

            // The post is asynchronous, and the callback above runs when the reply arrives.
            aq.post(URL, new JSONObject(data), JSONObject.class, cb);
        } catch (Exception e) {

            // Failures while building or sending the request are only printed. No progress is
            // hidden and no banner is shown.
            try {
                e.printStackTrace();
            } catch (Exception e2) {
            }
        }
    }


    /**
     * Sets up the top bar with a back button and the signup title, and hides the right-hand items.
     * Tapping the left area finishes the activity. Any exception here is ignored.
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
            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Binds the form views. It must run after setContentView, and before initRegisterUI uses them.
     */
    private void initializeViews() {
        try {
            nameCedt = (EditText) findViewById(R.id.name_txv);
            Second_name_txv = (EditText) findViewById(R.id.Second_name_txv);
            emailTxv = (EditText) findViewById(R.id.email_txv);
            phoneCedit = (EditText) findViewById(R.id.phone_cedit);
            spinner = (Spinner) findViewById(R.id.spinner);
            ImageView_country_flag = (ImageView) findViewById(R.id.ImageView_country_flag);
            request_rlay = (RelativeLayout) findViewById(R.id.request_rlay);
            termsofUseCbox = (CheckBox) findViewById(R.id.terms_of_use_cbox);
            TextView_Name_Error = (TextView) findViewById(R.id.TextView_Name_Error);
            TextView_Second_Name_Error = (TextView) findViewById(R.id.TextView_Second_Name_Error);
            TextView_Email_Error = (TextView) findViewById(R.id.TextView_Email_Error);
            TextView_terms_Errorr = (TextView) findViewById(R.id.TextView_terms_Errorr);
            LinearLayout_Phone = (LinearLayout) findViewById(R.id.LinearLayout_Phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null as this screen's anchor view for the base class.
     */
    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    String mCurrentPhotoPath ;


}
