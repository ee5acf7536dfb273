/*
 * Displays one office session: the other user's name, avatar and first rating comment, under an
 * action bar titled for office sessions. onCreate binds the content views, fills them from the
 * shared static session object only when it is set, then sets up the action bar. The back button
 * clears that static object before finishing. The action bar's left area finishes without clearing
 * it.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.DorviliaSessionAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.squareup.picasso.Picasso;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MSessionDetailRoot;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows one office session, read from the static DorviliaSessionAdapter.OfficeVisitObject instead
 * of from intent extras.
 */
public class OfficeSessionSummaryActivity extends DorviliaAppCompactActivity {


    private LinearLayout actionBarTopLlay, leftLlay, rightLlay;
    private MainTextView leftTxv, titleTxv, rightTxv;
    private RelativeLayout bottomPanel;
    private MainTextView TextView_notes;
    String ActionbarTitle = "";
    private DeviceFitImageView backImv, rightImv;
    MSessionDetailRoot results;
    private String mSessionId;
    private CircleImageView dorviliaImgCimv;
    private MainTextView durationCtxv, dorviliaNameCtxv, dorviliaRateCtxv;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Clearing the shared static reference means this screen fills values on a later open only
        // if something sets it again.
        DorviliaSessionAdapter.OfficeVisitObject=null;
        finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_summary);
        dorviliaImgCimv = (CircleImageView) findViewById(R.id.last_session_cimv);
        dorviliaNameCtxv = (MainTextView) findViewById(R.id.dorvilia_name_ctxv);
        durationCtxv = (MainTextView) findViewById(R.id.duration_ctxv);
        TextView_notes = (MainTextView) findViewById(R.id.TextView_notes);
        // onSetValues reads the static object without checking it, so this guard is what keeps it
        // from running on null.
        if(isValid(DorviliaSessionAdapter.OfficeVisitObject)) {
            onSetValues();
        }

        // Runs whether or not values were filled, so the bar is set up even for an empty session.
        onSetActionBar();




    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    @Override
    public void onNotifyEvent(final NotifyEvent event) {

    }

    @Override
    public void onSetValues() {


        // Name, image and notes all depend on the user being present. With no user, every field
        // keeps its layout default.
        if(isValid(DorviliaSessionAdapter.OfficeVisitObject.getUser())) {
            // First and last names are joined with one space. A null part shows up as the text
            // null, because Java string concatenation turns null into that text.
            String display_name=DorviliaSessionAdapter.OfficeVisitObject.getUser().getFirstName()+" "+DorviliaSessionAdapter.OfficeVisitObject.getUser().getLastName();
            dorviliaNameCtxv.setText(display_name);
            String imgUrl = DorviliaSessionAdapter.OfficeVisitObject.getUser().getImageUrl();
            if (isValid(imgUrl)) {
                // Picasso loads asynchronously and shows the placeholder until the image arrives.
                // No request is made when the URL fails isValid.
                Picasso.with(this).load(imgUrl).placeholder(R.drawable.placeholder_user).into(dorviliaImgCimv);
            }
            // Only the first rating's comment is used. Because && short-circuits, index 0 is read
            // only after isValid has accepted the array.
            if ((isValid(DorviliaSessionAdapter.OfficeVisitObject.getSessionRatings())) && isValid(DorviliaSessionAdapter.OfficeVisitObject.getSessionRatings()[0].getComment())) {

                TextView_notes.setText(DorviliaSessionAdapter.OfficeVisitObject.getSessionRatings()[0].getComment());
            }
                }
    }
    public void onSetActionBar() {
        // Any exception while finding or configuring the bar views is printed and swallowed, which
        // can leave the bar partly set up.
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
            // The right-side controls use INVISIBLE, so they still take up their space in the
            // layout.
            rightImv.setVisibility(View.INVISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);

            titleTxv.setVisibility(View.VISIBLE);

            titleTxv.setText("OFFICE SESSION");

            leftLlay.setVisibility(View.VISIBLE);


            // Finishes directly, so the static session object is left as it was, unlike a back
            // press.
            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });




        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
}
