/*
 * Shows the summary of one finished call session: duration, cost or earnings, the other party's
 * name and photo, the emotions recorded before and after the call, the stored star rating,
 * effectiveness and comment tags. start puts the session id in the static sessionid and launches
 * the activity. onCreate checks the id and the user's role, binds views in onCreateView, then
 * calls webGetSessionDetail. Its callback parses the JSON into mSessionDetailRoot and fills the
 * screen through onSetValues. It then calls setAdapter, either at once or after webGetEmotionList
 * fills the shared NetworkService emotion cache. The role (customer or provider) decides which
 * rating entry, labels and money rows are used throughout.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.eralp.circleprogressview.CircleProgressView;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.CommentsAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.EmotionsListAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.MComments;
import com.dorvilia.pacifyrproviderapp.model.interfaces.CommentClick;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.quickblox.App;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.dorvilia.pacifyrproviderapp.utils.WrappingSlidingPaneLayout;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.ToastHandler;
import com.melvavia.model.dorvilia.MEmotion;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.MSessionRating;
import com.melvavia.network.UtilityNetworkService;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * It contains functions to display call/session summary like call duration, emotions before and after call, performance ratings etc.
 */
public class SummaryDetailActivity extends DorviliaAppCompactActivity {
    /**
     * Parsed session response. It stays null until the detail request returns, and every
     * emotion-id getter and both binding methods read it, so they only give results after that
     * callback.
     */
    public MSessionDetailRoot mSessionDetailRoot;
    public ScaleRatingBar rating_bar;
    public RelativeLayout before_feel_llay;
    public RelativeLayout rating_llay;
    public SeekBarCompat effective_seekbar;
    /**
     * Static, so the value is shared by every instance; start always resets it to true before
     * launching.
     */
    public static boolean isAudioCall = true;
    /**
     * Id of the role's latest stored rating, filled in onSetValues. It is static, so onCreate and
     * onDestroy both clear it to stop a previous session's id leaking into the next screen.
     */
    public static String ratingId;
    CircleProgressView circleProgressView;
    RecyclerView recyclerView;
    RecyclerView commentsRcv;
    EmotionsListAdapter emotionsListAdapter;
    MainTextView submit_ctxv;
    CustomEditText comments_cedt;
    CommentsAdapter commentsAdapter;
    /**
     * Points at the list held by the shared emotion cache, not a copy, so clicked flags set here
     * also change the cached entries.
     */
    ArrayList<MEmotion> emotions;
    WrappingSlidingPaneLayout mSlidingPaneLayout;
    boolean showingFirst = true;
    boolean onceBackpressed = false;
    private CircleImageView dorviliaImgCimv;
    private RelativeLayout after_feel_llay;
    private MainTextView before_feel_ctxv;
    private RelativeLayout afterFeelSelectionLlay;
    private MainTextView afterFeelSelectionCtxv;
    private MainTextView after_feel_ctxv;
    private MainTextView dorviliaNameCtxv;
    private MainTextView dorviliaRateCtxv;
    private LinearLayout customer_fees_llay;
    private MainTextView sessionCostCtxv;
    private LinearLayout dorviliaEaringsLlay;
    private MainTextView earingstCtxv;
    private MainTextView comapnyfeesCtxv;
    private ImageView beforeFeelDimv;
    private ImageView afterFeelDimv;
    private MainTextView callback_ctxv;
    private MainTextView durationCtxv;
    /**
     * Current star value. It starts at 5 in onCreateView and afterwards follows the rating bar
     * listener, truncated to an int.
     */
    private int rating;
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    /**
     * Stored rating of the role's entry, parsed in onSetValues. It stays 0 when no entry exists,
     * and then the bar is shown at 1 star.
     */
    private int oldRating;
    /**
     * Effectiveness value shared by the seek bar listener and the stored rating. It starts at 0
     * and is overwritten when the session carries a value.
     */
    private int effectiveness = 0;
    private MainTextView before_emotion_ctxv;
    private MainTextView after_emotion_ctxv;
    /**
     * Role cached once in onCreate from isCustomer(). The binding methods read this field, so
     * onCreateView must run after it is set.
     */
    public boolean isCustomer = false;
    /**
     * Called by CommentsAdapter when a comment tag is toggled. The free-text box shows only while
     * the toggled tag is selected, and its text is wiped once it is no longer shown.
     */
    CommentClick click = new CommentClick() {
        @Override
        public void CommentCliked(MComments cmt) {
            if (isValid(comments_cedt)) {
                comments_cedt.setVisibility(cmt.isSelected ? View.VISIBLE : View.GONE);
                // isShown also requires every ancestor to be visible, so the box is cleared
                // whenever it cannot be seen, not only when this tag was deselected.
                if (!comments_cedt.isShown()) {
                    comments_cedt.setText("");
                }
            }
        }
    };
    /**
     * Emotion matched from the customer's before-call id in setAdapter; null when there is no
     * match.
     */
    public MEmotion before_emotion = null;
    public MEmotion after_emotion = null;


