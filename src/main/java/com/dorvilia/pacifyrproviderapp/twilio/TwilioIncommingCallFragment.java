/*
 * Shows the incoming-call screen for a session and lets the user accept or reject it. Arguments
 * supply the session id, the video flag and an alert text; the alert text is shown as the caller
 * name and the flag picks the call-type label. Once the view exists, the session detail is fetched
 * over HTTP and replaces that name with the caller's first name and loads the avatar. Accept and
 * reject both disable the buttons, forward to the hosting activity and log a Firebase event. While
 * started, the fragment listens on the default EventBus, and a posted "sessionDeclined" string
 * stops the ringtone and closes the activity.
 */
package com.dorvilia.pacifyrproviderapp.twilio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.fragments.IncomeCallFragmentCallbackListener;
import com.dorvilia.pacifyrproviderapp.quickblox.utils.RingtonePlayer;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.FirebaseLogging;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.squareup.picasso.Picasso;
import com.melvavia.model.dorvilia.MSessionDetailRoot;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TwilioIncommingCallFragment extends BaseFragment {
    private ImageView image_button_accept_call;
    private ImageView image_button_reject_call;
    private TextView call_type;
    /**
     * Stays false when the argument is missing, because Bundle.getBoolean returns false for an
     * absent key, so the audio label is shown.
     */
    private boolean isVideoCall;

    private TextView text_caller_name;
    private CircleImageView image_caller_avatar;
    private String alertMessage;

    /**
     * Set only from the arguments; if it never passes isValid, setUpViewS sends no request and the
     * caller stays as given by the alert text.
     */
    private String sessionId;

    /**
     * Assigned from getActivity() inside each click handler, just before accept or reject uses it,
     * so the host activity must implement this interface or the cast throws on the first tap.
     */
    private IncomeCallFragmentCallbackListener incomeCallFragmentCallbackListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_call, container, false);
        image_caller_avatar = (CircleImageView) view.findViewById(R.id.image_caller_avatar);
        text_caller_name = (TextView) view.findViewById(R.id.text_caller_name);
        call_type = (TextView) view.findViewById(R.id.call_type);
        image_button_accept_call = (ImageView) view.findViewById(R.id.image_button_accept_call);
        image_button_reject_call = (ImageView) view.findViewById(R.id.image_button_reject_call);
        // Arguments are read only when isValid accepts them; without them all three values keep
        // their defaults and only the call-type label is set.
        Bundle b = null;
        if (isValid(getArguments())) {
            b = getArguments();
        }
        if (isValid(b)) {
            if (isValid(b.getString("SessionId"))) {
                sessionId = b.getString("SessionId");
            }
            if (isValid(b.getBoolean("isVideoCall"))) {
                isVideoCall = b.getBoolean("isVideoCall");
            }
            // The alert text is a placeholder caller name; a successful session-detail response
            // later overwrites it with the first name.
            alertMessage = b.containsKey("alert") ? b.getString("alert") : null;
            if (isValid(alertMessage)) {
                text_caller_name.setText(alertMessage);
            }
        }

        if (isVideoCall) {
            call_type.setText(getResources().getString(R.string.Incoming_video_call));
        } else {
            call_type.setText(getResources().getString(R.string.Incoming_audio_call));
        }
        image_button_accept_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incomeCallFragmentCallbackListener = (IncomeCallFragmentCallbackListener) getActivity();
                accept();
            }
        });

        image_button_reject_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incomeCallFragmentCallbackListener = (IncomeCallFragmentCallbackListener) getActivity();
                reject();
            }
        });
        return view;
    }

    private void accept() {
        // Both buttons are disabled before the listener is called, and nothing here enables them
        // again, so each shown screen answers a single accept or reject.
        enableButtons(false);
        incomeCallFragmentCallbackListener.onAcceptCurrentSession();
        // The shared logged-in argument bundle gets a comment naming the button, then goes out as
        // an "action_click" event; reject below does the same with its own text.
        Bundle b = FirebaseLogging.getConstantArgsLoggedIn(getActivity());
        b.putString("error/comment", "Incoming screen accept");
        FirebaseLogging.sendLog(getActivity(), "action_click", b);

    }

    private void reject() {
        enableButtons(false);
        incomeCallFragmentCallbackListener.onRejectCurrentSession();
        Bundle b = FirebaseLogging.getConstantArgsLoggedIn(getActivity());
        b.putString("error/comment", "Incoming screen Reject");
        FirebaseLogging.sendLog(getActivity(), "action_click", b);

    }


    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        // Logs an "on_screen" event named after this class each time the fragment resumes, so one
        // shown screen can log more than once.
        Bundle b = FirebaseLogging.getConstantArgsLoggedIn(getActivity());
        b.putString("error/comment", TwilioIncommingCallFragment.class.getSimpleName());
        FirebaseLogging.sendLog(getActivity(), "on_screen", b);

    }

    private void enableButtons(boolean enable) {
        image_button_reject_call.setEnabled(enable);
        image_button_accept_call.setEnabled(enable);
    }

    @Override
    public void onSetValues(View currentView) throws Exception {

    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {

    }

    /**
     * Builds the response handler, then passes it to webGetSessionDetail, which sends the request
     * only when sessionId is valid.
     */
    private void setUpViewS() {
        if (isValid(sessionId)) {
            AjaxCallback mAjaxCallback = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject result, AjaxStatus status) {
                    LogUtils.LOGD("session", " PACA webGetSessionDetail callback result" + result + " " + status.getMessage());
                    // The response body is used only if isValid accepts it. Each nested field is
                    // checked in turn, so a missing user, name or image leaves that part of the
                    // screen unchanged.
                    if (isValid(result, "Network Interupted")) {
                        try {
                            MSessionDetailRoot sessionDetailMainRoot = GsonUtils.getInstance().gsonToMSessionDetailRoot(result);
                            if (isValid(sessionDetailMainRoot)) {
                                if (isValid(sessionDetailMainRoot.getUser())) {
                                    if (isValid(sessionDetailMainRoot.getUser().getFirstName())) {
                                        text_caller_name.setText(sessionDetailMainRoot.getUser().getFirstName());
                                    }

                                    if (isValid(sessionDetailMainRoot.getUser().getImage())) {
                                        String imageUrl = sessionDetailMainRoot.getUser().getImage();
                                        // The stored image path is relative: a value "a.jpg" loads
                                        // GLOBAL_IMAGE_URL + "a.jpg", and the placeholder drawable
                                        // shows until it arrives.
                                        Picasso.with(getActivity())
                                                .load(NetworkService.GLOBAL_IMAGE_URL + imageUrl)
                                                .placeholder(R.drawable.placeholder_image)
                                                .into(image_caller_avatar);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.LOGD("session", " PACA webGetSessionDetail callback exce" + e.getMessage());
                        }
                    }
                }
            };
            webGetSessionDetail(sessionId, mAjaxCallback);
        }
    }

    /**
     * Issues a GET for the session with JSON and AccessToken headers set on the callback before
     * the request starts. For id "42" the URL is GLOBAL_URL + "session/42". An invalid id or any
     * exception here closes the hosting activity instead.
     */
    public void webGetSessionDetail(String sessionId, AjaxCallback mAjaxCallback) {
        try {
            if (isValid(sessionId, "Network Interupted")) {
                AQuery androidAQuery = new AQuery(getActivity());
                mAjaxCallback.header("Content-Type", "application/json");
                mAjaxCallback.header("AccessToken", getAccessToken());
                String sessionUrl = NetworkService.GLOBAL_URL + "session/" + sessionId;
                androidAQuery.ajax(sessionUrl, JSONObject.class, mAjaxCallback);
            } else {
                getActivity().finish();
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "PACA webGetSessionDetail exce " + e.getMessage());
            getActivity().finish();
        }
    }

    @Override

    public void onViewCreated(View parentView, Bundle savedInstanceState) {
        super.onViewCreated(parentView, savedInstanceState);
        // The fetch starts only after onCreateView has bound text_caller_name and
        // image_caller_avatar, which the response handler writes into.
        setUpViewS();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Stops the ringtone when the fragment leaves its activity; any exception from this is
            // ignored.
            new RingtonePlayer(getActivity()).stop();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so decline events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeclineNotificationCame(Object object) {
        try {
            if (isValid(object) && object.equals("sessionDeclined")) {
                try {
                    new RingtonePlayer(getActivity()).stop();
                    getActivity().finish();
                } catch (Exception e) {
                    Log.w("exception", String.valueOf(e));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
