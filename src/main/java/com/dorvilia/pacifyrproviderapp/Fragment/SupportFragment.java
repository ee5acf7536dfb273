/*
 * Provides a support screen where the user types a message and posts it as JSON to the server's
 * "report" endpoint. On creation it fires a user-detail request, and the only thing done with the
 * reply here is passing its HTTP status to Auth.httpStatusFilter. onViewCreated finds the send
 * row, label and text field. Each click on the send row re-reads the field into messageText and
 * calls sendFeedbackMessage, which disables the row while the post is pending, and on a non-null
 * reply clears the field and shows a green status for two seconds. onResume casts the host to
 * DorviliaDashboardActivity to set its title, so the fragment must be hosted there.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SupportFragment extends BaseFragment {

    private String messageText;
    private MainTextView sendMsgCtxv;
    private RelativeLayout sendRlay;
    private EditText messageEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userDetailWeb and getUserID come from BaseFragment, and the response body is not read in
        // this callback.
        userDetailWeb(getUserID(), new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject response, AjaxStatus status) {
                super.callback(url, response, status);
                Auth.httpStatusFilter(getContext(),status.getCode());

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DorviliaDashboardActivity) getActivity()).changeActionBarTitleForFragments(getResources().getString(R.string.nav_support_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens so the send row stays
        // visible above it; the mode is set on the activity's window, not on the fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        sendRlay = (RelativeLayout) view.findViewById(R.id.send_rlay);
        sendMsgCtxv = (MainTextView) view.findViewById(R.id.send_msg_ctxv);
        messageEdit = (EditText) view.findViewById(R.id.message_edt);
        // This only captures the initial field text; the click handler re-reads the field before
        // every send, so this value is never what gets posted.
        messageText=messageEdit.getText().toString();


        sendRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // messageText is a String snapshot, so it must be refreshed here or
                // sendFeedbackMessage would validate and send stale text.
                messageText=messageEdit.getText().toString();
                sendFeedbackMessage();
            }
        });

    }


    private void sendFeedbackMessage() {
        try {

            // Blank input never reaches the network: it only opens the "Please enter your message"
            // dialog.
            if (isValid(messageText)) {

                // Blocks duplicate posts while a request is in flight; the callback re-enables the
                // row first thing, and the catch below re-enables it if building or sending the
                // request throws.
                sendRlay.setClickable(false);
                String accessToken = PrefManager.getInstance(getContext()).getAccessToken();
                String userId = PrefManager.getInstance(getContext()).getUserID();
                String url = UtilityNetworkService.GLOBAL_URL + "report";

                AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(final String url, final JSONObject json, AjaxStatus status) {
                        Auth.httpStatusFilter(getActivity(),status.getCode());
                        try {
                            sendRlay.setClickable(true);
                            // Any non-null JSON body counts as success; a null body only hides the
                            // progress indicator and leaves the typed text in place.
                            if (json != null) {
                                setStatus("Your message is sent successfully", R.color.md_green_400);
                                messageEdit.setText("");
                                hideProgress();
                                showStatus();
                                // The status banner shown above is hidden again after 2000 ms by
                                // this delayed runnable.
                                new android.os.Handler().postDelayed(new Runnable() {
                                                                         public void run() {
                                                                             hideStatus();
                                                                         }
                                                                     },
                                        2000);


                            } else {
                                hideProgress();
                            }
                        } catch (Exception e) {
                            hideProgress();
                            e.printStackTrace();
                        }
                    }

                };
                try {
                    AQuery aQuery = new AQuery(getContext());
                    cb.header("Content-Type", "application/json");
                    cb.header("AccessToken", accessToken);
                    JSONObject object = new JSONObject();
                    // putOpt leaves a key out when its value is null, so a missing stored userId
                    // produces a body with only "text".
                    object.putOpt("userId", userId);
                    object.putOpt("text", messageText);
                    aQuery.post(url, object, JSONObject.class, cb);
                } catch (Exception e) {
                    sendRlay.setClickable(true);
                    e.printStackTrace();
                }
            } else {
                showIOSDialogOK("Alert", "Please enter your message", "Ok");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSetValues(View view) throws Exception {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
