/*
 * Hosts a customer-list screen: onCreate inflates the layout, binds the custom action bar through
 * onSetActionBar, and on a fresh start adds a CustomersListFragment to the fragment container.
 * Fragments shown through ShowFragments are stacked on top of earlier ones and each is recorded on
 * the back stack. The back icon either closes the activity or pops one fragment, depending on
 * which fragment is on top. changeTitle, showSaveButton and hideSaveButton work on the views bound
 * in onSetActionBar, so they do nothing until that method has run.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.listofcustomers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.melvavia.DeviceFitImageView;

public class MenuCustomerListActivity extends DorviliaAppCompactActivity {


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
     * Launches this activity from the given context with an explicit intent that carries no
     * extras.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext,MenuCustomerListActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_customer_list);

        onSetActionBar();

        // When the activity is recreated, the fragment manager restores its own fragments, so
        // adding the list fragment again here would stack a second copy.
        if (savedInstanceState == null) {
            ShowFragments(new CustomersListFragment());
        }

    }

    /**
     * Uses add rather than replace, so the previous fragment stays in the container underneath.
     * Every call also pushes a back-stack entry named after the fragment's class.
     */
    public void ShowFragments(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id._fragment_container, fragment);

        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
    }


    /**
     * Skips the update when the title view was not bound or the isValid check rejects the given
     * title.
     */
    public void changeTitle(String title) {
        if (isValid(titleTxv) && isValid(title)) {
            titleTxv.setVisibility(View.VISIBLE);
            defSetText(titleTxv, title);
        }
    }

    /**
     * Uses INVISIBLE in the hide case and VISIBLE here, so the right-hand area keeps its layout
     * space either way and the title does not move when the button toggles.
     */
    public void showSaveButton() {
        if (isValid(rightTxv) && isValid(rightLlay)) {
            rightTxv.setVisibility(View.VISIBLE);
            rightLlay.setVisibility(View.VISIBLE);
            defSetText(rightTxv, "save");
        }
    }

    public void hideSaveButton() {
        if (isValid(rightTxv) && isValid(rightLlay)) {
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            defSetText(rightTxv, "save");
        }
    }

    /**
     * Each view lookup and cast runs inside the try block. If one view is missing or has another
     * type, the exception is printed, the fields after it stay null and the rest of the setup is
     * skipped. The starting state shows the back icon, the title and the right image, and hides
     * the right text and the left text.
     */
    public void onSetActionBar() {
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


            rightImv.setVisibility(View.VISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);

            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            leftLlay.setVisibility(View.VISIBLE);
            defSetText(titleTxv, getResources().getString(R.string.customer_list));
            titleTxv.setTextColor(getResources().getColor(R.color.white));
            backImv.setVisibility(View.VISIBLE);
            leftTxv.setVisibility(View.GONE);


            // findFragmentById returns the fragment most recently added to the container. When
            // that is the list fragment, the activity closes; otherwise one back-stack entry is
            // popped at once, uncovering the fragment beneath it.
            backImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment curFrag = getSupportFragmentManager().findFragmentById(R.id._fragment_container);
                    if (curFrag instanceof CustomersListFragment) {
                        finish();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                }
            });

            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            rightLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the base class no anchor view.
     */
    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    @Override
    public void onAlertTypeEvent(AlertTypeEvent alertTypeEvent) {

    }

    @Override
    public void onNotifyEvent(NotifyEvent notifyEvent) {

    }

    @Override
    public void onSetValues() throws Exception {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