    /**
     * Launches the summary for one session. The id travels in the static sessionid, not as an
     * Intent extra, so the last call to start decides which session the next onCreate loads.
     */
    public static void start(final Context context, String mSessionId) {
        Intent intent = new Intent(context, SummaryDetailActivity.class);

        isAudioCall = true;
        sessionid = mSessionId;
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any rating id left over from an earlier summary before this session's data
        // arrives.
        ratingId = null;
        LogUtils.LOGD("sessionaaSD", " SDA onCreate sessionid " + sessionid);
        // A missing session id leads to handlerFinish with a message. The role check and view
        // setup below still run in this method.
        if (!isValid(sessionid, "Please check later")) {
            LogUtils.LOGD("session", " SDA onCreate sessionid not valid  " + sessionid);
            handlerFinish("Data not updated in last session ");
        }
        LogUtils.LOGD("session", " SDA onCreate sessionid " + sessionid);

        setContentView(R.layout.activity_summary_detail);
        // When neither role is signed in, the installation is removed on the server side and the
        // screen is closed.
        if (!isCustomer() && !isPacifyer()) {
            ToastHandler.newInstance(this).mustShowToast("Session Expired : Please login again");
            deleteInstallationWeb();
            finish();
        }
        // The role must be cached before onCreateView, because the labels and money rows there
        // depend on it.
        isCustomer = isCustomer();
        onCreateView();

        // The session is fetched only when an id is present; the detail callback does the actual
        // screen filling.
        if (isValid(sessionid)) {
            webGetSessionDetail(sessionid);
        } else {

            handlerFinish("Data not updated in last session ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the app's current activity every time it comes to the front.
        App.getInstance().setCurrentActivity(this);

    }

    /**
	 * This method contains basic View initialisations like layout set.
	 */
    public void onCreateView() {

        // The whole setup is inside one try, so an exception on any view lookup logs the message
        // and skips everything after it, including listeners and adapters.
        try {

            LogUtils.LOGD("session", " SSA onCreateView ");

            onSetActionBar();

            this.dorviliaImgCimv = (CircleImageView) findViewById(R.id.last_session_cimv);
            rating_llay = (RelativeLayout) findViewById(R.id.rating_llay);
            before_feel_llay = (RelativeLayout) findViewById(R.id.before_feel_llay);
            after_feel_llay = (RelativeLayout) findViewById(R.id.after_feel_llay);
            afterFeelSelectionLlay = (RelativeLayout) findViewById(R.id.after_feel_selection_llay);
            before_feel_ctxv = (MainTextView) findViewById(R.id.before_feel_ctxv);
            after_feel_ctxv = (MainTextView) findViewById(R.id.after_feel_ctxv);
            before_emotion_ctxv = (MainTextView) findViewById(R.id.before_emotion_ctxv);
            after_emotion_ctxv = (MainTextView) findViewById(R.id.after_emotion_ctxv);
            customer_fees_llay = (LinearLayout) findViewById(R.id.customer_fees_llay);
            afterFeelDimv = (ImageView) findViewById(R.id.after_feel_dimv);
            afterFeelSelectionCtxv = (MainTextView) findViewById(R.id.after_feel_selection_ctxv);
            callback_ctxv = (MainTextView) findViewById(R.id.callback_ctxv);
            sessionCostCtxv = (MainTextView) findViewById(R.id.session_cost_ctxv);
            dorviliaEaringsLlay = (LinearLayout) findViewById(R.id.dorvilia_earings_llay);
            earingstCtxv = (MainTextView) findViewById(R.id.earingst_ctxv);
            comapnyfeesCtxv = (MainTextView) findViewById(R.id.comapnyfees_ctxv);
            dorviliaNameCtxv = (MainTextView) findViewById(R.id.dorvilia_name_ctxv);
            beforeFeelDimv = (ImageView) findViewById(R.id.before_feel_dimv);
            recyclerView = (RecyclerView) findViewById(R.id.begning_rcv);
            commentsRcv = (RecyclerView) findViewById(R.id.comments_rcv);
            dorviliaRateCtxv = (MainTextView) findViewById(R.id.dorvilia_rate_ctxv);
            durationCtxv = (MainTextView) findViewById(R.id.duration_ctxv);
            comments_cedt = (CustomEditText) findViewById(R.id.comments_cedt);
            rating_bar = findViewById(R.id.rating_bar);
            effective_seekbar = (SeekBarCompat) findViewById(R.id.effective_seekbar);
            circleProgressView = (CircleProgressView) findViewById(R.id.circle_progress_view);
            // Rating and callback rows start hidden; only the customer branch below shows the
            // rating row again.
            rating_llay.setVisibility(View.GONE);
            callback_ctxv.setVisibility(View.GONE);


            // Customers see the session cost, the provider's hourly rate and their own feelings.
            // Providers see earnings and company fees, plus a separate row for the customer's
            // after-call feeling as the provider judged it.
            if (isCustomer) {
                {

                    //earnings not visible for customer
                    dorviliaEaringsLlay.setVisibility(View.GONE);
                    customer_fees_llay.setVisibility(View.VISIBLE);
                    dorviliaRateCtxv.setVisibility(View.VISIBLE);
                    rating_llay.setVisibility(View.VISIBLE);
                    before_feel_ctxv.setText("How were you feeling before the call?");
                    afterFeelSelectionCtxv.setText("How were you feeling after the call?");
                    after_feel_ctxv.setText("");
                    after_feel_llay.setVisibility(View.GONE);
                }

            } else

            {
                //earnings visible for dorvilia
                dorviliaEaringsLlay.setVisibility(View.VISIBLE);
                dorviliaRateCtxv.setVisibility(View.GONE);
                customer_fees_llay.setVisibility(View.GONE);
                callback_ctxv.setVisibility(View.GONE);
                before_feel_ctxv.setText("How was the customer feeling before call?");
                after_feel_ctxv.setText("How was the customer feeling after the call?");
                after_feel_llay.setVisibility(View.VISIBLE);
                afterFeelSelectionCtxv.setText("How was the customer feeling after the call in your opinion?");



            }

            // Both lists scroll sideways. Nested scrolling is turned off so they do not fight the
            // page's own vertical scroll.
            recyclerView.setLayoutManager(new

                    LinearLayoutManager(SummaryDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
            commentsRcv.setLayoutManager(new LinearLayoutManager(SummaryDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
            commentsRcv.setNestedScrollingEnabled(false);
            recyclerView.setNestedScrollingEnabled(false);

            // Default star value. onSetValues later puts the stored rating, or 1, on the bar
            // itself.
            rating = 5;
            rating_bar.setNumStars(5);
            rating_bar.setStarPadding(10);
            rating_bar.setClearRatingEnabled(true);

            rating_bar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(BaseRatingBar ratingBar, float rat, boolean fromUser) {
                    // The float rating is truncated, so a half-star value such as 3.5 is kept as
                    // 3.
                    rating = (int) ratingBar.getRating();
                }
            });


            // Moving the seek bar mirrors its progress into the circular view and into
            // effectiveness. For example, progress 70 shows 70 on the circle and stores 70.
            effective_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    circleProgressView.setProgress(i);
                    effectiveness = i;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Only on a recreated instance that already holds session data; on a first launch the
            // network callback fills the views instead.
            if (isValid(mSessionDetailRoot)) {

                onSetValues();
                setAdapter();
            }


        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA onCreateView exce " + e.getMessage());

        }
    }


    /**
     * Finds the emotion whose id matches the customer's before-call id by linear, case-insensitive
     * search. It returns null when there is no match, when the id is null (equalsIgnoreCase(null)
     * is false), or when an exception is caught.
     */
    private MEmotion getBeforeEmotion(ArrayList<MEmotion> mlist) {
        MEmotion mEmotion = null;
        try {
            String emotionId = getEmotionBeforeId();
            LogUtils.LOGD("session", "SDA getEmotion  emotionid" + emotionId);
            for (MEmotion model : mlist
                    ) {
                // A null id on any entry scanned before the match throws; the catch then returns
                // null.
                if (model.getId().equalsIgnoreCase(emotionId)) {
                    mEmotion = model;
                    break;
                }

            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA getEmotion exce " + e.getMessage());

        }
        return mEmotion;
    }

    /**
     * Same search as getBeforeEmotion, but with the customer's after-call id. The id comes from
     * the latest "Customer" rating even when the current user is a provider.
     */
    private MEmotion getAfterEmotion(ArrayList<MEmotion> mlist) {
        MEmotion mEmotion = null;
        try {
            String emotionId = getEmotionCustomerAfterId();
            LogUtils.LOGD("session", "SDA getAfterEmotion  emotionid" + emotionId);
            for (MEmotion model : mlist
                    ) {
                if (model.getId().equalsIgnoreCase(emotionId)) {
                    mEmotion = model;
                    break;
                }

            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA getAfterEmotion exce " + e.getMessage());

        }
        return mEmotion;
    }

    /**
     * True only for a non-null reference; it does no other check.
     */
    public static Boolean isValidStatic(Object object) {
        return (object != null);
    }

    /**
     * Shows the before-call row with the emotion's title and image, or hides the row when no
     * emotion was matched.
     */
    private void setBeforeEmotionViews(MEmotion beforeEmotion) {
        try {

            if (isValid(beforeEmotion)) {

                before_feel_llay.setVisibility(View.VISIBLE);
                defSetText(before_emotion_ctxv, beforeEmotion.getTitle());
                // The title written here is replaced right away by the role's question, so only
                // before_emotion_ctxv keeps the emotion title.
                defSetText(before_feel_ctxv, beforeEmotion.getTitle());
                if (isCustomer) {
                    before_feel_ctxv.setText("How were you feeling before the call?");
                } else {

                    before_feel_ctxv.setText("How was the customer feeling before call?");
                }
                // The image path from the emotion is appended to the shared image base URL.
                // Picasso shows the sad drawable until the load finishes.
                final String imageUrl = UtilityNetworkService.GLOBAL_IMAGE_URL + beforeEmotion.getImage();
                if (isValid(imageUrl)) {
                    Picasso.with(this).load(imageUrl).placeholder(R.drawable.sad).into(beforeFeelDimv);
                }

            } else {

                before_feel_llay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA setBeforeEmotionViews exce " + e.getMessage());

        }


    }

    /**
     * Fills the after-call emotion. Customers get only the title and the separate after row
     * hidden; providers get the row shown with the question text and the emotion image.
     */
    private void setAfterEmotionViews(MEmotion afterEmotion) {
        try {

            if (isValid(afterEmotion)) {

                defSetText(after_emotion_ctxv, afterEmotion.getTitle());
                if (isCustomer) {
                    afterFeelSelectionCtxv.setText("How were you feeling after the call?");
                    after_feel_ctxv.setText("");
                    after_feel_llay.setVisibility(View.GONE);
                } else {
                    after_feel_ctxv.setText("How was the customer feeling after the call?");
                    after_feel_llay.setVisibility(View.VISIBLE);
                    afterFeelSelectionCtxv.setText("How was the customer feeling after the call in your opinion?");
                    final String imageUrl = UtilityNetworkService.GLOBAL_IMAGE_URL + afterEmotion.getImage();
                    if (isValid(imageUrl)) {
                        Picasso.with(this).load(imageUrl).placeholder(R.drawable.sad).into(afterFeelDimv);
                    }
                }

            } else {

                after_feel_llay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA setAfterEmotionViews exce " + e.getMessage());

        }


    }

    /**
     * Returns the after-session emotion id recorded by the current user's role: "Customer" for
     * customers and "dorvilia" for providers. Null when no rating of that role exists or the lookup
     * fails.
     */
    public String getEmotionAfterId() {
        String emotionId = null;
        try {


            // The role string picks which author's rating entry is read, and matching against it
            // ignores case.
            String typeToUse = isCustomer ? "Customer" : "dorvilia";
            int position = -1;

            // Scans from the end, so the most recent rating of this role wins. With types
            // [Customer, dorvilia, Customer] and a customer user, index 2 is used. Type matching
            // ignores case. A null rating list throws here, and the catch turns that into a null
            // id.
            for (int i = mSessionDetailRoot.getSessionRatingList().size() - 1; i >= 0; i--) {

                if (mSessionDetailRoot.getSessionRatingList().get(i).getType().equalsIgnoreCase(typeToUse)) {
                    position = i;
                    break;
                }
            }

            // Position stays -1 when no entry of the role exists, so the id stays null.
            if (position >= 0) {
                emotionId = mSessionDetailRoot.getSessionRatingList().get(position).getAfterSessionEmotionId();
            }

        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA getEmotionAfterId " + e.getMessage());

        }
        return emotionId;
    }

    /**
     * Latest "Customer" rating's after-call emotion id, whatever the current user's role. It
     * returns null when no customer entry exists or the list is missing.
     */
    public String getEmotionCustomerAfterId() {
        String emotionId = null;
        try {

            int position = -1;

            for (int i = mSessionDetailRoot.getSessionRatingList().size() - 1; i >= 0; i--) {

                if (mSessionDetailRoot.getSessionRatingList().get(i).getType().equalsIgnoreCase("Customer")) {
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                emotionId = mSessionDetailRoot.getSessionRatingList().get(position).getAfterSessionEmotionId();
            }

        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA getEmotionCustomerAfterId " + e.getMessage());

        }
        return emotionId;
    }

    /**
     * Latest "Customer" rating's before-call emotion id. Both roles read the customer's entry,
     * because only customers record a before-call feeling here.
     */
    public String getEmotionBeforeId() {
        String emotionId = null;
        try {

            int position = -1;

            for (int i = mSessionDetailRoot.getSessionRatingList().size() - 1; i >= 0; i--) {

                if (mSessionDetailRoot.getSessionRatingList().get(i).getType().equalsIgnoreCase("Customer")) {
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                emotionId = mSessionDetailRoot.getSessionRatingList().get(position).getBeforeSessionEmotionId();
            }

        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA getEmotionBeforeId" + e.getMessage());

        }
        return emotionId;
    }




    /**
     * Writes the session values into the views and builds the comment-tag list. It must run after
     * mSessionDetailRoot is parsed; with no session it installs the default comments adapter.
     */
    @Override
    public void onSetValues() {


        try {


            LogUtils.LOGD("session", " SDA onSetValues ");
            if (isValid(mSessionDetailRoot)) {
                // Reset so a missing rating entry below leads to the 1-star fallback.
                oldRating = 0;
                durationCtxv.setText(mSessionDetailRoot.getDuration());


                if (isCustomer) {

                    // Customers see the full session cost with the currency sign from Utility and,
                    // if present, the provider's name, hourly rate and photo.
                    sessionCostCtxv.setText(Utility.getPriceSign(SummaryDetailActivity.this) + mSessionDetailRoot.getSessionCost());

                    if (isValid(mSessionDetailRoot.getDorvilia())) {


                        String name = mSessionDetailRoot.getDorvilia().getFirstName() + " " + mSessionDetailRoot.getDorvilia().getLastName();

                        dorviliaNameCtxv.setText(name);
                        dorviliaRateCtxv.setText(Utility.getPriceSign(SummaryDetailActivity.this) + mSessionDetailRoot.getDorvilia().getPrice() + " per hour");
                        String img = mSessionDetailRoot.getDorvilia().getImageUrl();
                        if (isValid(img)) {
                            Picasso.with(this).load(img).placeholder(R.drawable.placeholder_user).into(dorviliaImgCimv);
                        }
                    }

                } else {
                    defSetText(earingstCtxv, Utility.getPriceSign(SummaryDetailActivity.this) + mSessionDetailRoot.getDorviliaEarnings());

                    // Company fees are shown as cost minus provider earnings. A cost of 50 with
                    // earnings of 40 shows the sign followed by 10.
                    defSetText(comapnyfeesCtxv, Utility.getPriceSign(SummaryDetailActivity.this) + (mSessionDetailRoot.getSessionCost() - mSessionDetailRoot.getDorviliaEarnings()));


                    if (isValid(mSessionDetailRoot.getUser())) {

                        String name = mSessionDetailRoot.getUser().getFirstName() + " " + mSessionDetailRoot.getUser().getLastName();

                        dorviliaNameCtxv.setText(name);

                        String img = mSessionDetailRoot.getUser().getImageUrl();
                        if (isValid(img)) {
                            Picasso.with(this).load(img).placeholder(R.drawable.placeholder_user).into(dorviliaImgCimv);
                        }

                    }
                }
                // The comment tags come from the role's own latest rating. Without a rating list
                // or a matching entry, a default CommentsAdapter is used.
                if (isValid(mSessionDetailRoot.getSessionRatingList())) {

                    String typeToUse = isCustomer ? "Customer" : "dorvilia";

                    int position = -1;

                    // Scans backwards so the newest entry of the role wins, as in
                    // getEmotionAfterId.
                    for (int i = mSessionDetailRoot.getSessionRatingList().size() - 1; i >= 0; i--) {

                        if (mSessionDetailRoot.getSessionRatingList().get(i).getType().equalsIgnoreCase(typeToUse)) {
                            position = i;
                            break;
                        }
                    }

                    if (position >= 0) {

                        MSessionRating mRating = mSessionDetailRoot.getSessionRatingList().get(position);
                        ratingId = mRating.getId();
                        // parseInt throws on a null or non-numeric rating. The outer catch then
                        // ends the method, leaving the rating bar and comments as they were.
                        oldRating = Integer.parseInt(mRating.getRating());

                        // The stored effectiveness moves the seek bar and circle to the saved
                        // value.
                        if (isValid(mRating.getEffectiveness())) {
                            effectiveness = Integer.parseInt(mRating.getEffectiveness());
                            effective_seekbar.setProgress(effectiveness);
                            circleProgressView.setProgress(effectiveness);
                        }

                        ArrayList<String> cmtList = mRating.getCommentList();
                        ArrayList<MComments> exist_cmt_list = new ArrayList<>();
                        // Fixed tag list with five entries. Their indices 0–4 are what the switch
                        // below marks as selected, and "Good quality " ends in a space.
                        exist_cmt_list.add(new MComments("Excellent call"));
                        exist_cmt_list.add(new MComments("Good quality "));
                        exist_cmt_list.add(new MComments("Audio issues"));
                        exist_cmt_list.add(new MComments("Video issues"));
                        exist_cmt_list.add(new MComments("Other"));
                        LogUtils.LOGD("session", "LSA cmtlist sizee " + (cmtList == null ? 0 : cmtList.size()));
                        if (isValid(cmtList)) {
                            String mComments = "";

                            for (int i = 0; i < cmtList.size(); i++) {

                                // Each stored comment selects a tag. The exact spelling matters,
                                // and both "Good quality " and "good quality " select index 1.
                                switch (cmtList.get(i)) {
                                    case "Excellent call":
                                        exist_cmt_list.get(0).isSelected = true;
                                        break;
                                    case "Good quality ":
                                        exist_cmt_list.get(1).isSelected = true;
                                        break;
                                    case "good quality ":
                                        exist_cmt_list.get(1).isSelected = true;
                                        break;
                                    case "Audio issues":
                                        exist_cmt_list.get(2).isSelected = true;
                                        break;
                                    case "Video issues":
                                        exist_cmt_list.get(3).isSelected = true;
                                        break;
                                    case "Other":
                                        exist_cmt_list.get(4).isSelected = true;
                                        break;

                                    default:
                                        // free text comment goes under "Other"
                                        exist_cmt_list.get(4).isSelected = true;
                                        // Any other text selects "Other" and becomes the box text.
                                        // With ["Audio issues", "Too quiet"], indices 2 and 4 are
                                        // selected and the box shows "Too quiet"; when several
                                        // free texts exist, the last one wins.
                                        mComments = cmtList.get(i);
                                }

                            }

                            // The free-text box is only revealed when some unmatched comment text
                            // was found.
                            if (isValid(mComments)) {
                                comments_cedt.setText(mComments);
                                comments_cedt.setVisibility(View.VISIBLE);

                            }
                        }
                        LogUtils.LOGD("session", "LSA exist_cmt_list sizee " + exist_cmt_list.size());
                        commentsAdapter = new CommentsAdapter(SummaryDetailActivity.this, exist_cmt_list, click);
                        commentsRcv.setAdapter(commentsAdapter);

                    } else {

                        // No rating of this role exists, so the adapter's own default list is
                        // used.
                        commentsAdapter = new CommentsAdapter(SummaryDetailActivity.this, click);
                        commentsRcv.setAdapter(commentsAdapter);
                    }

                } else {

                    commentsAdapter = new CommentsAdapter(SummaryDetailActivity.this, click);
                    commentsRcv.setAdapter(commentsAdapter);
                }

                // Shows the stored rating, or 1 star when none was stored or it was not positive.
                if (oldRating > 0) {
                    rating_bar.setRating(oldRating);

                } else {
                    rating_bar.setRating(1);
                }


            } else {

                // With no session data, only the default comment tags are shown.
                commentsAdapter = new CommentsAdapter(SummaryDetailActivity.this, click);
                commentsRcv.setAdapter(commentsAdapter);
            }
        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA onSetValues exce " + e.getMessage());

        }


    }


    /**
     * Returns the size of the cached emotion list, or -1 when the cache is empty or its list is
     * null (the size call throws and is caught). The detail callback uses -1 as the signal to
     * fetch emotions.
     */
    public int getEmotionList() {
        int size = -1;

        try {
            // On success this also points emotions at the cached list.
            if (isValid(NetworkService.modelAllEmotions)) {
                emotions = NetworkService.modelAllEmotions.getResultsList();

                //now get emotion list
                size = emotions.size();

            }

        } catch (Exception e) {


        }
        return size;
    }

    /**
     * Fetches the emotion list from the emotions/positive endpoint with the access token header.
     * It stores the parsed result in the static NetworkService cache so later calls to
     * getEmotionList find it, then binds the lists.
     */
    private void webGetEmotionList() {
        try {

            setLoading();

            showProgress();

            String url = NetworkService.GLOBAL_URL + "emotions/positive";
            AjaxCallback<JSONObject> aq = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {

                    try {

                        hideProgress();
                        // The HTTP status code is handed to Auth before parsing; exceptions from
                        // any step only print a stack trace.
                        Auth.httpStatusFilter(getApplicationContext(), status.getCode());

                        // Replaces the shared cache for every screen that reads
                        // NetworkService.modelAllEmotions.
                        NetworkService.modelAllEmotions = GsonUtils.getInstance().gsonToMListAllEmotionsI(json);

                        setAdapter();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            AQuery agetSessions = new AQuery(SummaryDetailActivity.this);
            aq.header("Content-Type", "application/json");
            aq.header("AccessToken", getAccessToken());
            agetSessions.ajax(url, JSONObject.class, aq);


        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }

    }

    /**
     * This method fetches the details of the call session like duration, and emotions felt by the parties before and after the call.
     *
     * @param mSessionId
     */
    @Override
    public void webGetSessionDetail(String mSessionId) {

        // Any exception while building the request hides the progress indicator and is logged.
        try {

            setLoading();

            showProgress();

            // Returns early when the id is rejected, so no request is sent.
            if (!isValid(mSessionId, "Network Interupted")) {

                return;
            }
            {


                AjaxCallback<JSONObject> aq = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {

                        hideProgress();

                        LogUtils.LOGD("session", " SDA webGetSessionDetail callback result" + json + " " + status.getMessage());
                        // A rejected JSON body closes the screen with a message through
                        // handlerFinish.
                        if (isValid(json, "Network Interupted")) {
                            try {

                                // Values are written before the emotion step because onSetValues
                                // needs only the session, while setAdapter needs both the session
                                // and the emotion cache.
                                mSessionDetailRoot = GsonUtils.getInstance().gsonToMSessionDetailRoot(json);

                                onSetValues();

                                // A cache miss (-1) triggers the emotion request, whose callback
                                // runs setAdapter. Otherwise the lists are bound now.
                                int size = getEmotionList();
                                if (size < 0) {
                                    //call here emnotions api
                                    webGetEmotionList();
                                } else {
                                    setAdapter();
                                }


                            } catch (Exception e) {
                                LogUtils.LOGD("session", " SDA webGetSessionDetail callback exce" + e.getMessage());
                            }

                        } else {

                            handlerFinish("Network Interupted,please check later");

                        }

                    }
                };

                AQuery agetSessions = new AQuery(this);
                aq.header("Content-Type", "application/json");
                aq.header("AccessToken", getAccessToken());

                // The session id is appended directly to the path, e.g. "session/" + "abc" gives
                // GLOBAL_URL + "session/abc".
                String url = NetworkService.GLOBAL_URL + "session/" + mSessionId;
                agetSessions.ajax(url, JSONObject.class, aq);

            }


        } catch (Exception e) {
            hideProgress();
            LogUtils.LOGD("session", "SDA webGetSessionDetail exce " + e.getMessage());

        }

    }



    /**
     * Sets text through defString, and does so only when isValid accepts the view.
     */
    @Override
    public void defSetText(TextView view, String mString) {

        if (isValid(view)) {

            view.setText(defString(mString));
        }


    }



    /**
     * Binds the emotion list once both the session and the emotion cache exist, and is called from
     * onCreateView and both network callbacks. It marks and scrolls to the role's after-call
     * emotion, then fills the before and after rows.
     */
    public void setAdapter() {
        try {

            LogUtils.LOGD("session", "SDA setAdapter ");

            // When either input is missing, nothing happens; the later callback calls this method
            // again.
            if (isValid(mSessionDetailRoot) && isValid(NetworkService.modelAllEmotions)) {

                emotions = NetworkService.modelAllEmotions.getResultsList();
                // Scroll target. It stays 0 when no emotion matches the after-call id.
                int position = 0;
                try {

                    //clear all
                    for (int i = 0; i < emotions.size(); i++) {
                        emotions.get(i).setClicked(false);

                    }

                    // Selects the role's after-call emotion. With no stored id, the after-feeling
                    // selection row is hidden.
                    if (isValid(getEmotionAfterId())) {
                        for (int i = 0; i < emotions.size(); i++) {
                            // select matched
                            emotions.get(i).setClicked(false);
                            // Only the first matching id is marked, and matching ignores case.
                            if (emotions.get(i).getId().equalsIgnoreCase(getEmotionAfterId())) {
                                position = i;
                                emotions.get(i).setClicked(true);
                                break;
                            }
                        }

                    } else {

                        afterFeelSelectionLlay.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    LogUtils.LOGD("session", "SDA setAdapter " + e.getMessage());
                }


                // The adapter is rebuilt each time, so it sees the freshly cleared and marked
                // flags.
                emotionsListAdapter = new EmotionsListAdapter(emotions, SummaryDetailActivity.this);
                recyclerView.setAdapter(emotionsListAdapter);
                // The scroll is requested on both the view and its layout manager so the selected
                // emotion is brought into view.
                recyclerView.scrollToPosition(position);
                recyclerView.getLayoutManager().scrollToPosition(position);
                LogUtils.LOGD("session", "LSA scrollto postion " + position);


                //before call click
                try {

                    // The before-call row is filled for both roles from the customer's before-call
                    // id.
                    before_emotion = SummaryDetailActivity.this.getBeforeEmotion(emotions);
                    setBeforeEmotionViews(before_emotion);

                    // Only providers get the after-call emotion row filled from the customer's
                    // after-call id.
                    if (isPacifyer()) {

                        after_emotion = SummaryDetailActivity.this.getAfterEmotion(emotions);
                        setAfterEmotionViews(after_emotion);

                    }


                } catch (Exception e) {
                    LogUtils.LOGD("session", "SDA setAdapter exce " + e.getMessage());

                }

            }

        } catch (Exception e) {
            LogUtils.LOGD("session", "SDA setAdapter exce " + e.getMessage());

        }

    }

    /**
     * Returns null, so this screen supplies no anchor view.
     */
    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static rating id so no other screen sees this session's rating after the
        // activity is gone.
        ratingId = null;
    }

    /**
     * Binds the action bar views. It shows only the back area and the "CALL SUMMARY" title; the
     * right side, including the "Submit" text, is made invisible.
     */
    public void onSetActionBar() {


        actionBarTopLlay = (LinearLayout)findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout)findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout)findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView)findViewById(R.id.back_imv);
        leftTxv = (MainTextView)findViewById(R.id.left_txv);
        titleTxv = (MainTextView)findViewById(R.id.title_txv);
        rightLlay = (LinearLayout)findViewById(R.id.right_llay);
        rightTxv = (MainTextView)findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView)findViewById(R.id.right_imv);
        mSlidingPaneLayout=(WrappingSlidingPaneLayout)findViewById(R.id.sliding_pane);

        rightImv.setVisibility(View.INVISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);
        rightLlay.setVisibility(View.INVISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);

        leftLlay.setVisibility(View.VISIBLE);


        defSetText(titleTxv, "CALL SUMMARY");

        defSetText(rightTxv, "Submit");

        // Styles the Submit text with the bordered drawable even though it stays invisible here.
        rightTxv.setBackground(getResources().getDrawable(R.drawable.blue_border_lightblue));


        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Providers go back to DorviliaDashboardActivity with CLEAR_TOP and NEW_TASK set;
                // customers simply close this screen.
                if (isPacifyer()) {
                    Intent intent = new Intent(SummaryDetailActivity.this, DorviliaDashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        });

    }

    /**
     * Subscribed for the event bus, but the body ignores notify events.
     */
    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent event) {

    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    /**
     * Empty, so the system back key does nothing; leaving the screen happens only through the
     * action bar's left area.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Accepts a View and ignores it.
     */
    public void doNothing(View view) {

    }
}
