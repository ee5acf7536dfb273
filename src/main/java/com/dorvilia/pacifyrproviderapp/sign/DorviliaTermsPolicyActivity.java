/*
 * Collects the last signup details (practice states, insurance documents and acceptance of the
 * terms) and sends them to the profile service before opening the dashboard. onCreate wires the
 * views: a checkbox whose text holds three clickable links, a states picker dialog and a button
 * that opens the upload screen. onResume drops documents that did not finish uploading and shows
 * the rest in a grid. Submitting checks documents, then states, then the checkbox, with the first
 * two skipped outside the US. It then builds a PostRegisterModel and posts it through Retrofit. A
 * profile reply that passes the insurance check clears the shared list and moves to the dashboard
 * after a delay.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dorvilia.pacifyrproviderapp.Fragment.StatesDialog;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;
import com.dorvilia.pacifyrproviderapp.adapter.ListFileAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity;
import com.dorvilia.pacifyrproviderapp.model.State;
import com.dorvilia.pacifyrproviderapp.network.ApiClient;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.network.TestApiService;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.squareup.otto.Subscribe;
import com.melvavia.model.dorvilia.Insurance;
import com.melvavia.model.dorvilia.ModelUserProfile;
import com.melvavia.model.dorvilia.post.PostRegisterModel;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.Constants;
import com.melvavia.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Final signup screen that collects practice states, insurance documents and terms acceptance. The
 * document list lives in the static DorviliaRequestAccessActivity.documentInsuranceList, so this
 * screen and the upload screen work on the same list.
 */
public class DorviliaTermsPolicyActivity extends DorviliaAppCompactActivity {
    private LinearLayout topLlay;
    private MainTextView submitCtxv, pleaseCtxv,title_txv;
    private MainTextView termsCtxv, privacyCtxv, agreementCtxv;
    private boolean termsFlag, privacyFlag, agreementFlag;
    private PrefManager prefM;
    private String webViewUrl;
    /**
     * Set once in onCreate from the stored country; when false, the submit handler skips the
     * document and state checks.
     */
    private boolean isUnitedStates;
    private View sep1, sep2;
    private TextView selected_states_txtv;
    private Button button_add_document;
    String[] stateList;
    /**
     * Stays null until the states dialog returns, then is replaced by each new selection rather
     * than merged with it.
     */
    private ArrayList<String> statesSelected = null;
    private View layout_states, layout_insurance;
    private RecyclerView view_documents;
    private EditText terms_of_use_cbox_err;
    private CheckBox checkbox_accept;
    /**
     * Only tags the upload request; onActivityResult just calls super, so the returned documents
     * are picked up from the shared list in onResume.
     */
    private static final int INSURANCE_DOC_REQ_CODE = 2323;

    /**
     * Copies the list into a new array in the same order, e.g. ["Ohio", "Texas"] gives {"Ohio",
     * "Texas"}; a null list gives null and an empty list a zero-length array.
     */
    public static String[] getStringArray(ArrayList<String> arr) {

        if (arr == null) {
            return null;
        }
        // declaration and initialise String Array
        String[] str = new String[arr.size()];
        // ArrayList to Array Conversion
        for (int j = 0; j < arr.size(); j++) {

            // Assign each value to String array
            str[j] = arr.get(j);
        }

        return str;
    }

