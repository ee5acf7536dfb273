/*
 * Fetches all reviews for the current user and lists them, or shows a no-data label. onCreate
 * finds the views, sets up the action bar and calls callApi once. Nothing fetches again on resume.
 * callApi shows progress and sends an authenticated AQuery request. The callback hides progress,
 * passes the HTTP status to Auth.httpStatusFilter, converts the JSON with GsonUtils into MReviews,
 * and binds the results to a ReviewListAdapter.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.ReviewListAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.otto.Subscribe;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MReviews;
import com.melvavia.network.UtilityNetworkService;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReviewListingActivity extends DorviliaAppCompactActivity {

    private LinearLayout leftLlay, actionBarTopLlay, rightLlay;
    private MainTextView leftTxv, rightTxv, titleTxv;

    private DeviceFitImageView backImv, rightImv;
    private RelativeLayout bottomPanel;

    /**
     * Replaced wholesale by each response and handed directly to the adapter.
     */
    private ArrayList<MReviews.Results> reviewsList;
    ReviewListAdapter reviewListAdapter;
    RecyclerView reviewListRcv;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Made visible when the results are not valid or when handling the response throws. Nothing
     * here hides it again, which is fine while callApi runs only once.
     */
    TextView TextView_NoData;

    public static void start(Context context) {
        Intent intent = new Intent(context, ReviewListingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_listing);
        reviewListRcv = findViewById(R.id.review_list_rcv);
        TextView_NoData = (TextView) findViewById(R.id.TextView_NoData);
        onSetActionBar();
        // Runs after both content views and the action bar are set up, because the callback writes
        // to reviewListRcv and TextView_NoData.
        callApi();
    }

    /**
     * Holds the last request URL; the callback's own url parameter shadows this field inside it.
     */
    String url;
    private void callApi() {
        try {
            // Progress is shown before the request, and hideProgress is called on both the success
            // and exception paths of the callback.
            setLoading();
            showProgress();
            // For example, user id 7 gives GLOBAL_URL + "rating/getAllReviews/7".
            url = UtilityNetworkService.GLOBAL_URL + "rating/getAllReviews/" + getPrefManager().getUserID();
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    try {
                        hideProgress();
                        // The status code is passed on first, but parsing below runs whatever the
                        // filter does.
                        Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                        // If the conversion throws or returns null, the call on the next line
                        // fails and the catch shows the no-data label.
                        MReviews mReviews = GsonUtils.getInstance().gsonToMReviews(object);
                        reviewsList = mReviews.getResultsList();
                        if (isValid(reviewsList)) {
                            reviewListAdapter = new ReviewListAdapter(ReviewListingActivity.this, reviewsList);
                            layoutManager = new LinearLayoutManager(ReviewListingActivity.this);
                            reviewListRcv.setLayoutManager(layoutManager);
                            reviewListRcv.setAdapter(reviewListAdapter);

                        } else {
                            TextView_NoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        hideProgress();
                        ex.printStackTrace();
                        TextView_NoData.setVisibility(View.VISIBLE);
                    }
                }

            };

            AQuery aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", getPrefManager().getAccessToken());
            aq.ajax(url, JSONObject.class, cb);
        } catch (Exception ex) {
            // Errors while building the request are printed and logged under the tag "API CALL".
            ex.printStackTrace();
            Log.d("API CALL", ex.getMessage());
        }
    }

    /**
     * Not wrapped in a try, so a missing view id throws out of onCreate. It titles the bar
     * "Reviews" in white, and both the back image and the left area close the screen.
     */
    public void onSetActionBar() {
        actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout) findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) findViewById(R.id.back_imv);
        leftTxv = (MainTextView) findViewById(R.id.left_txv);
        titleTxv = (MainTextView) findViewById(R.id.title_txv);
        rightLlay = (LinearLayout) findViewById(R.id.right_llay);
        rightTxv = (MainTextView) findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);
        rightImv.setVisibility(View.VISIBLE);
        rightTxv.setVisibility(View.INVISIBLE);

        rightLlay.setVisibility(View.VISIBLE);
        leftTxv.setVisibility(View.INVISIBLE);
        backImv.setVisibility(View.VISIBLE);
        titleTxv.setVisibility(View.VISIBLE);
        leftLlay.setVisibility(View.VISIBLE);
        defSetText(titleTxv, "Reviews");
        titleTxv.setTextColor(getResources().getColor(R.color.white));
        backImv.setVisibility(View.VISIBLE);
        // Overrides the INVISIBLE set above, so the left text ends up GONE and takes no space.
        leftTxv.setVisibility(View.GONE);
        backImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The base-class hooks below have no work on this screen and are left empty.
     */
    @Override
    public void onSetValues() throws Exception {

    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {

    }

    @Override
    protected View getSnackbarAnchorView() {
        // No snackbar anchor view is supplied for this screen.
        return null;
    }
}
