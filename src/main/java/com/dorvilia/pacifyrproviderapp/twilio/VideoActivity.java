/*
 * Runs one call through two flags. ringing is true while the incoming fragment shows, the ringtone
 * plays and the missed-call timer is pending. ending is set by each path that stops the session;
 * End, the token callback, onDisconnected and onDestroy check it so that a session already being
 * stopped is not stopped again. Session detail arrives as a bus event after onCreate requests it.
 * Accepting fetches a token and connects the room, and tracking and billing start in onConnected.
 * The static isCallActive and the posted CallStatus events show other screens that a call is
 * running.
 */
package com.dorvilia.pacifyrproviderapp.twilio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.DeclineRejectStatusAdapter;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.BusProvider;
import com.dorvilia.pacifyrproviderapp.event.CallDetailEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.home.CustomerDetailActivity;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.model.CallStatus;
import com.dorvilia.pacifyrproviderapp.model.DeclieRejectStatus;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.notes.NotesWhileCallFragment;
import com.dorvilia.pacifyrproviderapp.notes.PrescriptionWhileCallFragment;
import com.dorvilia.pacifyrproviderapp.quickblox.fragments.IncomeCallFragmentCallbackListener;
import com.dorvilia.pacifyrproviderapp.quickblox.utils.RingtonePlayer;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.squareup.otto.Subscribe;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The call screen of one session. Extras: "SessionId" (required), "accept" (join at once instead
 * of ringing) and "alert" (text for the incoming screen). It loads the session, rings with
 * TwilioIncommingCallFragment, joins the session's Twilio room with a token from
 * twilio/generateToken, tracks and bills the session while connected, and ends it through the
 * stop-billing flow of DorviliaActivity. Declining asks for a reason (session/declineOptions, cached
 * by the dashboard); unanswered ringing reports a missed call.
 */
public class VideoActivity extends DorviliaAppCompactActivity implements IncomeCallFragmentCallbackListener {
    /**
     * 60000 ms gives 60 seconds of ringing before missedCall reports a missed call and closes the
     * screen.
     */
    private static final long ANSWER_TIMEOUT_MS = 60000;
    /**
     * Static so that other screens can read it; accepting sets it true, and onBackPressed and
     * onDestroy read it here.
     */
    public static boolean isCallActive = false;
    /**
     * onCallDetailEvent adopts this shared detail only when its id equals this screen's sessionId.
     */
    public static MSessionDetailRoot mSessionDetailRoot;
    public static boolean dontShowServiceNotProviderMessage = false;

