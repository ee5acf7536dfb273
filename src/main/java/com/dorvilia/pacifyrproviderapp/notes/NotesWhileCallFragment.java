/*
 * Shows and edits the free-text notes for one session inside a fragment, using the session id
 * passed in the fragment arguments under "id". Creating the view starts two asynchronous requests
 * when that id passes isValid: one loads the saved notes into the edit box, and one fetches the
 * session rating. The submit button posts the box's text to the notes endpoint. On success it
 * shows a toast and sends the host activity back. Views, progress display and the access token
 * come from BaseFragment helpers shared by every request.
 */
package com.dorvilia.pacifyrproviderapp.notes;

import android.content.Context;
import android.os.Bundle;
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
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.utils.PrefManager;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class NotesWhileCallFragment extends BaseFragment {


    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;

    //  action bar top elements
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    MainTextView submit_ctxv;
    private MainTextView submit_notes;
    private CustomEditText etv_notes;
    /**
     * Holds the session id as a String. It stays null when the "id" argument fails isValid, and
     * then neither request is sent.
     */
    private String sessionid;

    public NotesWhileCallFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This is the same activity_notes layout that PrescriptionViewActivity uses, so both
        // screens share the view ids looked up here and in onSetActionBar.
        View rootView = inflater.inflate(R.layout.activity_notes, container, false);
        submit_notes = rootView.findViewById(R.id.submit_notes);
        etv_notes = rootView.findViewById(R.id.etv_notes);
        Bundle bundle = getArguments();


        // The argument may be stored as any type. toString() with the "" prefix turns it into a
        // String, so a numeric id 42 becomes "42".
        if (isValid(bundle.get("id"))) {
            sessionid = "" + bundle.get("id").toString();
        }

        onSetActionBar(rootView);
        if (isValid(sessionid)) {
            webGetNotes(sessionid);
        }
        // A blank note only sets an error on the field and sends nothing. Any other text is posted
        // as it stands.
        submit_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String note_text = etv_notes.getText().toString();

                if (isValid(note_text)) {
                    SubmitNoteToServer(note_text);
                } else {
                    etv_notes.setError("Add notes!");
                }

            }
        });


        // This request runs independently of webGetNotes, and either callback may arrive first.
        if (isValid(sessionid)) {
           getSessionRating();
        }

        return rootView;
    }

    /**
     * Binds the shared action-bar views and hides the right-hand controls. It shows only the back
     * arrow and the "Notes" title, and the back area forwards to the host activity's back
     * handling. The "Update" label is set even though its view stays invisible, and its
     * container's click listener does nothing.
     */
    public void onSetActionBar(View rootView) {

        actionBarTopLlay = (LinearLayout) rootView.findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout) rootView.findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout) rootView.findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) rootView.findViewById(R.id.back_imv);
        leftTxv = (MainTextView) rootView.findViewById(R.id.left_txv);
        titleTxv = (MainTextView) rootView.findViewById(R.id.title_txv);
        rightLlay = (LinearLayout) rootView.findViewById(R.id.right_llay);
        rightTxv = (MainTextView) rootView.findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) rootView.findViewById(R.id.right_imv);

        submit_ctxv = (MainTextView) rootView.findViewById(R.id.submit_ctxv);
        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);


        defSetText(titleTxv, "Notes");
        defSetText(rightTxv, "Update");

        rightTxv.setBackground(getResources().getDrawable(R.drawable.blue_border_lightblue));


        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
     * Loads the session's notes with a GET carrying the user id from preferences and the given
     * session id. The callback then fills the edit box. Progress is shown before the request and
     * hidden when the callback runs or the request setup throws.
     */
    public void webGetNotes(String id) {

        try {
            setLoading();
            showProgress();
            String user_id = getPrefManager().getUserID();

            if (!isValid(id, "Network Interupted")) {
                return;
            }


            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    hideProgress();

                    // Every response code is passed to Auth before the body is checked, so a
                    // failed call with no body is still filtered.
                    Auth.httpStatusFilter(getActivity(), status.getCode());

                    LogUtils.LOGD("session", " SSA webGetSessionDetail callback result" + object + " " + status.getMessage());
                    if (!isValid(object, "Network Interupted")) {
                        return;
                    }
                    try {

                        Notes notes = GsonUtils.getInstance().gsonToNotes(object);
                        if (isValid(notes.getResults())) {
                            // The texts are joined with no separator, so results "Pain eased" and
                            // "Follow up" become "Pain easedFollow up". Entries whose text fails
                            // isValid are skipped.
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < notes.getResults().size(); i++) {
                                if (isValid(notes.getResults().get(i).getText())) {
                                    stringBuffer.append(notes.getResults().get(i).getText());

                                }
                            }
                            if (isValid(stringBuffer)) {
                                etv_notes.setText(stringBuffer);
                            } else {
                                // Reached when every result had invalid text. When the results
                                // list itself fails isValid, the box is left untouched.
                                etv_notes.setHint("Add Notes");
                            }
                        }


                    } catch (Exception exec) {
                        // Parse failures are only logged, and any text already in the box stays as
                        // it was.
                        LogUtils.LOGD("session", " SSA webGetSessionDetail callback exce" + exec.getMessage());
                    }

                }

            };
            AQuery aq = new AQuery(getActivity());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", getAccessToken());
            // For user "7" and session "42" this gives notes/list?userId=7&sessionId=42, appended
            // to GLOBAL_URL.
            String url = "notes/list?userId=" + user_id + "&sessionId=" + id;

            aq.ajax(NetworkService.GLOBAL_URL + url, JSONObject.class, cb);
        } catch (Exception e) {
            hideProgress();
            LogUtils.LOGD("session", "SSA webGetSessionDetail exce " + e.getMessage());


        }
    }

    /**
     * Fetches the rating for sessionid by putting it in the URL path. A non-null response is
     * parsed through GsonUtils, and any exception is printed.
     */
    private void getSessionRating() {

        String url =  NetworkService.GLOBAL_URL
                +"rating/getSessionRating/"+sessionid;


        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                try {

                    if (isValid(jo)){

                        GsonUtils.getInstance().gsonToMGetSessionRating(jo);

                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };

        AQuery aq = new AQuery(getActivity());
        cb.header("Content-Type", "application/json");

        cb.header("AccessToken", getPrefManager().getAccessToken());
        aq.ajax(url, JSONObject.class, cb);
    }


    /**
     * Posts the note as a JSON body to notes/add. The user id comes from preferences and the
     * session id from the field. The callback's check is described in its own comment.
     */
    private void SubmitNoteToServer(String notes) {

        setLoading();
        showProgress();

        try {
            String user_id;
            String accessToken;
            PrefManager prefManager = PrefManager.getInstance(getActivity());
            accessToken = prefManager.getAccessToken();

            user_id = prefManager.getUserID();

            String url = NetworkService.GLOBAL_URL + "notes/add";
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    hideProgress();
                    try {
                        // A failed request or an empty body shows the error state and stays on
                        // this screen. Otherwise the toast is shown and the screen goes back.
                        if (object == null || status.getCode() != 200) {
                            errorStatus();
                            return;
                        }
                        Toast.makeText(getActivity(), getResources().getString(R.string.notes_updated), Toast.LENGTH_SHORT)
                                .show();

                        getActivity().onBackPressed();

                    } catch (Exception e) {
                        errorStatus();
                    }

                }

            };

            AQuery aq = new AQuery(getActivity());
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            // putOpt leaves out a key whose value is null, so a missing user or session id drops
            // that field instead of sending null.
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("userId", user_id);
            jsonObject.putOpt("sessionId", sessionid);
            jsonObject.putOpt("text", notes);


            aq.post(url, jsonObject, JSONObject.class, cb);
        } catch (Exception e) {
            // Reached if building the request throws. It clears the progress shown above and
            // switches to the error state.
            hideProgress();
            errorStatus();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity's window is resized when the keyboard opens, so the notes box and
        // submit button stay reachable. This setting stays on the activity after the fragment is
        // gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

    }

    @Override
    public void onSetValues(View rootView) throws Exception {
    }

    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }



    @Override
    public void onDetach() {
        super.onDetach();
    }


}
