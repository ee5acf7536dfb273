/*
 * Lets a provider build a list of education entries (college, location, from and to year, uploaded
 * document names) and hand it back to the calling activity. The add button opens a dialog hosted
 * inside a KProgressHUD, whose year fields open a wheel picker and whose upload link launches
 * UploadActivity. Uploaded files live in the static
 * DorviliaRequestAccessActivity.documentFileList, which this activity shares with other screens.
 * That list is cleared when the activity is created, when the dialog is closed, when the result is
 * returned and when the activity is destroyed, and it is replaced with a new empty list each time
 * the dialog opens. A valid save appends an Education to educationList and rebuilds the list
 * adapter, and the action bar's right text returns that list with RESULT_OK.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.ListEducationAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.ListFileAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity;
import com.dorvilia.pacifyrproviderapp.model.ModelDorviliaDocuments;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.Education;

import java.util.ArrayList;
import java.util.List;

public class AddDorviliaEducationActivity extends DorviliaActivity {

    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    View popuPView;
    private DeviceFitImageView rightImv;
    /**
     * Request code for UploadActivity; onActivityResult refreshes the file grid only when it sees
     * this value together with RESULT_OK.
     */
    private int EDUCATION_FILE_REQUEST = 77;
    private RecyclerView Education_file_list_rcv;
    MainTextView fromCtxv;
    MainTextView toDateCtxv;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    MainTextView add_education_btn;
    Education education;
    /**
     * Built up by the dialog's save handler, shown through ListEducationAdapter, shrunk by that
     * adapter's remove callback, and returned under the "educationList" extra.
     */
    ArrayList<Education> educationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup, including the super call, is inside one catch, so a failure at any step
        // is only printed and the remaining views are left unwired.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_dorvilia_education);
            onSetActionBar();
            // Starts with no shared document list, so files left over from another screen's
            // session are not attached to an education entry.
            DorviliaRequestAccessActivity.documentFileList=null;
            getIntent();

            mRecyclerView = findViewById(R.id.education_list_rcv);

            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            add_education_btn = findViewById(R.id.add_education_btn);
            add_education_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showEducationPickerDialog();
                }
            });
            // At creation educationList is empty, so whether anything is installed here depends on
            // isValid; otherwise the first adapter is set after the first save.
            setEducationAdapter();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds a new adapter over the same list each time it is called, rather than notifying an
     * existing one. Nothing here hides the RecyclerView again, so it stays visible even after
     * every entry has been removed.
     */
    private void setEducationAdapter() {
        if (isValid(educationList)){
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter = new ListEducationAdapter(educationList, this, new ListEducationAdapter.removeEducationListner() {
                @Override
                public void onRemovedEducation(int position) {
                    // Removes by the position the adapter reports, then refreshes the whole list;
                    // the adapter holds the same educationList instance, so it sees the removal.
                    educationList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    /**
     * Method for showing the add education dialog to provider
     */
    public void showEducationPickerDialog() {
        try {
            // A fresh list per dialog keeps each education entry's documents separate from earlier
            // entries; the save handler reads this list later to collect file names.
            DorviliaRequestAccessActivity.documentFileList = new ArrayList<>();
            popuPView = LayoutInflater.from(this).inflate(R.layout.dialog_add_dorvilia_education, null, false);

            ImageView closeImv = popuPView.findViewById(R.id.close_dimv);
            EditText collageEdt = popuPView.findViewById(R.id.collage_edt);
            EditText education_err = popuPView.findViewById(R.id.education_err);
            EditText location_edt = popuPView.findViewById(R.id.location_edt);
             fromCtxv = popuPView.findViewById(R.id.from_ctxv);
             toDateCtxv = popuPView.findViewById(R.id.to_ctxv);
            final EditText from_year_error = popuPView.findViewById(R.id.from_year_error);
            final EditText to_year_error = popuPView.findViewById(R.id.to_year_error);
            RelativeLayout saveLay = popuPView.findViewById(R.id.save_rlay);
            MainTextView save_ctxv = popuPView.findViewById(R.id.save_ctxv);
            TextView TextView_Upload = popuPView.findViewById(R.id.TextView_Upload);
            Education_file_list_rcv=popuPView.findViewById(R.id.Education_file_list_rcv);

            if (isValid(DorviliaRequestAccessActivity.documentFileList))
            {
                setUpEducationDocumentAdapter();
            }

            TextView_Upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This static flag on AccountEditActivity is cleared before the upload screen
                    // starts.
                    AccountEditActivity.isForInsurance = false;
                    education_err.setError(null);
                    // Recreates the shared list if another path has set it to null, so the upload
                    // flow and setUpEducationDocumentAdapter have a list to work with.
                    if(DorviliaRequestAccessActivity.documentFileList == null){
                        DorviliaRequestAccessActivity.documentFileList=new ArrayList<>();
                    }
                    Intent intent = new Intent(getApplicationContext(), UploadActivity.class);
                    startActivityForResult(intent, EDUCATION_FILE_REQUEST);
                }
            });

            // Take action when close dimv click
            closeImv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closing discards any uploaded files for this entry by clearing the shared
                    // list; nothing is added to educationList.
                    hideStatus();
                    DorviliaRequestAccessActivity.documentFileList =null;
                }
            });

            hideStatus();
            // The dialog layout is shown as the HUD's custom view on a transparent window with
            // half dimming. Because it is not cancellable, the close icon and a successful save
            // are the only ways the code here calls hideStatus to close it.
            hud_status = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(popuPView)
                    .setWindowColor(getResources().getColor(R.color.transparent))
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);

            showStatus();
            fromCtxv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    from_year_error.setError(null);
                    showDatePickerDialog(fromCtxv, "from");
                }
            });
            toDateCtxv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    to_year_error.setError(null);
                    showDatePickerDialog(toDateCtxv, "to");
                }
            });

            saveLay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    to_year_error.setError(null);
                    from_year_error.setError(null);
                    // Checks run in order (college, location, from year, to year) and stop at the
                    // first failure, so only that field shows an error.
                    if (isValid(collageEdt,"Please enter college/university")&&isValid(location_edt,"Please enter location")) {
                        if (isValidYear(from_year_error,fromCtxv,"Please select from year")&&isValidYear(to_year_error,toDateCtxv,"Please select to year")) {

                            // For example, from 2015 and to 2012 puts "Invalid year" on the from
                            // field and saves nothing. Equal years, such as 2015 and 2015, are
                            // accepted.
                            if (Integer.parseInt(fromCtxv.getText().toString())>Integer.parseInt(toDateCtxv.getText().toString())){
                                from_year_error.setError("Invalid year");
                                from_year_error.requestFocus();
                                return;
                            }
                            String fomDate = fromCtxv.getText().toString();
                            String toDate = toDateCtxv.getText().toString();
                            String location = location_edt.getText().toString();
                            String collageName = collageEdt.getText().toString();
                            // Documents are required; if the shared list is not valid, the error
                            // is set on the education field and the dialog stays open.
                            if (isValid(DorviliaRequestAccessActivity.documentFileList)){
                                List<Object> filesNameList = new ArrayList<>();
                                // Only each uploaded document's file name is kept, collected into
                                // a List<Object> that is passed to setDocuments.
                                for (ModelDorviliaDocuments documents :DorviliaRequestAccessActivity.documentFileList){
                                    Object object =new Object();
                                    object=documents.getFileName();
                                    filesNameList.add(object);
                                }
                                education = new Education();
                                education.setTitle(collageName);
                                education.setLocation(location);
                                education.setFrom(fomDate);
                                education.setTo(toDate);
                                if (isValid(filesNameList)){
                                    education.setDocuments(filesNameList);
                                }
                                // The entry is appended before the adapter is rebuilt, so the new
                                // row appears as soon as the dialog closes.
                                educationList.add(education);
                                setEducationAdapter();
                                hideProgress();
                                // The shared document list is not cleared here; the next dialog
                                // opening replaces it.
                                hideStatus();
                            }else{
                                education_err.setError(getResources().getString(R.string.Please_upload_your_education_documents));
                                education_err.requestFocus();
                            }
                        }
                    }
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the static list directly, so it needs that list to be non-null. If it is null, the
     * size call throws, which onActivityResult catches and prints. Files are shown in a grid of
     * five columns, and the view is looked up again from popuPView if the field is still null.
     */
    private void setUpEducationDocumentAdapter() {
        if(DorviliaRequestAccessActivity.documentFileList.size()>0){
            if (Education_file_list_rcv==null){
                Education_file_list_rcv = popuPView.findViewById(R.id.Education_file_list_rcv);
            }
            Education_file_list_rcv.setVisibility(View.VISIBLE);
            Education_file_list_rcv.setLayoutManager(new GridLayoutManager(this, 5));
            ListFileAdapter adapter = new ListFileAdapter(DorviliaRequestAccessActivity.documentFileList, this);
            Education_file_list_rcv.setAdapter(adapter);
        }
    }


    /**
     * Opens a year wheel and writes the chosen year into textView when the user saves. The allowed
     * range depends on which field is being edited and what the other field already holds.
     */
    public void showDatePickerDialog(final MainTextView textView,final String type) {
        try {
            // A one-element array lets the anonymous selection listener record the year; it stays
            // null until the wheel is moved.
            final Integer[] vals = new Integer[]{null};
            final Dialog customDialog = new Dialog(this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setCancelable(false);
            customDialog.setContentView(R.layout.dialog_show_year_picker);
            final WheelYearPicker wheelYearPicker = customDialog.findViewById(R.id.wheel_date_picker_year);
            wheelYearPicker.setSelectedItemTextColor(Color.parseColor("#3F51B5"));
            wheelYearPicker.setCurved(true);
            // For "to" with a from year set, the range runs from that year to the current year and
            // starts on the from year, so a from year of 2015 limits the choice to 2015 through
            // the current year.
            if (type.equals("to")){
                if (isValid(fromCtxv)&&isValid(fromCtxv.getText().toString())){
                    wheelYearPicker.setYearStart(Integer.parseInt(fromCtxv.getText().toString()));
                    wheelYearPicker.setYearEnd(wheelYearPicker.getCurrentYear());
                    wheelYearPicker.setSelectedYear(wheelYearPicker.getYearStart());
                }else{
                    wheelYearPicker.setYearEnd(wheelYearPicker.getCurrentYear());
                }
            }else{
                // For "from" with a to year set, the range ends at that year and reaches back 15
                // years, starting on the to year; a to year of 2020 gives 2005 through 2020.
                // Without a to year, only the end is set, to the current year.
                if (isValid(toDateCtxv)&&isValid(toDateCtxv.getText().toString())){
                    wheelYearPicker.setYearEnd(Integer.parseInt(toDateCtxv.getText().toString()));
                    wheelYearPicker.setSelectedYear(Integer.parseInt(toDateCtxv.getText().toString()));
                    wheelYearPicker.setYearStart(wheelYearPicker.getYearEnd()-15);
                }else{
                    wheelYearPicker.setYearEnd(wheelYearPicker.getCurrentYear());
                }
            }
            wheelYearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    // The wheel's data items are cast to Integer, so the picker must supply
                    // Integer values.
                    vals[0] = (Integer) data;
                }
            });
            final TextView selectYearTxv = customDialog.findViewById(R.id.select_year_txv);
            ImageView closeDimv = customDialog.findViewById(R.id.close_dimv);
            closeDimv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            // The title takes the type string as given, for example "Please select from year".
            selectYearTxv.setText("Please select "+type+" year");
            TextView cancelCtxv = customDialog.findViewById(R.id.cancel_ctxv);
            cancelCtxv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
            TextView save_ctxv = customDialog.findViewById(R.id.save_ctxv);
            save_ctxv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // If the wheel was never moved, the year under its selection (the one shown
                    // as preselected) is written.
                    if (isValid(vals[0]))
                    {
                        textView.setText(vals[0].toString());
                    }else {
                        textView.setText(String.valueOf(wheelYearPicker.getCurrentYear()));
                    }

                    customDialog.dismiss();
                }
            });
            customDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Method for setting up the action bar views and their click handlers
     */
    private void onSetActionBar() {
        // Binds the action bar views from the activity layout; only leftLlay and rightTxv get
        // click handlers.
        actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout) findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) findViewById(R.id.back_imv);
        leftTxv = (MainTextView) findViewById(R.id.left_txv);
        rightLlay = (LinearLayout) findViewById(R.id.right_llay);
        rightTxv = (MainTextView) findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);

        // Take action when left layout clicked
        leftLlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no education
                // list.
                finish();
            }
        });

        rightTxv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // The whole current list is returned, including the case where it is empty. The
                // shared document list is cleared before finishing, so no uploaded files carry
                // over to the calling screen.
                resultIntent.putExtra("educationList", educationList);
                setResult(RESULT_OK, resultIntent);
                DorviliaRequestAccessActivity.documentFileList =null;
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            LogUtils.LOGD("onActivityResult", "HA  rqCd" + requestCode);
            // Any other request code, or a cancelled upload, leaves the file grid unchanged.
            if (resultCode == RESULT_OK && requestCode == EDUCATION_FILE_REQUEST) {
                setUpEducationDocumentAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static list here as well, so uploaded files do not outlive this activity when
        // it is destroyed without going through the close or return paths.
        DorviliaRequestAccessActivity.documentFileList = null;
    }


}
