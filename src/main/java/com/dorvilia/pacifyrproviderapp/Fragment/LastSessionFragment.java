/*
 * Shows details of the most recent session and lets the user edit its customer rating entry, then
 * posts that entry to the server. onCreateView reads the shared NetworkService.lastSession and the
 * customer dashboard data to fill in names, cost, rate, duration and images. It prefills the star
 * bar and the effectiveness slider from the entry whose type is "customer". It also requests the
 * emotion list, and when a NotifyEvent arrives with a valid emotion model, the horizontal emotion
 * list is filled. Submit copies the stars, effectiveness, comment and chosen emotion into that
 * entry, and saveSession sends it as JSON and swaps in the dashboard when the reply arrives.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.CommentsAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.EmotionsListAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.WrappingSlidingPaneLayout;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.model.dorvilia.MSessionRating;
import com.melvavia.utils.PrefManager;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rjsv.circularview.CircleView;

public class LastSessionFragment extends BaseFragment {
    /**
     * Static, so one value is shared by all instances and outlives this fragment. Here it is only
     * read at submit, to set the after-session emotion id when it is non-null.
     */
    public static MEmotion selEmotion;
    private LinearLayout actionBarTopLlay;

    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    private MainTextView sessionCostCtxv,dorviliaNameCtxv,dorviliaRateCtxv,durationCtxv;
    private CustomEditText commentCedt;
    RecyclerView recyclerView;
    RecyclerView commentsRcv;
    private CircleImageView dorviliaImgCimv;
    private ImageView beforeFeelDimv;
    EmotionsListAdapter emotionsListAdapter;

    private RelativeLayout submitRlay;
    private String effectiveness;
    private Integer intEffectiveness;
    /**
     * Stored rating parsed from the customer entry. It stays 0 when absent, which makes the bar
     * start at one star.
     */
    private int oldRating;
    /**
     * Latest star value reported by the rating bar listener, truncated to an int. Submit writes
     * this value back, not oldRating.
     */
    private int changedRating;
    /**
     * Mirrors the slider, but submit reads effectiveness from the circle view instead.
     */
    private int changedProgress;

    public  MSessionRating[] editSessionObjectArray;
    WrappingSlidingPaneLayout mSlidingPaneLayout;
    PrefManager prefM;
    String token, userid;
    /**
     * Local record of the side pane state for the menu toggle; true means the next tap opens it.
     */
    boolean showingFirst = true;
    boolean onceBackpressed = false;
    CircleView circle_view;
    List<MEmotion> emotions;
    /**
     * The customer-type rating taken from the last session. It is edited in place and serialized
     * by saveSession. It stays null when no such entry exists, and then submit does nothing.
     */
    public MSessionRating editSessionObject;
    CommentsAdapter commentsAdapter;

    public static LastSessionFragment newInstance(String param1, String param2) {
        LastSessionFragment fragment = new LastSessionFragment();
        Bundle args = new Bundle();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
/**
 * Rebuilds the adapter every time an event arrives with a valid emotion model, so later events
 * replace the list with the newest results. The cast needs getResultsList to return an ArrayList;
 * any other List type throws ClassCastException.
 */
@Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {
        if (isValid(NetworkService.modelAllEmotions)) {
            emotions = NetworkService.modelAllEmotions.getResultsList();
            emotionsListAdapter = new EmotionsListAdapter((ArrayList<MEmotion>) emotions, getActivity());
            recyclerView.setAdapter(emotionsListAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Starts the emotion request before the views exist. The result is applied in
        // onNotifyEvent, which reads recyclerView, and recyclerView is assigned further down in
        // this method.
        NetworkService.webListEmotions(getActivity());
        View v = inflater.inflate(R.layout.fragment_last_sssion, container, false);
        // Looks up views in the host activity, so it works only inside an activity that contains
        // the shared action bar.
        onSetActionBar();
        dorviliaImgCimv = v.findViewById(R.id.last_session_cimv);
        submitRlay = v.findViewById(R.id.sumit_lastsesn_rlay);
        sessionCostCtxv = v.findViewById(R.id.session_cost_ctxv);
        dorviliaNameCtxv = v.findViewById(R.id.dorvilia_name_ctxv);
        beforeFeelDimv = v.findViewById(R.id.before_feel_dimv);
        commentCedt = v.findViewById(R.id.comments_cedt);
        recyclerView = v.findViewById(R.id.begning_rcv);
        commentsRcv = v.findViewById(R.id.comments_rcv);
        dorviliaRateCtxv = v.findViewById(R.id.dorvilia_rate_ctxv);
        durationCtxv = v.findViewById(R.id.duration_ctxv);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        commentsRcv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        commentsAdapter = new CommentsAdapter(getContext());
        commentsRcv.setAdapter(commentsAdapter);
        ScaleRatingBar scaleRatingBarWithGesture = v.findViewById(R.id.simpleRatingBar5);
        scaleRatingBarWithGesture.setNumStars(5);
        scaleRatingBarWithGesture.setStarPadding(10);
        scaleRatingBarWithGesture.setClearRatingEnabled(true);
        scaleRatingBarWithGesture.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                // Reads the bar rather than the rating argument and casts to int, so a value such
                // as 3.5 is stored as 3.
                int changedRatingg = (int) ratingBar.getRating();
                changedRating = changedRatingg;
            }
        });
        final SeekBarCompat seekBarCompat = v.findViewById(R.id.materialSeekBar);
        final CircleView circle_view = v.findViewById(R.id.circle_view);
        circle_view.setProgressStepAsInteger(true);

        seekBarCompat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the circle view in step with the slider, because submit takes the
                // effectiveness from the circle view.
                circle_view.setProgressValue(progress);
                changedProgress = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        if (isValid(NetworkService.lastSession)) {
            editSessionObjectArray = NetworkService.lastSession.getSessionRatings();
            // the rating of type "customer" is the one that gets edited
            for (int i = 0; i < editSessionObjectArray.length; i++) {
                // Each match overwrites the previous one, so if several entries are typed
                // "customer", the last one wins.
                if (editSessionObjectArray[i].getType().equals("customer")) {
                        editSessionObject = editSessionObjectArray[i];
                }

            }

            // Uses the customer dashboard user's current emotion image as the "before" picture.
            // This needs modelCustomerDashboard2 and its user emotion to be loaded already.
            String cusromerImgUrl = NetworkService.GLOBAL_IMAGE_URL + NetworkService.modelCustomerDashboard2.getUser().getEmotion().getImage();
            String dorviliaName = NetworkService.lastSession.getDorvilia().getFirstName() + " " + NetworkService.lastSession.getDorvilia().getLastName();
            // Taken from the customer rating entry; parseInt throws on a non-numeric rating.
            if (isValid(editSessionObject) && isValid(editSessionObject.getRating())) {
                oldRating = Integer.parseInt(editSessionObject.getRating());
            }
            String dorviliaImg = NetworkService.GLOBAL_IMAGE_URL + NetworkService.lastSession.getDorvilia().getImage();
            if (isValid(editSessionObject) && isValid(editSessionObject.getEffectiveness())) {
                effectiveness = editSessionObject.getEffectiveness();
                // As with the rating, a non-numeric value throws here. A numeric one sets both the
                // slider and the circle, so they start out equal.
                intEffectiveness = Integer.parseInt(effectiveness);
                seekBarCompat.setProgress(intEffectiveness);
                circle_view.setProgressValue(intEffectiveness);
            }
            // A missing or zero stored rating shows one star: oldRating 0 gives 1.0, and 4 gives
            // 4.
            if (oldRating > 0) {
                scaleRatingBarWithGesture.setRating(oldRating);
            } else {
                scaleRatingBarWithGesture.setRating(1.00f);
            }
            dorviliaNameCtxv.setText(dorviliaName);
            // Values are shown as the server sends them: a cost of 25 shows " $ 25", and a price
            // of 40 shows "$ 40 per hour".
            sessionCostCtxv.setText(" $ " + NetworkService.lastSession.getSessionCost());
            dorviliaRateCtxv.setText("$ " + NetworkService.lastSession.getDorvilia().getPrice() + " per hour");
            durationCtxv.setText(NetworkService.lastSession.getDuration());
            if (isValidhtml(dorviliaImg)) {
                Picasso.with(getContext()).load(dorviliaImg).placeholder(R.drawable.placeholder_user).into(dorviliaImgCimv);
            }
            if (isValidhtml(cusromerImgUrl)) {
                Picasso.with(getContext()).load(cusromerImgUrl).placeholder(R.drawable.sad).into(beforeFeelDimv);
            }
        }
        submitRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a customer entry there is nothing to send, so the tap is ignored.
                if (!isValid(editSessionObject)) {
                    return;
                }
                prefM = PrefManager.getInstance(getActivity());
                // The token is read here, just before saveSession sends it in the AccessToken
                // header, so this step has to come before that call.
                token = prefM.getAccessToken();
                userid = prefM.getUserID();
                editSessionObject.setUserId(userid);
                // changedRating is sent as text, so 4 stars become "4". Effectiveness is the
                // circle view's progress as text.
                editSessionObject.setRating(String.valueOf(changedRating));
                editSessionObject.setEffectiveness(String.valueOf(circle_view.getProgressValue()));
                editSessionObject.setComment(commentCedt.getText().toString());
                if (isValid(selEmotion)) {
                    editSessionObject.setAfterSessionEmotionId(selEmotion.getId());
                }
                saveSession();
            }
        });
        return v;
    }

    /**
     * Serializes the edited entry with Gson, parses the string back into a JSONObject for AQuery,
     * and posts it with a JSON content type and the access token.
     */
    private void saveSession() {

        if (isValid(editSessionObject)) {
            Gson gson = new Gson();
            String jsonObject = gson.toJson(editSessionObject);
            String editSessionUrl = NetworkService.GLOBAL_URL + "rating/customer/session";
            AjaxCallback<JSONObject> updateSession = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    try {
                        // With a null response this call throws, the catch logs it and the screen
                        // stays as it is. Otherwise the dashboard replaces the content of
                        // drawer_layout_dorvilia.
                        object.toString();
                        getActivity().getSupportFragmentManager().beginTransaction();
                        DorviliaDashboardFragment dorviliaDashboard = new DorviliaDashboardFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.drawer_layout_dorvilia, dorviliaDashboard).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            try {
                AQuery aQuery = new AQuery(getActivity());
                updateSession.header("Content-Type", "application/json");
                updateSession.header("AccessToken", token);
                // If the Gson output fails to parse into a JSONObject, the error is logged and
                // nothing is sent.
                aQuery.post(editSessionUrl, new JSONObject(jsonObject), JSONObject.class, updateSession);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onSetValues(View v) throws Exception {

    }
    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Sets the text only when the view passes isValid, and passes the title through the base
     * class's defString.
     */
    @Override
    public void defSetText(TextView txt, String txtTitle) {
        if (isValid(txt)) {
            txt.setText(defString(txtTitle));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Takes over the shared action bar in the host activity. It hides the right-hand items, shows
     * the back icon, title and left area, and sets the title to "Last Session".
     */
    public void onSetActionBar() {
        actionBarTopLlay=(LinearLayout)getActivity().findViewById(R.id.action_bar_top_llay);
        bottomPanel=(RelativeLayout)getActivity().findViewById(R.id.bottom_panel);
        leftLlay=(LinearLayout)getActivity().findViewById(R.id.left_llay);
        backImv=(DeviceFitImageView)getActivity().findViewById(R.id.back_imv);
        leftTxv=(MainTextView)getActivity().findViewById(R.id.left_txv);
        titleTxv=(MainTextView)getActivity().findViewById(R.id.title_txv);
        rightLlay=(LinearLayout)getActivity().findViewById(R.id.right_llay);
        rightTxv=(MainTextView)getActivity().findViewById(R.id.right_txv);
        rightImv=(DeviceFitImageView)getActivity().findViewById(R.id.right_imv);
        mSlidingPaneLayout= (WrappingSlidingPaneLayout) getActivity().findViewById(R.id.sliding_pane);
        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);

        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);
        defSetText(titleTxv,"Last Session");
        backImv.setImageDrawable(getResources().getDrawable(R.drawable.leftmen));
        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternates open and close on each tap, starting with open. The flag changes only
                // on these taps.
                if(showingFirst){
                    mSlidingPaneLayout.openPane();
                    showingFirst = false;
                } else{
                    mSlidingPaneLayout.closePane();
                    showingFirst = true;
                }
            }
        });
    }
}
