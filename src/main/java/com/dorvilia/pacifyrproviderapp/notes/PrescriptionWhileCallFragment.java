/*
 * Edits and submits the prescription text for one call session and tries two sources to prefill
 * it. onCreateView reads sessionId and userId from the arguments and first fills the field from
 * the static prescrptionMap. It then sets up the action bar and starts a GET whose reply can
 * overwrite that text. The submit button passes non-empty text to SubmitNoteToServer. That method
 * caches the text in the map under the session id, posts it, and on a 2xx reply shows a toast and
 * leaves the screen. The map is static, so every instance of this fragment in the process shares
 * it.
 */
package com.dorvilia.pacifyrproviderapp.notes;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.PreviousPrescription;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.utils.PrefManager;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PrescriptionWhileCallFragment extends BaseFragment {
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv, titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    MainTextView submit_ctxv;

    public static String prescrption = "";
    public String Prescrption = "";
    /**
     * Session id to the last text submitted from this screen. It is written only in
     * SubmitNoteToServer and read only in onCreateView, so reopening a session shows that text
     * before the server replies.
     */
    public static HashMap<String,String> prescrptionMap=new HashMap<>();

    private CustomEditText etv_notes;
    private MainTextView submit_notes;
    private String userId;
    private String sessionid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_notes, container, false);

        submit_notes = (MainTextView) v.findViewById(R.id.submit_notes);
        etv_notes = (CustomEditText) v.findViewById(R.id.etv_notes);

        etv_notes.setHint(getActivity().getResources().getString(R.string.hint_prescription));

        // Each id is copied only when isValid accepts the argument; otherwise sessionid or userId
        // stays null, and both are later used in the request URL and body.
        Bundle bundle=getArguments();
        if(isValid(bundle.get("sessionId"))){
            sessionid = bundle.get("sessionId").toString()+"";
        }
        if(isValid(bundle.get("userId"))){
            userId = bundle.get("userId").toString()+"";
        }

        // The cached text for this session becomes the starting value; the server reply at the
        // callback below may still replace it.
        if(isValid(prescrptionMap)&&isValid(sessionid)&&isValid(prescrptionMap.get(sessionid))){
            Prescrption = prescrptionMap.get(sessionid);
        }
        if(isValid(Prescrption)){
            etv_notes.setText(Prescrption);
        }

        onSetActionBar(v);

        // This runs asynchronously after the cached text is shown, so text typed before the reply
        // arrives can be overwritten by the server copy.
        getPreviouslyAddedPrescription();

        submit_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String precreption = etv_notes.getText().toString();
                // Empty input is never sent; the hint string is reused as the inline error
                // message.
                if(isValid(precreption)){
                    SubmitNoteToServer(precreption);
                } else {
                    etv_notes.setError(getActivity().getResources().getString(R.string.hint_prescription));
                }
            }
        });

        return v;
    }


    /**
     * This used to get the previously added prescription
     */

    private void getPreviouslyAddedPrescription() {
        try{
            String ACCESS_TOKEN = "";
            // The loading and progress indicators started here are cleared in the callback, or in
            // the catch if building the request throws.
            setLoading();

            showProgress();
            PrefManager pref = PrefManager.getInstance(getContext());
            ACCESS_TOKEN = pref.getAccessToken();
            // Only the session id identifies the prescription to fetch, so a null sessionid is
            // placed in the path as the text "null".
            String Prescription_URL = NetworkService.GLOBAL_URL + "prescription/session/" + sessionid;

            AjaxCallback<JSONObject> prescriptionCB = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
                    try {
                        // The progress is hidden before the body is checked, so it is cleared even
                        // when the reply is empty or parsing throws.
                        hideProgress();
                        hideStatus();
                        Log.w("@@@", String.valueOf(jsonObject));
                        if(isValid(jsonObject)){
                            PreviousPrescription previousPrescription = GsonUtils.getInstance().gsonToPreviousPrescription(jsonObject);
                            // Only a parsed object with non-empty text replaces the field, so an
                            // empty reply leaves the cached text in place.
                            if(isValid(previousPrescription)&&isValid(previousPrescription.getPrescription().getText())){
                                etv_notes.setText(previousPrescription.getPrescription().getText());
                            }
                        }
                    }catch (Exception e){
                        hideProgress();
                        e.printStackTrace();
                    }
                }

            };

            AQuery prescriptionAQ = new AQuery(getContext());
            prescriptionCB.header("Content-Type", "application/json");
            prescriptionCB.header("AccessToken", ACCESS_TOKEN);
            // With no params map, AQuery's ajax issues a GET, authenticated only by the
            // AccessToken header from PrefManager.
            prescriptionAQ.ajax(Prescription_URL, JSONObject.class, prescriptionCB);
        }catch (Exception e){
            hideProgress();
            e.printStackTrace();
            Log.w("@@@", String.valueOf(e));
        }
    }

    /**
     * This method used to initialize the actionbar view and it's functionalities
     *
     * @param v the inflated fragment view
     */

    public void onSetActionBar(View v) {

        actionBarTopLlay = (LinearLayout) v.findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout) v.findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout) v.findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) v.findViewById(R.id.back_imv);
        leftTxv = (MainTextView) v.findViewById(R.id.left_txv);
        titleTxv = (MainTextView) v.findViewById(R.id.title_txv);
        rightLlay = (LinearLayout) v.findViewById(R.id.right_llay);
        rightTxv = (MainTextView) v.findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) v.findViewById(R.id.right_imv);
        submit_ctxv = (MainTextView) v.findViewById(R.id.submit_ctxv);

        // Only the back control on the left and the title stay visible. The right-hand "Update"
        // text is styled below, but its container is hidden.
        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);

        defSetText(titleTxv, getActivity().getResources().getString(R.string.prescription));
        defSetText(rightTxv, "Update");
        rightTxv.setBackground(getResources().getDrawable(R.drawable.blue_border_lightblue));

        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back simply delegates to the activity, so unsaved edits are kept only if they
                // were submitted into the map.
                getActivity().onBackPressed();
            }
        });

        rightLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * This method is used to submit the prescription to the server
     *
     * @param precreption the prescription text
     */


    private void SubmitNoteToServer(String precreption) {
        // The text is cached before the request is made, so it is restored on the next open even
        // if this submission fails.
        prescrptionMap.put(sessionid,precreption);
        setLoading();
        showProgress();
        try {
            PrefManager prefManager;
            prefManager = PrefManager.getInstance(getActivity());
            String mToken = prefManager.getAccessToken();

            String userID = prefManager.getUserID();
            String urlUpdateProfile = NetworkService.GLOBAL_URL + "prescription/add";
            AjaxCallback<JSONObject> cbUpdateProfile = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject jsonObject, AjaxStatus ajaxStatus) {
                    hideProgress();
                    try {
                        Log.w("@@@@", String.valueOf(jsonObject));
                        // A missing status or any code outside 200–299 (for example 401) calls
                        // errorStatus and keeps the user on this screen with the text intact.
                        if (ajaxStatus == null || ajaxStatus.getCode() < 200 || ajaxStatus.getCode() >= 300) {
                            errorStatus();
                            return;
                        }

                        Toast.makeText(getActivity(), getResources().getString(R.string.prescription_updated), Toast.LENGTH_SHORT).show();
                        // On success, the toast shows and the activity's back action then leaves
                        // this screen.
                        getActivity().onBackPressed();

                    } catch (Exception e) {
                        errorStatus();
                    }
                }
            };
            AQuery aq = new AQuery(getActivity());
            cbUpdateProfile.header("Content-Type", "application/json");
            cbUpdateProfile.header("AccessToken", mToken);

            // putOpt skips null values, so a null userId or sessionid is left out of the body
            // rather than sent as null.
            JSONObject jsonObject = new JSONObject();
            // Two different ids go in the body: dorviliaId is the logged-in account from
            // preferences, while userId comes from the fragment arguments.
            jsonObject.putOpt("dorviliaId", userID);
            jsonObject.putOpt("userId", userId);
            jsonObject.putOpt("sessionId", sessionid);
            jsonObject.putOpt("text", precreption);

            // The JSON object is posted as the request body with the same Content-Type and
            // AccessToken headers as the GET.
            aq.post(urlUpdateProfile, jsonObject, JSONObject.class, cbUpdateProfile);
        } catch (Exception e) {
            hideProgress();
            errorStatus();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ADJUST_RESIZE shrinks the activity window when the keyboard opens, keeping the note
        // field and submit button reachable. The mode is set on the whole window and is not reset
        // in the code shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onSetValues(View view) throws Exception {

    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent notifyEvent) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