    /**
     * Clears the shared document list and the insurance flag after leaving, so a later visit
     * starts with no documents.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DorviliaRequestAccessActivity.documentInsuranceList = null;
        AccountEditActivity.isForInsurance = false;
    }

    /**
     * Repeats the reset done on back press, so it also runs when the screen is closed by finish()
     * after a successful submit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountEditActivity.isForInsurance = false;
        DorviliaRequestAccessActivity.documentInsuranceList = null;

    }

    @Override
    public void onSetValues() throws Exception {

    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent pEvent) {

    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent pEvent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorvilia_terms_policy);
        prefM = PrefManager.getInstance(this);
        // The comparison ignores case, so "us" also counts as the United States.
        isUnitedStates=prefM.getCountry().equalsIgnoreCase("US");
        try {
            topLlay=findViewById(R.id.top_llay);
             pleaseCtxv=findViewById(R.id.please_ctxv);
             submitCtxv=findViewById(R.id.submit_ctxv);
               terms_of_use_cbox_err =findViewById(R.id.terms_of_use_cbox_err);
        button_add_document=findViewById(R.id.button_add_document);
        layout_insurance=findViewById(R.id.layout_insurance);
                checkbox_accept=findViewById(R.id.checkbox_accept);

            layout_states=findViewById(R.id.layout_states);
            sep1=findViewById(R.id.view_separator);
            sep2=findViewById(R.id.view_separator2);
            title_txv=findViewById(R.id.title_txv);
            submitCtxv.setClickable(false);
            selected_states_txtv=findViewById(R.id.selected_states_txtv);
         view_documents=findViewById(R.id.view_documents);

            title_txv.setText("Complete your Profile");
            submitCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order: documents first, then states, then the checkbox, so
                    // only the first unmet rule is reported. Outside the US the first two
                    // conditions are true at once, e.g. a country of "India" with no documents and
                    // no states goes straight to the checkbox check.
                    if ((DorviliaRequestAccessActivity.documentInsuranceList != null && !DorviliaRequestAccessActivity.documentInsuranceList.isEmpty())||!isUnitedStates) {
                        if ((statesSelected != null && !statesSelected.isEmpty()) || !isUnitedStates) {
                            if (!checkbox_accept.isChecked()) {
                                // The error is set on an EditText, and requestFocus brings it into
                                // view so the message can show.
                                terms_of_use_cbox_err.setError("Please accept our terms of use, privacy policy and BAA");
                                terms_of_use_cbox_err.requestFocus();
                            } else {
                                UploadInsurenceDocumentsToProfile();
                            }
                        } else {
                            Toast.makeText(DorviliaTermsPolicyActivity.this, "Please select a state", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(DorviliaTermsPolicyActivity.this, "Please upload insurance documents", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Only clears the error when the box becomes checked; unchecking it again shows
            // nothing until the next submit.
            checkbox_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkbox_accept.isChecked()) {
                        terms_of_use_cbox_err.setError(null);

                    }
                }
            });



            // Each link is added by appending its styled label and then spanning the last N
            // characters, where N is the label's length. This relies on the label being the final
            // text of the fragment just appended, e.g. "Terms of use" spans the last 12
            // characters.
            SpannableStringBuilder tou = new SpannableStringBuilder(
                    "I have read, understood and agreed to be bound by the Calmline ");
            tou.append(Html.fromHtml("<font color=" + getResources().getColor(R.color.colorPrimary) + "> <u>Terms of use</u></font>"));
            tou.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent i = new Intent(DorviliaTermsPolicyActivity.this, TermsOfUseActivity.class);
                    // The country match here is exact and case-sensitive, so only "India" gets the
                    // PDF variant and every other value gets the web page.
                    if (getPrefManager().getCountry().equals("India")) {
                        i.putExtra("spurl","https://calmline.example/Terms_of_Use_Counselors.pdf");
                    }else {
                        i.putExtra("spurl", "https://calmline.example/terms.html");
                    }
                    i.putExtra("title", "Terms of Use");
                    startActivity(i);
                }
            }, tou.length() - "Terms of use".length(), tou.length(), 0);
            // The separators are appended only after each span is set, so the length arithmetic
            // for the next link starts from the new end.
            tou.append(", ");
            tou.append(Html.fromHtml("<font color=" + getResources().getColor(R.color.colorPrimary) + "> <u>Privacy policy</u></font>"));
            tou.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(DorviliaTermsPolicyActivity.this, TermsOfUseActivity.class);
                    intent.putExtra("title", "Privacy Policy");
                    if (getPrefManager().getCountry().equals("India")) {
                        intent.putExtra("spurl", "https://calmline.example/India_Privacy_Policy.pdf");
                    }else {
                        intent.putExtra("spurl", "https://calmline.example/privacy.html");
                    }
                    startActivity(intent);
                }
            }, tou.length() - "Privacy policy".length(), tou.length(), 0);
            tou.append(" and ");
            tou.append(Html.fromHtml("<font color=" + getResources().getColor(R.color.colorPrimary) + ">BAA</font>"));
            tou.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(DorviliaTermsPolicyActivity.this, TermsOfUseActivity.class);
                    intent.putExtra("title", "BAA");
                    // The BAA link has no country branch; it always uses the address held in
                    // UtilityNetworkService.business_agreement.
                    intent.putExtra("spurl", UtilityNetworkService.business_agreement);
                    startActivity(intent);
                }
            }, tou.length() - "BAA".length(), tou.length(), 0);
            // LinkMovementMethod is what passes taps on the text to the ClickableSpans; without it
            // the links would not open.
            checkbox_accept.setMovementMethod(LinkMovementMethod.getInstance());
            checkbox_accept.setText(tou, TextView.BufferType.SPANNABLE);




        // Each state name is wrapped as an unselected State. The same mstateList instance is
        // passed to every dialog opened from the states row.
        stateList = getResources().getStringArray(R.array.us_states);

        if (stateList !=null){
            for (String state: stateList
            ) {
                State s=new State(state,false);
                mstateList.add(s);
            }
        }
            layout_states.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StatesDialog statesDialog = new StatesDialog(mstateList);
                    statesDialog.setStateSelectionListener(new StatesDialog.StateSelectionListener() {
                        @Override
                        public void onSelected(ArrayList<String> statesSelect) {
                            // The row shows the list's toString, e.g. "[Ohio, Texas]". A result
                            // that fails isValid or isValidSize empties the text so the hint
                            // shows, but statesSelected still takes that result.
                            statesSelected = statesSelect;
                            if(isValid(statesSelected)&&isValidSize(statesSelected))
                            selected_states_txtv.setText(""+statesSelected.toString());
                            else selected_states_txtv.setText("");

                            selected_states_txtv.setHint("Select States");
                        }
                    });
                    statesDialog.show(getSupportFragmentManager(), StatesDialog.class.getSimpleName());
                }
            });

            button_add_document.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turns on the insurance flag and makes sure the shared list exists before the
                    // upload screen opens; both are reset on back press and on destroy.
                    AccountEditActivity.isForInsurance=true;
                    if(DorviliaRequestAccessActivity.documentInsuranceList==null)DorviliaRequestAccessActivity.documentInsuranceList=new ArrayList<>();
                    uploadDocuments();

                }
            });



            // Visibility depends on Constants.getCountryChecks(), while the submit rules depend on
            // isUnitedStates, so the two are decided separately.
            if (!Constants.getCountryChecks().contains(getPrefManager().getCountry())){
                layout_states.setVisibility(View.GONE);
                layout_insurance.setVisibility(View.GONE);
                sep1.setVisibility(View.GONE);
                sep2.setVisibility(View.GONE);
                view_documents.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any setup failure is only printed, and the views wired before it stay active.
            e.printStackTrace();
        }
    }
    /**
     * As a field initializer this list is created with the object, before onCreate fills it with
     * the states.
     */
    ArrayList<State> mstateList=new ArrayList<>();
    /**
     * Replaces the shared NetworkService.editProfileObject with an object holding only
     * isTermsAccepted=true, then posts it through editProfileWeb.
     */
    private void setTermsAccepted() {
        try {
            NetworkService.editProfileObject = new JSONObject();
            NetworkService.editProfileObject.putOpt("isTermsAccepted", true);
            editProfileWeb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the shared edit object as a multipart "data" field to user/editprofile/<userId> with
     * the stored access token. The dashboard opens only when the JSON reply passes isValid and
     * contains phoneNumber.
     */
    private void editProfileWeb() {
        try {
            PrefManager prefManager = PrefManager.getInstance(DorviliaTermsPolicyActivity.this);
            String providerToken = prefManager.getAccessToken();
            String userId = prefManager.getUserID();
            if (isValid(NetworkService.editProfileObject)) {
                String url = NetworkService.GLOBAL_URL + "user/editprofile/" + userId;
                FutureCallback<JsonObject> getProfileCallback = new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        try {
                            if (isValid(result)) {
                                JSONObject responseJson = new JSONObject(result.toString());
                                String sJson = result.toString();
                                // getString throws when phoneNumber is missing; that goes to the
                                // catch below, which shows the network-error toast and stays on
                                // this screen.
                                String phone = responseJson.getString("phoneNumber");
                                Intent i = new Intent(DorviliaTermsPolicyActivity.this, DorviliaDashboardActivity.class);
                                startActivity(i);
                                finish();
                            }
                        } catch (Exception e1) {
                            Toast.makeText(DorviliaTermsPolicyActivity.this, "Network Error, Please try again!", Toast.LENGTH_SHORT).show();
                            e1.printStackTrace();
                        }
                    }
                };
                String editProfileString =  NetworkService.editProfileObject.toString();
                Ion.with(DorviliaTermsPolicyActivity.this).load(url).setHeader("AccessToken", providerToken)
                        .setHeader("enctype", "multipart/form-data").setMultipartParameter("data", editProfileString)
                        .asJsonObject().setCallback(getProfileCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * No result data is read back; onResume refreshes the grid from the shared list when this
     * screen returns.
     */
    public void uploadDocuments() {

        Intent intent = new Intent(getApplicationContext(), UploadActivity.class);
        startActivityForResult(intent, INSURANCE_DOC_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void UploadInsurenceDocumentsToProfile() {
        try {

            // Null when no states were ever picked, which happens outside the US where the state
            // check is skipped.
            String[] states = DorviliaTermsPolicyActivity.getStringArray(statesSelected);

            PostRegisterModel postRegisterModel = new PostRegisterModel();
            postRegisterModel.setStates(states);
            // When the document list fails isValid, no insurance entry is set, and the model
            // carries only the states and the terms flag.
            if (isValid(DorviliaRequestAccessActivity.documentInsuranceList)) {


                // Only the file names are sent. For two documents "a.pdf" and "b.jpg" the model
                // gets one Insurance whose documents are ["a.pdf", "b.jpg"], in list order.
                List<Object> inspurl = new ArrayList<>();
                for (int i = 0; i < DorviliaRequestAccessActivity.documentInsuranceList.size(); i++) {
                    inspurl.add(DorviliaRequestAccessActivity.documentInsuranceList.get(i).getFileName());
                }

                ArrayList<Insurance> ins = new ArrayList<>();
                Insurance insurance = new Insurance();
                if (isValid(inspurl)) {
                    insurance.setDocuments(inspurl);
                }
                ins.add(0, insurance);
                postRegisterModel.setInsurance(ins);
            }
            postRegisterModel.setTermsAccepted(true);
            // setTermsAccepted(true) is always set before sending, since every path to this method
            // passed the checkbox check.
            UpdateWithEdiProfile(postRegisterModel);
        } catch (Exception e) {
            // A failure while building the model is only logged, so no request is sent and no
            // progress is shown.
            LogUtils.LOGD("session", "AEA updateSubmit exce " + e.getMessage());
        }
    }

    /**
     * The model is sent as JSON with a text/plain body. In the US the screen only moves on when the
     * returned profile has insurance. There, a response with a body but no insurance hides the
     * progress and stays here silently.
     */
    private void UpdateWithEdiProfile(PostRegisterModel noAssessmentUpdate) {
        // Progress starts before the call is queued; each callback path below hides it first.
        setLoading();
        showProgress();
        TestApiService testApiService = ApiClient.getClient().create(TestApiService.class);
        String json = new Gson().toJson(noAssessmentUpdate);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), json);
        // User ID and access token come from the base activity, and the callback runs on the main
        // thread, so it can touch views.
        testApiService.editProfileOnlyTextContent(getUserID(), body,getAccessToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    hideProgress();
                    // Retrofit gives a null body for unsuccessful HTTP responses, so those fall
                    // through to the "please try again" toast.
                    JsonObject body = response.body();
                    if (isValid(body)) {
                        JSONObject responseJson = new JSONObject(body.toString());
                        if (isValid(responseJson)) {
                            // A non-US profile passes the next check even without insurance, since
                            // the terms and states are then all that is needed.
                            ModelUserProfile profile = GsonUtils.getInstance().gsonToModelUserProfile(responseJson);
                            if (isValid(profile)) {
                                if (isValid(profile.getInsurance()) || !isUnitedStates) {

                                    // The list is cleared before the delay, so a resume during the
                                    // five seconds shows no stale documents.
                                    DorviliaRequestAccessActivity.documentInsuranceList=null;
                                    setStatus("Updated insurance documents");
                                    showStatus();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            hideStatus();

                                            Intent i = new Intent(DorviliaTermsPolicyActivity.this, DorviliaDashboardActivity.class);
                                            startActivity(i);

                                            finish();
                                        }
                                    }, 5000);
                                }
                            }
                        }
                    } else {
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(DorviliaTermsPolicyActivity.this, "please try again  ", 0).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs on network errors or when the reply cannot be turned into a JsonObject; the
                // exception's message is shown as is.
                hideProgress();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // drop documents whose upload did not complete
        if(isValidSize(DorviliaRequestAccessActivity.documentInsuranceList)){
            // Removing item i shifts the next one into slot i, so i-- makes the loop check that
            // slot again. For [done, failed, failed, done], index 1 is checked twice and both
            // failed items go, leaving [done, done].
            for (int i=0;i<DorviliaRequestAccessActivity.documentInsuranceList.size();i++){
                if(!DorviliaRequestAccessActivity.documentInsuranceList.get(i).isUploaded()){
                    DorviliaRequestAccessActivity.documentInsuranceList.remove(i);
                    i--;
                }
            }
        }

     // Runs on first show and after returning from the upload screen, so the grid reflects what
     // the upload screen added.
     if(isValid(DorviliaRequestAccessActivity.documentInsuranceList)) {
          setFileAdapter();

      }

    }

    /**
     * Builds a new five-column grid and adapter on each call, over the live shared list; an empty
     * list leaves the current view state unchanged.
     */
    private void setFileAdapter() {
        if (DorviliaRequestAccessActivity.documentInsuranceList.size() > 0) {
            view_documents.setVisibility(View.VISIBLE);
            view_documents.setLayoutManager(new GridLayoutManager(this, 5));
            ListFileAdapter fileAdapter = new ListFileAdapter(DorviliaRequestAccessActivity.documentInsuranceList, getApplicationContext());
            view_documents.setAdapter(fileAdapter);
        }
    }

}