    private String sessionId;
    /**
     * Stays null until a matching detail event arrives; the prescription and profile buttons and
     * onDestroy check for null before using it.
     */
    private MSessionDetailRoot session;
    private Room room;
    private LocalAudioTrack localAudioTrack;
    private LocalVideoTrack localVideoTrack;
    /**
     * Once set, ending is never cleared in this class, so End, the token callback and
     * onDisconnected do nothing after the first stop.
     */
    private boolean ringing, ending;
    private TextView statusTxv;
    private final Handler handler = new Handler();
    private final Runnable missedCall = new Runnable() {
        @Override
        public void run() {
            // The check covers a timer that fires after answering or declining has begun;
            // stopRinging also removes the pending callback.
            if (ringing) {
                stopRinging();
                missedSessionWeb(sessionId);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Paired with setScreenLockRelease in onDestroy.
        setScreenLockOff();
        statusTxv = findViewById(R.id.video_call_status);
        findViewById(R.id.video_end_call).setOnClickListener(v -> endCall());
        // Notes and prescription replace the container content on the back stack, so Back pops
        // them and returns to the call view.
        findViewById(R.id.video_notes).setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("id", sessionId);
            showCallFragment(new NotesWhileCallFragment(), args);
        });
        findViewById(R.id.video_prescription).setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putString("sessionId", sessionId);
            // The user id is null when the detail has not arrived yet.
            args.putString("userId", session != null ? session.getUserId() : null);
            showCallFragment(new PrescriptionWhileCallFragment(), args);
        });
        findViewById(R.id.video_profile).setOnClickListener(v -> {
            if (session != null && session.getUser() != null) {
                CustomerDetailActivity.start(this, session.getUser(), true);
            }
        });
        // A missing extra leaves sessionId null; the isValid guard in onCallDetailEvent then
        // ignores every event, so nothing rings.
        sessionId = getIntent().getStringExtra("SessionId");
        sessionid = sessionId;
        webGetSessionDetail(sessionId);
    }

    /** The session detail loaded in onCreate: ring, or join at once when started with "accept". */
    @Subscribe
    public void onCallDetailEvent(CallDetailEvent event) {
        // Returns early for repeat events once a session is adopted, for a missing detail, and for
        // a detail whose id belongs to another session.
        if (session != null || mSessionDetailRoot == null || !isValid(sessionId)
                || !sessionId.equals(mSessionDetailRoot.getId())) {
            return;
        }
        session = mSessionDetailRoot;
        if (session.getUser() != null) {
            ((TextView) findViewById(R.id.video_caller_name)).setText(session.getUser().getName());
        }
        // With "accept" true, the incoming fragment, ringtone and timer are skipped and the token
        // request starts at once.
        if (getIntent().getBooleanExtra("accept", false)) {
            onAcceptCurrentSession();
            return;
        }
        Bundle args = new Bundle();
        args.putString("SessionId", sessionId);
        args.putBoolean("isVideoCall", "video".equalsIgnoreCase(session.getSessionType()));
        String alert = getIntent().getStringExtra("alert");
        // The incoming text is the "alert" extra if it is not blank, otherwise the caller's name,
        // otherwise null.
        args.putString("alert", isValid(alert) ? alert : session.getUser() != null ? session.getUser().getName() : null);
        Fragment incoming = new TwilioIncommingCallFragment();
        incoming.setArguments(args);
        // The "incoming" tag lets stopRinging find and remove this fragment; allowing state loss
        // avoids the exception that commit throws when the event arrives after the state was
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_fragment_container, incoming, "incoming")
                .commitAllowingStateLoss();
        ringing = true;
        new RingtonePlayer(this).play();
        handler.postDelayed(missedCall, ANSWER_TIMEOUT_MS);
    }

    @Override
    public void onAcceptCurrentSession() {
        // Ringing stops first so that the missed-call timer cannot fire while the call connects.
        stopRinging();
        isCallActive = true;
        BusProvider.getInstance().post(new CallStatus(true));
        statusTxv.setText("Connecting...");
        try {
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // If End was tapped before the token arrived, the session is already stopping,
                    // so no room is joined.
                    if (ending) return;
                    // optString with a null fallback yields null both for a missing response and
                    // for a response without "token"; either way the join is abandoned.
                    String token = json != null ? json.optString("token", null) : null;
                    if (token == null) {
                        Toast.makeText(VideoActivity.this, "Could not join the call", Toast.LENGTH_LONG).show();
                        // Setting ending before finish stops onDestroy, which checks isCallActive
                        // and not ending, from stopping the session a second time.
                        ending = true;
                        stopSessionWeb(sessionId);
                        BusProvider.getInstance().post(new CallStatus(false));
                        finish();
                        return;
                    }
                    // The microphone, and for a video session the front camera, are published so
                    // the customer hears and sees the provider.
                    localAudioTrack = LocalAudioTrack.create(VideoActivity.this, true);
                    ConnectOptions.Builder options = new ConnectOptions.Builder(token)
                            .roomName(session.getTwilioRoomName()).audioTracks(Collections.singletonList(localAudioTrack));
                    if ("video".equalsIgnoreCase(session.getSessionType())) {
                        localVideoTrack = LocalVideoTrack.create(VideoActivity.this, true,
                                new CameraCapturer(VideoActivity.this, CameraCapturer.CameraSource.FRONT_CAMERA));
                        options.videoTracks(Collections.singletonList(localVideoTrack));
                    }
                    room = Video.connect(VideoActivity.this, options.build(), roomListener);
                }
            };
            cb.header("AccessToken", getAccessToken());
            cb.header("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            // putOpt skips null values, so a missing user id or room name simply leaves that key
            // out of the body.
            params.putOpt("identity", getUserID());
            params.putOpt("roomName", session.getTwilioRoomName());
            new AQuery(this).post(NetworkService.ACCESS_TOKEN_SERVER_URL, params, JSONObject.class, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Asks for a reason from the cached session/declineOptions, tells the customer, and declines. */
    @Override
    public void onRejectCurrentSession() {
        stopRinging();
        // The reasons are read from the cached JSON string; if it is missing, fails to parse or
        // has no results, the session is declined without a dialog.
        DeclieRejectStatus reasons = GsonUtils.getInstance().gsonToDeclieRejectStatus(getPrefManager().getSharedString("JSON_DECLINED_REJECT_REASON", null));
        if (reasons == null || reasons.getResults() == null || reasons.getResults().isEmpty()) {
            declineSession(sessionId);
            return;
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The dialog cannot be cancelled, so the provider must pick a reason; a pick dismisses it,
        // sends that reason text to the customer and declines.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Reason for declining").setView(list).setCancelable(false).create();
        list.setAdapter(new DeclineRejectStatusAdapter(this, reasons.getResults(), reason -> {
            dialog.dismiss();
            new NetworkService().sendDeclinedNotificationToClient(reason.getText(), "declined", session.getUserId(), new AjaxCallback<JSONObject>());
            declineSession(sessionId);
        }));
        dialog.show();
    }

    private final Room.Listener roomListener = new Room.Listener() {
        @Override
        public void onConnected(Room room) {
            statusTxv.setText("Connected");
            // Tracking and billing begin only once the room is connected, not at accept.
            startSessionTracking(sessionId);
            new NetworkService().startBilling(sessionId, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // isBillingStarted becomes true only when the response status is "success"; a
                    // null or other response leaves it false.
                    isBillingStarted = json != null && "success".equals(json.optString("status"));
                }
            });
        }

        @Override
        public void onConnectFailure(Room room, TwilioException e) {
            // Handled like a missing token: the session is stopped, CallStatus(false) is posted
            // and the screen closes.
            Toast.makeText(VideoActivity.this, "Could not join the call: " + e.getMessage(), Toast.LENGTH_LONG).show();
            ending = true;
            stopSessionWeb(sessionId);
            BusProvider.getInstance().post(new CallStatus(false));
            finish();
        }

        @Override
        public void onReconnecting(Room room, TwilioException e) {
        }

        @Override
        public void onReconnected(Room room) {
        }

        @Override
        public void onParticipantConnected(Room room, RemoteParticipant participant) {
        }

        @Override
        public void onParticipantDisconnected(Room room, RemoteParticipant participant) {
        }

        @Override
        public void onRecordingStarted(Room room) {
        }

        @Override
        public void onRecordingStopped(Room room) {
        }

        @Override
        public void onDisconnected(Room room, TwilioException e) {
            // A room that drops without End being tapped ends the session the same way.
            if (!ending) {
                ending = true;
                stopSessionTracking();
                // Passes null instead of the room, because the room has already dropped.
                stopSessionBilling(sessionId, null);
            }
        }
    };

    private void endCall() {
        // Repeated taps, or a tap after another stop path ran, do nothing.
        if (ending) return;
        ending = true;
        stopRinging();
        stopSessionTracking();
        statusTxv.setText("Ending...");
        // Unlike onDisconnected, this hands the still-connected room to the stop-billing flow.
        stopSessionBilling(sessionId, room);
    }

    private void stopRinging() {
        ringing = false;
        handler.removeCallbacks(missedCall);
        new RingtonePlayer(this).stop();
        // The fragment is present only while ringing, so when nothing is found there is nothing to
        // remove.
        Fragment incoming = getSupportFragmentManager().findFragmentByTag("incoming");
        if (incoming != null) {
            getSupportFragmentManager().beginTransaction().remove(incoming).commitAllowingStateLoss();
        }
    }

    private void showCallFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.video_fragment_container, fragment)
                .addToBackStack(null).commit();
    }

    /** Back closes notes or prescription; during a call it leaves for the dashboard, whose bar returns here. */
    @Override
    public void onBackPressed() {
        // With notes or prescription open, Back pops them; otherwise, during an active call, it
        // opens the dashboard; while ringing or before accept, Back does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (isCallActive) {
            DorviliaDashboardActivity.start((Context) this);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the timer keeps missedCall from reporting and finishing after the screen is
        // gone.
        handler.removeCallbacks(missedCall);
        if (ringing) new RingtonePlayer(this).stop();
        // Only the instance that joined ends the session; a second instance that never loaded it
        // (no "SessionId") leaves the running call alone.
        if (session != null) {
            if (isCallActive && !ending) {
                ending = true;
                stopSessionTracking();
                stopSessionWeb(sessionId);
                if (room != null) room.disconnect();
            }
            BusProvider.getInstance().post(new CallStatus(false));
        }
        // The tracks exist only after a token arrived, and the video track only for video
        // sessions, so each is released only if it was created.
        if (localAudioTrack != null) localAudioTrack.release();
        if (localVideoTrack != null) localVideoTrack.release();
        setScreenLockRelease();
        super.onDestroy();
    }

    @Override
    @Subscribe
    public void onAlertTypeEvent(AlertTypeEvent event) {
    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {
    }

    @Override
    public void onSetValues() throws Exception {
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
}
