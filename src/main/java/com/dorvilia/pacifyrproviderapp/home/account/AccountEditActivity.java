/*
 * Lets the signed-in provider edit their profile: name, description, price, languages, education,
 * certificates, insurance documents and photo. onCreate binds the views and fills them from
 * NetworkService.mCurrentUser through onSetValues. Child screens report back through
 * onActivityResult, while insurance documents travel through static lists on
 * DorviliaRequestAccessActivity and the static isForInsurance flag, which onResume reads. The save
 * button runs updateSubmit, which validates the form and builds a PostRegisterModel.
 * uploadRequest2 uploads a newly picked photo first when there is one, UpdateWithEdiProfile sends
 * the profile JSON, and saveInformation stores the server's answer in mCurrentUser and the
 * preferences before the screen closes after three seconds.
 */
package com.dorvilia.pacifyrproviderapp.home.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.opensooq.supernova.gligar.GligarPicker;
import com.dorvilia.pacifyrproviderapp.Fragment.LanguagesDialog;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.InsuranceFileListAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.ListCertificatesAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.ListEducationAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.Language;
import com.dorvilia.pacifyrproviderapp.model.ModelDorviliaDocuments;
import com.dorvilia.pacifyrproviderapp.network.ApiClient;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.network.TestApiService;
import com.dorvilia.pacifyrproviderapp.sign.AddDorviliaCertificatesActivity;
import com.dorvilia.pacifyrproviderapp.sign.AddDorviliaEducationActivity;
import com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity;
import com.dorvilia.pacifyrproviderapp.sign.UploadActivity;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.dorvilia.pacifyrproviderapp.utils.ToastHandler;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melvavia.CustomEditText;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.Certification;
import com.melvavia.model.dorvilia.Education;
import com.melvavia.model.dorvilia.Insurance;
import com.melvavia.model.dorvilia.ModelUserProfile;
import com.melvavia.model.dorvilia.post.PostRegisterModel;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity.documentFileList;
import static com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity.documentInsuranceList;

/**
 * Implements the removal callbacks of the education and certificate adapters, so rows removed in
 * those lists also shrink educationList and certificateList, which updateSubmit later sends.
 */
public class AccountEditActivity extends DorviliaAppCompactActivity implements ListEducationAdapter.removeEducationListner, ListCertificatesAdapter.removeCertificationListner {

    /**
     * Tag for the Log.d call that reports the cached photo's size in resizeImage.
     */
    private static final String TAG = AccountEditActivity.class.getSimpleName();

    /**
     * Static, so it outlives this instance and other classes can see it. It is set to true just
     * before UploadActivity starts, and onResume reads it to prune and redraw the insurance grid.
     * The education and certificate buttons, onBackPressed and onDestroy reset it to false.
     */
    public static boolean isForInsurance = false;
    public static boolean isForLicense = false;
    public static boolean isForCertifiedCertification = false;
    public static boolean isForAdditionalDocument = false;
    public static boolean isForEducation = false;
    /**
     * Request code 1; onActivityResult passes a matching result to onActivityProfileEditGallery.
     */
    public static final int GALLERY = 1;
    public static final int CAMERA = 2;
    private RecyclerView Insurance_file_list_rcv;
    /**
     * Recreated by every setInsuranceFileAdapter call, always over the shared static
     * documentInsuranceList.
     */
    private RecyclerView.Adapter InsurencefileAdapter;
    /**
     * Read-only display of the chosen languages: gaining focus opens the dialog, and the callback
     * writes the comma-joined names here. updateSubmit reads LanguageSelected, not this text.
     */
    private EditText Addlanguage;
    /**
     * Tapping it sets isForInsurance and opens UploadActivity with FILE_REQUEST.
     */
    private MainTextView upload_insurance_docs_ctxv;
    private MainTextView uploadDocsCtxv;
    /**
     * Insurance section container; onSetValues makes it visible only for countries in
     * Constants.getCountryChecks().
     */
    private LinearLayout Edit_Insurence;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one onRestoreInstanceState looks for, so outputPath survives the
        // activity being recreated, for example on rotation.
        outState.putString("picker_path", outputPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // When the bundle lacks the key, outputPath keeps its current value.
        if (savedInstanceState.containsKey("picker_path")) {
            outputPath = savedInstanceState.getString("picker_path");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, otherwise every lookup
        // would return null.
        setContentView(R.layout.activity_profile_edit);
        // Every failure during setup, such as a missing view or an exception from onSetValues, is
        // only logged. The screen can then stay partly wired with no listener on some buttons.
        try {
            profileCimv = null;
            profileLlay = (LinearLayout) findViewById(R.id.profile_llay);
            profileCimv = (CircleImageView) findViewById(R.id.profile_cimv);
            profileNameCedt = (CustomEditText) findViewById(R.id.profile_name_cedt);
            mailCard = (CardView) findViewById(R.id.mail_card);
            mailLlay = (LinearLayout) findViewById(R.id.mail_llay);
            mailCedt = (CustomEditText) findViewById(R.id.mail_cedt);
            pnumberLlay = (LinearLayout) findViewById(R.id.pnumber_llay);
            pnumberCedt = (CustomEditText) findViewById(R.id.pnumber_cedt);
            aboutmeCard = (CardView) findViewById(R.id.aboutme_card);
            aboutmeCedt = (CustomEditText) findViewById(R.id.aboutme_cedt);
            // These lists are static fields of DorviliaRequestAccessActivity, shared with the
            // upload screens. They must be fresh before onSetValues below adds the user's stored
            // insurance documents, or entries from an earlier session would be shown and submitted
            // again.
            documentFileList = new ArrayList();
            documentInsuranceList = new ArrayList();
            // Static list of this class, emptied on each creation so names from an earlier visit
            // do not carry over.
            UploadedFileNames = new ArrayList();
            cost_cedt = (CustomEditText) findViewById(R.id.cost_cedt);
            Addlanguage = (EditText) findViewById(R.id.Addlanguage);
            upload_insurance_docs_ctxv = (MainTextView) findViewById(R.id.upload_insurance_docs_ctxv);
            Edit_Insurence = (LinearLayout) findViewById(R.id.Edit_Insurence);
            Insurance_file_list_rcv = (RecyclerView) findViewById(R.id.Insurance_file_list_rcv);
            educationRcv = (RecyclerView) findViewById(R.id.education_rcv);
            addEducationCtxv = (TextView) findViewById(R.id.add_education_ctxv);
            education_err = (EditText) findViewById(R.id.education_err);
            certificates_err = (EditText) findViewById(R.id.certificates_err);
            addCertificatesCedit = (TextView) findViewById(R.id.add_certificates_cedit);
            certificates_rcv = (RecyclerView) findViewById(R.id.certificates_rcv);
            // The dialog opens only when the field gains focus (b is true), not when it loses it.
            // Tapping the field again while it already has focus does not reopen it.
            Addlanguage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        ShowLanguagesPopUp(view);
                    }
                }
            });

            // Sets up the title bar, whose back area finishes the screen and whose save text runs
            // updateSubmit.
            onSetActionBar();

            // Must run after every view above is found and after the shared lists are reset,
            // because it writes into those views and appends the stored insurance documents to
            // documentInsuranceList.
            onSetValues();


            profileCimv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the camera-or-gallery chooser; the picked image comes back through
                    // onActivityResult into resizeImage.
                    selectImage();
                }
            });

            upload_insurance_docs_ctxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before launching so that onResume, which runs when this screen returns,
                    // drops documents that were not uploaded and redraws the grid.
                    isForInsurance = true;
                    // The result returns with FILE_REQUEST (9). onActivityResult only redraws the
                    // grid, because the document data itself lives in the shared static list.
                    startActivityForResult(new Intent(getApplicationContext(), UploadActivity.class), FILE_REQUEST);
                }
            });
            addEducationCtxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cleared so that returning from the education screen does not make onResume
                    // prune and rebuild the insurance grid.
                    isForInsurance = false;
                    // Removes the error that updateSubmit puts on this field when no education is
                    // chosen.
                    education_err.setError(null);
                    // Whichever way isValid decides, AddDorviliaEducationActivity starts with
                    // EDUCATION_REQUEST (5), and onActivityResult appends the Education items it
                    // returns.
                    if (isValid(educationList)) {
                        startActivityForResult(new Intent(getApplicationContext(), AddDorviliaEducationActivity.class), EDUCATION_REQUEST);

                    } else

                    {
                        startActivityForResult(new Intent(getApplicationContext(), AddDorviliaEducationActivity.class), EDUCATION_REQUEST);


                    }

                }
            });
            addCertificatesCedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same reasoning as the education button: stops onResume from treating this
                    // return as an insurance upload.
                    isForInsurance = false;
                    certificates_err.setError(null);


                    // Either branch starts AddDorviliaCertificatesActivity with
                    // CERTIFICATE_REQUEST (3); the returned "certificateList" extra is appended in
                    // onActivityResult.
                    if (isValid(certificateList)) {

                        startActivityForResult(new Intent(getApplicationContext(), AddDorviliaCertificatesActivity.class), CERTIFICATE_REQUEST);

                    } else {

                        startActivityForResult(new Intent(getApplicationContext(), AddDorviliaCertificatesActivity.class), CERTIFICATE_REQUEST);


                    }

                }
            });

        } catch (Exception e) {
            // Only logged; the user sees no message.
            LogUtils.LOGD("session", "AEA onCreate exce " + e.getMessage());

        }
    }

    /**
     * Rebuilds the country's language list, marks entries whose names appear in LanguageSelected,
     * and shows LanguagesDialog. Its callback stores the new selection and writes it into
     * Addlanguage.
     */
    private void ShowLanguagesPopUp(View view) {

        // prepareLanguages ignores its argument and assigns a fresh, fully unselected list to
        // LanguagesList. This replaces any entries onSetValues added from the stored profile.
        LanguagesList = prepareLanguages(LanguagesList);

        // When isValid rejects LanguageSelected, for instance before the dialog has ever been
        // confirmed, every entry keeps the unselected state it was created with.
        if (isValid(LanguageSelected)) {
            for (int i = 0; i < LanguagesList.size(); i++) {

                // ArrayList.contains compares with equals, so a name is marked only on an exact,
                // case-sensitive match.
                if (LanguageSelected.contains(LanguagesList.get(i).getName())) {
                    LanguagesList.get(i).setSelected(true);
                } else {
                    LanguagesList.get(i).setSelected(false);
                }
            }
        }
        LanguagesDialog languagesDialog = new LanguagesDialog(LanguagesList);
        languagesDialog.setLanguageSelectionListener(new LanguagesDialog.LanguagesSelectionListener() {
            @Override
            public void onSelected(ArrayList<String> categories) {
                // Kept for two uses: updateSubmit sends it, and the next opening of the dialog
                // pre-marks these names.
                LanguageSelected = categories;

                if (isValid(LanguageSelected) && isValidSize(LanguageSelected)) {
                    // Joins names with commas and no trailing comma. For ["English", "French"], i
                    // = 0 appends "English" and then ",", while i = 1 is the last index and
                    // appends only "French", giving "English,French".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < LanguageSelected.size(); i++) {
                        stringBuffer.append(LanguageSelected.get(i));
                        if (i != (LanguageSelected.size() - 1)) {
                            stringBuffer.append(",");
                        }
                    }
                    Addlanguage.setText(stringBuffer);
                } else {
                    // A rejected or empty selection clears the field and restores its hint.
                    Addlanguage.setText("");
                    Addlanguage.setHint("Languages known");
                }
            }
        });
        languagesDialog.show(getSupportFragmentManager(), LanguagesDialog.class.getSimpleName());
    }
    /**
     * Chooses a fixed list by the country stored in preferences. The lists are "US" (7 entries),
     * "UAE" (3), "Canada" (6), and any other value (24). Each list starts with "All Languages" and
     * every entry starts unselected.
     */
    private ArrayList<Language> prepareLanguages(ArrayList<Language> languages) {
        LanguagesList = new ArrayList<>();

        // Matching uses equals, so it is case-sensitive: a stored "us" falls through to the final
        // list.
        if (getPrefManager().getCountry().equals("US")) {
            Language l = new Language("All Languages", false);
            LanguagesList.add(l);
            l = new Language("Chinese", false);
            LanguagesList.add(l);
            l = new Language("English", false);
            LanguagesList.add(l);
            l = new Language("French", false);
            LanguagesList.add(l);
            l = new Language("Spanish", false);
            LanguagesList.add(l);
            l = new Language("Tagalog", false);
            LanguagesList.add(l);
            l = new Language("Vietnamese", false);
            LanguagesList.add(l);
            return LanguagesList;

        } else if (getPrefManager().getCountry().equals("UAE")) {

            Language l = new Language("All Languages", false);
            LanguagesList.add(l);
            l = new Language("Arabic", false);
            LanguagesList.add(l);
            l = new Language("English", false);
            LanguagesList.add(l);

            return LanguagesList;

        } else if (getPrefManager().getCountry().equals("Canada")) {

            Language l = new Language("All Languages", false);
            LanguagesList.add(l);
            l = new Language("Cantonese", false);
            LanguagesList.add(l);
            l = new Language("English", false);
            LanguagesList.add(l);
            l = new Language("French", false);
            LanguagesList.add(l);
            l = new Language("Mandarin", false);
            LanguagesList.add(l);
            l = new Language("Punjabi", false);
            LanguagesList.add(l);
            return LanguagesList;

        } else {

            Language l = new Language("All Languages", false);
            LanguagesList.add(l);
            l = new Language("Assamese", false);
            LanguagesList.add(l);
            l = new Language("Bengali", false);
            LanguagesList.add(l);
            l = new Language("Bodo", false);
            LanguagesList.add(l);
            l = new Language("Dogri", false);
            LanguagesList.add(l);
            l = new Language("English", false);
            LanguagesList.add(l);
            l = new Language("Gujarati", false);
            LanguagesList.add(l);
            l = new Language("Hindi", false);
            LanguagesList.add(l);
            l = new Language("Kannada", false);
            LanguagesList.add(l);
            l = new Language("Kashmiri", false);
            LanguagesList.add(l);
            l = new Language("Konkani", false);
            LanguagesList.add(l);
            l = new Language("Maithili", false);
            LanguagesList.add(l);
            l = new Language("Malayalam", false);
            LanguagesList.add(l);
            l = new Language("Manipuri", false);
            LanguagesList.add(l);
            l = new Language("Marathi", false);
            LanguagesList.add(l);
            l = new Language("Nepali", false);
            LanguagesList.add(l);
            l = new Language("Oriya", false);
            LanguagesList.add(l);
            l = new Language("Punjabi", false);
            LanguagesList.add(l);
            l = new Language("Sanskrit", false);
            LanguagesList.add(l);
            l = new Language("Santhal", false);
            LanguagesList.add(l);
            l = new Language("Sindhi", false);
            LanguagesList.add(l);
            l = new Language("Tamil", false);
            LanguagesList.add(l);
            l = new Language("Telugu", false);
            LanguagesList.add(l);
            l = new Language("Urdu", false);
            LanguagesList.add(l);

            return LanguagesList;
        }

    }

    /**
     * Builds a new layout manager and adapter on every call, so calling it again after appending
     * to educationList shows the whole updated list.
     */
    private void setEducationAdapter() {
        educationRcv.setVisibility(View.VISIBLE);
        educationLayoutManager = new LinearLayoutManager(this);
        educationRcv.setLayoutManager(educationLayoutManager);
        // The adapter receives this activity and a lambda. The lambda removes the row at position
        // from educationList, the same list the adapter displays, and refreshes every row.
        mAdapter = new ListEducationAdapter(educationList, this, position -> {
            educationList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
        );
        educationRcv.setAdapter(mAdapter);
    }

    /**
     * Certificate counterpart of setEducationAdapter; it also rebuilds the manager and adapter on
     * each call over certificateList.
     */
    private void setCertificateAdapter() {
        certificates_rcv.setVisibility(View.VISIBLE);
        mLayoutManager = new LinearLayoutManager(this);
        certificates_rcv.setLayoutManager(mLayoutManager);

        // The lambda removes from certificateList, the list the adapter shows, and then refreshes
        // the whole list.
        mCertificateAdapter = new ListCertificatesAdapter(certificateList, this, position -> {

            certificateList.remove(position);
            mCertificateAdapter.notifyDataSetChanged();

        }
        );
        certificates_rcv.setAdapter(mCertificateAdapter);
    }

    /**
     * Copies the cached user into the form once, from onCreate. The education, certificate and
     * insurance lists are appended to, not replaced. They are empty or freshly reset when this
     * runs, so each stored item appears once.
     */
    @Override
    public void onSetValues() throws Exception {
        try {

            if (isValid(NetworkService.mCurrentUser)) {
                if (isValid(NetworkService.mCurrentUser.getImageUrl())) {
                    // Picasso shows placeholder_user until the remote image arrives.
                    Picasso.with(this).load(NetworkService.mCurrentUser.getImageUrl())
                            .placeholder(R.drawable.placeholder_user).into(profileCimv);
                }
                defSetText(profileNameCedt, NetworkService.mCurrentUser.getName());
                defSetText(mailCedt, NetworkService.mCurrentUser.getEmail());
                defSetText(pnumberCedt, NetworkService.mCurrentUser.getPhoneNumber());
                defSetText(aboutmeCedt, NetworkService.mCurrentUser.getDescription());
                defSetText(cost_cedt, NetworkService.mCurrentUser.getPrice());
                // An adapter is only built when there are stored rows. Otherwise the list stays
                // hidden until onActivityResult builds it after the first addition.
                if (isValid(NetworkService.mCurrentUser.getEducationList())) {

                    educationList.addAll(NetworkService.mCurrentUser.getEducationList());
                    if (isValidSize(educationList))
                        setEducationAdapter();
                }
                if (isValid(NetworkService.mCurrentUser.getCertificationList())) {
                    certificateList.addAll(NetworkService.mCurrentUser.getCertificationList());
                    if (isValidSize(certificateList))
                        setCertificateAdapter();
                }

                if (isValid(NetworkService.mCurrentUser.getLanguages())) {
                    // getLanguages yields an array. Each name becomes a Language already marked
                    // selected and is appended to LanguagesList.
                    List LanguagesObj = Arrays.asList(NetworkService.mCurrentUser.getLanguages());

                    for (int i = 0; i < LanguagesObj.size(); i++) {

                        Language l = new Language();
                        l.setSelected(true);
                        l.setName(((String) LanguagesObj.get(i)).toString());
                        LanguagesList.add(l);

                    }

                }
                // Flattens every document of every stored insurance entry into
                // documentInsuranceList. For example, entries holding 2 and 1 documents give 3
                // grid items, in entry order.
                if (isValid(NetworkService.mCurrentUser.getInsurenceList())) {
                    for (int k = 0; k < NetworkService.mCurrentUser.getInsurenceList().size(); k++) {
                        if (isValid(NetworkService.mCurrentUser.getInsurenceList().get(k).getDocuments())) {
                            for (int p = 0; p < NetworkService.mCurrentUser.getInsurenceList().get(k).getDocuments().size(); p++) {
                                ModelDorviliaDocuments docDorviliaModal = new ModelDorviliaDocuments();
                                // Marked as uploaded so that the pruning in onResume, which
                                // removes entries that are not uploaded, keeps stored documents.
                                docDorviliaModal.setUploaded(true);
                                docDorviliaModal.setInsuranceFile(true);
                                docDorviliaModal.setFileName((String) NetworkService.mCurrentUser.getInsurenceList().get(k).getDocuments().get(p));
                                // The type is chosen by the substring "pdf" anywhere in the name.
                                // "policy.pdf" and "pdf_scan.jpg" both count as pdf, while
                                // "card.png" counts as image.
                                if (docDorviliaModal.getFileName().contains("pdf")) {
                                    docDorviliaModal.setFileType("pdf");
                                } else {
                                    docDorviliaModal.setFileType("image");
                                }
                                documentInsuranceList.add(docDorviliaModal);
                            }
                        }
                    }
                }


                // The section only appears for countries listed in Constants.getCountryChecks().
                // documentInsuranceList is filled above either way, and updateSubmit reads it
                // regardless of this check.
                if (Constants.getCountryChecks().contains(getPrefManager().getCountry())) {
                    Edit_Insurence.setVisibility(View.VISIBLE);
                    if (isValidSize(documentInsuranceList))
                        setInsuranceFileAdapter();
                }

            }
        } catch (Exception e) {
            // Only logged; fields filled before the failure keep their values.
            LogUtils.LOGD("session", "AEA onSetValues exce " + e.getMessage());

        }
    }

    /**
     * Shows the shared insurance list as a 5-column grid. When the list is empty, the view's
     * visibility and current adapter are left as they were.
     */
    private void setInsuranceFileAdapter() {
        if (documentInsuranceList.size() > 0) {
            Insurance_file_list_rcv.setVisibility(View.VISIBLE);
            Insurance_file_list_rcv.setLayoutManager(new GridLayoutManager(this, 5));
            InsurencefileAdapter = new InsuranceFileListAdapter(documentInsuranceList, this);
            Insurance_file_list_rcv.setAdapter(InsurencefileAdapter);


        }
    }


    /**
     * Message prefix for the toasts shown when writing the picture in startAsyntaskSave fails.
     */
    String error_msg = "Error creating media file, check storage permissions: ";

    /**
     * Code of the GligarPicker camera result, whose extra "images" holds the captured file paths.
     */
    private final static int REQUESTCODE_CAMERA_IMAGE = 101;
    /**
     * Code of the ACTION_OPEN_DOCUMENT result, whose data URI points to the chosen image.
     */
    private final static int REQUESTCODE_GALLERY_IMAGE = 102;
    /**
     * Cached JPEG produced by resizeImage. When it is set, uploadRequest2 uploads it before the
     * profile. A failed load resets it to null.
     */
    File edit_imageFile;
    /**
     * Kept so that a dialog still showing is dismissed before a new one is created when the photo
     * is tapped again.
     */
    private AlertDialog choosePicker;

    /**
     * Offers "Take photo" and "Choose from gallery". Each path checks permission first, and both
     * end in onActivityResult, which passes the result to resizeImage.
     */
    private void selectImage() {
        String[] items = {"Take photo", "Choose from gallery"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The indices follow the items array: 0 is the camera and 1 is the gallery.
                if (item == 0) {
                    // When checkPermission returns false, no picker is started from this tap.
                    if (Utility.checkPermission(AccountEditActivity.this, "camera")) {
                        // Opens the camera directly for a single image. The result arrives with
                        // REQUESTCODE_CAMERA_IMAGE.
                        new GligarPicker()
                                .requestCode(REQUESTCODE_CAMERA_IMAGE)
                                .disableCamera(false)
                                .cameraDirect(true)
                                .limit(1)
                                .withActivity(AccountEditActivity.this)
                                .show();

                    }
                } else if (item == 1) {
                    if (Utility.checkPermission(AccountEditActivity.this, "gallery")) {

                        // The document picker returns a content URI in getData();
                        // CATEGORY_OPENABLE limits the choices to items that can be opened as a
                        // stream.
                        Intent mIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        mIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        mIntent.setType("image/*");
                        startActivityForResult(mIntent, REQUESTCODE_GALLERY_IMAGE);
                    }
                }
            }
        });
        builder.setTitle("Choose");
        if (choosePicker != null && choosePicker.isShowing()) {
            choosePicker.dismiss();
        }
        choosePicker = builder.create();
        choosePicker.show();
    }

    /**
     * Last resized photo, shown in profileCimv. It is cleared in onDestroy and before the screen
     * closes after a save.
     */
    Bitmap imageBitmap;
    /**
     * Progress display created in startAsyntaskSave's onPreExecute and dismissed in onPostExecute.
     */
    KProgressHUD hud;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            LogUtils.LOGD("dev", "HA  rq " + requestCode);
            // A cancelled result skips every branch. The upload, education and certificate
            // branches also require RESULT_OK.
            if (resultCode != RESULT_CANCELED) {
                // A separate if rather than part of the else-if chain below, so a code of 1
                // reaches onActivityProfileEditGallery and then falls through to the chain, where
                // no branch matches.
                if (requestCode == GALLERY) {
                    onActivityProfileEditGallery(data);
                }

                if (requestCode == REQUESTCODE_CAMERA_IMAGE) {
                    // Each returned path is resized in turn. Glide loads asynchronously, so when
                    // several paths are returned, whichever load finishes last sets imageBitmap
                    // and edit_imageFile.
                    String[] imagePaths = data.getExtras().getStringArray("images");

                    if (isValid(imagePaths)) {
                        for (String imagePath : imagePaths) {
                            resizeImage(imagePath);
                        }
                    }
                } else if (requestCode == REQUESTCODE_GALLERY_IMAGE) {
                    data.getDataString();
                    // The URI string is passed straight to Glide, which can load content URIs, so
                    // no file path lookup is needed.
                    Uri uri = data.getData();

                    if (isValid(uri)) {
                        resizeImage(uri.toString());
                    }


                } else if (requestCode == this.FILE_REQUEST) {
                    // Only redraws the grid from the shared static list that the upload flow works
                    // on.
                    if ((resultCode == RESULT_OK) && isValid(documentInsuranceList)) {
                        setInsuranceFileAdapter();
                    }
                } else if (requestCode == EDUCATION_REQUEST) {
                    if (resultCode == RESULT_OK) {
                        // Appends the returned items to those already listed. A missing extra
                        // makes addAll throw, and the catch below swallows that silently.
                        educationList.addAll((ArrayList<Education>) data.getSerializableExtra("educationList"));
                        setEducationAdapter();
                    }
                } else if (requestCode == CERTIFICATE_REQUEST) {
                    if (resultCode == RESULT_OK) {
                        // Same as the education branch: the items are appended and the adapter is
                        // rebuilt so the new rows appear.
                        certificateList.addAll((ArrayList<Certification>) data.getSerializableExtra("certificateList"));
                        setCertificateAdapter();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes the given bitmap to a PNG on a background thread while a non-cancellable progress
     * display is shown. The display is dismissed afterwards, with "Check Permissions" shown when
     * no file came back.
     */
    public void startAsyntaskSave(final Bitmap image, final PostRegisterModel postRegisterModel) {
        AsyncTask<String, String, File> aSyntask = new AsyncTask<String, String, File>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Determinate style with a maximum of 100, but the progress is only set to 0 here
                // and never advanced.
                hud = KProgressHUD.create(AccountEditActivity.this)
                        .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                        .setLabel("Please wait")
                        .setCancellable(false)
                        .setMaxProgress(100)
                        .show();

                if (isValid(hud)) {
                    hud.setProgress(0);
                }
            }

            @Override
            protected File doInBackground(String... strings) {
                File result = null;
                try {
                    // storeImage returns null only when no output location could be made, and
                    // onPostExecute reports that case.
                    result = storeImage(image);
                } catch (Exception e) {

                    try {
                        ToastHandler.newInstance(AccountEditActivity.this)
                                .mustShowToast(error_msg + " " + e.getMessage());

                        if (result.exists()) {
                            result.delete();
                        }

                        e.printStackTrace();

                    } catch (Exception ex) {

                        ToastHandler.newInstance(AccountEditActivity.this).mustShowToast(error_msg);

                        if (result.exists()) {
                            result.delete();
                        }

                        ex.printStackTrace();
                    }
                }

                // A null result reaches onPostExecute, which shows the permissions toast.
                return result;
            }

            /**
             * After completing background task Dismiss the progress dialog
             **/
            @Override
            protected void onPostExecute(File filePath) {

                super.onPostExecute(filePath);
                try {

                    if (isValid(hud)) {
                        hud.dismiss();
                    }
                    // Only a null path is reported. A File returned after a failed write is
                    // treated as success here.
                    if (filePath == null) {
                        ToastHandler.newInstance(AccountEditActivity.this).mustShowToast("Check Permissions");
                    }
                } catch (Exception e) {
                    ToastHandler.newInstance(AccountEditActivity.this).mustShowToast("Check Permissions");
                }
            }

        };

        // The background step takes no input, so an empty array is passed.
        aSyntask.execute(new String[0]);
    }

    private void resizeImage(String imagePath) {

        // Loads a file path or URI string through Glide, asking for a resource sized for 1200 x
        // 1200. Because override supplies fixed dimensions, Glide starts the load without asking
        // the target for its size, which matters because getSize below never answers.
        Glide.with(this).load(imagePath)
                .override(1200, 1200)
                .into(new Target<Drawable>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // After a failed load, the next save sends text only, because
                        // uploadRequest2 finds no image file.
                        imageBitmap = null;
                        edit_imageFile = null;
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        // Only bitmap-backed drawables are used. Other drawable types, such as an
                        // animated GIF, leave the previous photo and file unchanged.
                        if (resource instanceof BitmapDrawable) {
                            // The name ends in the current millisecond count, so successive picks
                            // get separate cache files. A null result leaves the earlier photo in
                            // place.
                            File file = Utility.saveFileInCache(AccountEditActivity.this, ((BitmapDrawable) resource).getBitmap(), "tmp_" + System.currentTimeMillis() + ".jpg");
                            if (file != null) {
                                long fileSizeInBytes = file.length();
                                // Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
                                long fileSizeInKB = fileSizeInBytes / 1024;
                                // Integer division truncates, so 250000 bytes is logged as 244 KB.
                                Log.d(TAG, "File size : " + fileSizeInKB + " KB");
                                imageBitmap = ((BitmapDrawable) resource).getBitmap();
                                edit_imageFile = file;
                                // The preview is updated only after the cached file exists, so the
                                // photo shown always matches the one uploadRequest2 will send.
                                profileCimv.setImageBitmap(imageBitmap);
                            }
                        }

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    // Left empty: because of the override size, Glide does not wait on this
                    // callback.
                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void setRequest(@Nullable Request request) {

                    }

                    @Nullable
                    @Override
                    public Request getRequest() {
                        return null;
                    }
                });
    }

    /**
     * Writes the bitmap to the path from getOutputMediaFile. Null is returned only when that path
     * cannot be made. When the write itself fails, the partial file is deleted but the File object
     * is still returned.
     */
    private File storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            ToastHandler.newInstance(this).mustShowToast("Error creating media file, check storage permissions: ");
            return null;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            if (pictureFile.exists()) {
                pictureFile.delete();
            }
            Log.d("jp", "File not found: " + e.getMessage());
        } catch (IOException e) {
            if (pictureFile.exists()) {
                pictureFile.delete();
            }
            Log.d("jp", "Error accessing file: " + e.getMessage());
        } catch (Exception e) {
            if (pictureFile.exists()) {
                pictureFile.delete();
            }
            Log.d("jp", "Error accessing file: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    // Closing a FileOutputStream that the try block already closed has no effect;
                    // this covers the paths where compress threw before the first close.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pictureFile;
    }


    /**
     * Saved and restored through the "picker_path" key across recreation of the activity.
     */
    private String outputPath;

    /**
     * Returns the path for a new profile PNG inside UtilityNetworkService.root_file_path, creating
     * the folder first when needed. Null means the folder could not be created or an exception
     * occurred.
     */
    private File getOutputMediaFile() {

        try {
            File folder = new File(UtilityNetworkService.root_file_path);
            // Create imageDir
            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    return null;
                }
            }
            // The name holds the day, month, four-digit year, 24-hour hour and minute. Two saves
            // within the same minute therefore map to the same file, and the later one overwrites
            // it.
            String fileName = "PROFILE_" + new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date()) + ".png";

            // Only a path is built here; the file itself is created when storeImage opens a
            // FileOutputStream on it.
            File mediaFile = new File(folder.getPath() + File.separator + fileName);
            return mediaFile;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Resolves the picked image's file path through the MediaStore DATA column, decodes it at
     * reduced size, and rotates it by 90 degrees when the EXIF orientation is 6. Any failure shows
     * "Please Try again" and returns null.
     */
    private Bitmap getBitmapGalleryExifCode(Intent data) {
        Bitmap b = null;
        try {
            Log.e("photo from gallery", "-------------------------------");
            Uri uri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            // The DATA column is read from the first row. The column has to exist in the cursor
            // for getString to return a path.
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String imgDecodableString = cursor.getString(columnIndex);
            cursor.close();
            System.out.println(imgDecodableString);
            File imgFile = new File(imgDecodableString);
            FileInputStream freference = null;

            try {
                freference = new FileInputStream(imgFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

            BitmapFactory.Options bfOptions = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension, so a 4000 x 3000 image decodes as 2000 x
            // 1500, a quarter of the pixels.
            bfOptions.inSampleSize = 2;

            Bitmap theBitmap = BitmapFactory.decodeStream(freference, null, bfOptions);

            ExifInterface exif = null;

            try {
                exif = new ExifInterface(imgDecodableString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the image has no orientation tag, parseInt receives null and throws. The outer
            // catch then shows the toast and returns null.
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            System.out.println(orientString);

            // Orientation 6 means the picture must be rotated by 90 degrees
            if (Integer.parseInt(orientString) == 6) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Rotating by 90 degrees swaps the dimensions, so a 2000 x 1500 bitmap becomes
                // 1500 x 2000. The final true enables filtering.
                b = Bitmap.createBitmap(theBitmap, 0, 0, theBitmap.getWidth(), theBitmap.getHeight(), matrix, true);
            } else {
                b = theBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHandler.newInstance(this).mustShowToast(" Please Try again ");
        }
        return b;

    }


    /**
     * Clears static state shared with other screens so later screens do not inherit this session's
     * documents. Code that reads documentFileList or documentInsuranceList after this must cope
     * with null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageBitmap = null;
        documentFileList = null;
        AccountEditActivity.isForInsurance = false;
        documentInsuranceList = null;
    }


    /**
     * Title bar views from the shared layout, bound and configured in onSetActionBar.
     */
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
     * Shows the back icon and a "save" label on the right. The left area closes the screen without
     * saving, and the right area runs updateSubmit.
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

            // INVISIBLE rather than GONE keeps the icon's space, so the "save" text stays where
            // the layout places it.
            rightImv.setVisibility(View.INVISIBLE);
            rightTxv.setVisibility(View.VISIBLE);
            rightLlay.setVisibility(View.VISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            leftLlay.setVisibility(View.VISIBLE);

            defSetText(titleTxv, "EDIT PROFILE ");
            defSetText(rightTxv, "save");
            titleTxv.setTextColor(getResources().getColor(R.color.white));

            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            rightLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSubmit();
                }
            });

        } catch (Exception e) {
            LogUtils.LOGD("session", "AEA onSetActionBar exce " + e.getMessage());

        }
    }


    /**
     * Checks the fields in a fixed order (name, price, education, certificates) and returns at the
     * first failure. It then assembles a PostRegisterModel and hands it to uploadRequest2. Every
     * exception is only logged.
     */
    private void updateSubmit() {

        try {

            if (!isValid(profileNameCedt, "Please enter name")) {
                //Name blank
                return;
            }

            PostRegisterModel postRegisterModel = new PostRegisterModel();
            // The full text is first set as the first name and then replaced by the first word
            // below, so the full text remains only when that word is rejected.
            postRegisterModel.setFirstName(profileNameCedt.getText() + "");
            postRegisterModel.setDescription(aboutmeCedt.getText() + "");
            // Boolean.parseBoolean gives true only for "true" in any letter case; null or any
            // other text becomes false.
            postRegisterModel.setTermsAccepted(Boolean.parseBoolean(NetworkService.mCurrentUser.getTermsAccepted()));
            // Splitting on runs of whitespace, "first middle last" gives first name "first" and
            // last name "middle". Any further words are not sent.
            String[] splited = profileNameCedt.getText().toString().split("\\s+");
            if (isValid(splited)) {
                if (isValid(splited[0]))
                    postRegisterModel.setFirstName(splited[0] + "");
                if (splited.length > 1 && isValid(splited[1]))
                    postRegisterModel.setLastName(splited[1] + "");
            } else {
                postRegisterModel.setLastName("");
            }
            // The price must be a plain integer. Text such as "12.5" makes parseInt throw, the
            // user is told so, and nothing is submitted.
            if (isValid(cost_cedt.getText().toString())) {
                try {
                    postRegisterModel.setPrice(Integer.parseInt(cost_cedt.getText().toString()));
                } catch (NumberFormatException nfe) {
                    ToastHandler.newInstance(this).mustShowToast("Please enter a valid price");
                    return;
                }
            }
            // At least one education entry is required; the error is shown on the education field,
            // which also receives focus.
            if (!isValid(educationList)) {

                education_err.setError("Please choose your education");
                education_err.requestFocus();

                return;

            } else
                postRegisterModel.setEducation(educationList);

            // At least one certificate is required, checked only after education passes.
            if (!isValid(certificateList)) {

                certificates_err.setError("Please choose your certification");
                certificates_err.requestFocus();
                return;
            } else
                postRegisterModel.setCertification(certificateList);

            ArrayList<Insurance> insuranceDorviliaModels = new ArrayList<>();

            List<Object> myList = new ArrayList<>();

            // LanguageSelected starts as null and is assigned only by the dialog callback. When
            // isValid rejects it, setLanguages is never called, so this request carries no
            // languages.
            if (isValid(LanguageSelected)) {

                String[] languagesSelected = DorviliaRequestAccessActivity.getStringArray(LanguageSelected);
                if (isValid(languagesSelected))
                    postRegisterModel.setLanguages(languagesSelected);
            }


            // Collects every file name from the shared list in grid order, including stored
            // documents that onSetValues added as uploaded.
            if (isValid(documentInsuranceList)) {
                for (int z = 0; z < documentInsuranceList.size(); z++) {
                    myList.add(documentInsuranceList.get(z).getFileName());
                }
            }

            // For a user who already has insurance entries, the first entry receives every current
            // document name and all later entries are given empty document lists. For example,
            // entries holding 2 and 1 documents with 4 names in the grid end as 4 and 0.
            if (isValid(NetworkService.mCurrentUser.getInsurenceList())) {
                insuranceDorviliaModels = NetworkService.mCurrentUser.getInsurenceList();
                Insurance p = new Insurance();

                if (isValid(insuranceDorviliaModels.get(0)))
                    p = insuranceDorviliaModels.get(0);

                p.setDocuments(myList);
                for (int k = 1; k < insuranceDorviliaModels.size(); k++) {
                    if (isValid(insuranceDorviliaModels.get(k)))
                        insuranceDorviliaModels.get(k).setDocuments(new ArrayList<>());
                }
            } else {
                // A user without insurance entries gets one new entry that holds all document
                // names, but only when there are documents. Otherwise an empty insurance list is
                // sent.
                if (isValidSize(documentInsuranceList)) {
                    List<Object> list_doc = new ArrayList<>();
                    for (ModelDorviliaDocuments modelDorviliaDocuments : documentInsuranceList) {
                        Object document = new Object();

                        document = modelDorviliaDocuments.getFileName();

                        list_doc.add(document);

                    }
                    if (isValid(list_doc)) {
                        Insurance p = new Insurance();
                        p.setDocuments(list_doc);
                        insuranceDorviliaModels.add(p);
                    }


                }
            }

            postRegisterModel.setInsurance(insuranceDorviliaModels);


            String json = new Gson().toJson(postRegisterModel);

            json = new Gson().toJson(postRegisterModel);
            // uploadRequest2 decides whether a photo upload must come first.
            uploadRequest2(postRegisterModel);
        } catch (Exception e) {
            LogUtils.LOGD("session", "AEA updateSubmit exce " + e.getMessage());

        }

    }


    /**
     * Posts the profile JSON as the multipart field "data" to user/editprofile/<user id> through
     * Ion. The callback only parses the reply and shows a toast when there is none, so
     * mCurrentUser is not updated here.
     */
    private void updateProfileWeb(PostRegisterModel postRegisterModel) {
        try {
            if (isValid(getUserID(), "Session ecpired, please re login")) {
                setLoadingWait();
                showProgress();
                Gson gson = new Gson();
                String json = gson.toJson(postRegisterModel);

                hideKeyboard();
                // Endpoint built from the global base URL and the current user id.
                String webURL = UtilityNetworkService.GLOBAL_URL + "user/editprofile/" + getUserID();
                FutureCallback<JsonObject> jsonObjectFutureCallback = new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e,
                                            JsonObject json) {
                        hideProgress();
                        hideKeyboard();
                        JSONObject jsonObject = null;
                        try {

                            if (isValid(json)) {
                                jsonObject = new JSONObject(json.toString());
                            } else {
                                ToastHandler.newInstance(AccountEditActivity.this).mustShowToast(" Please try again ");
                            }
                        } catch (Exception e1) {
                            hideProgress();
                            ToastHandler.newInstance(AccountEditActivity.this).mustShowToast("Error :" + e1.getMessage());
                            e1.printStackTrace();
                            return;
                        }
                    }
                };

                Ion.with(this)
                        .load(webURL)
                        .setHeader("AccessToken", getAccessToken())
                        .setHeader("enctype", "multipart/form-data")
                        .setMultipartParameter("data", json)
                        .asJsonObject().setCallback(jsonObjectFutureCallback);


            }
        } catch (Exception e) {
            hideProgress();
            LogUtils.LOGD("session", "AEA updateProfileWeb exce " + e.getMessage());

        }
    }

    /**
     * Same endpoint as updateProfileWeb, but sent through AQuery with "data" set to the JSON and
     * "image" set to a zero-length byte array. A non-null reply goes to saveInformation.
     */
    private void updateProfileMultipartWeb(PostRegisterModel postRegisterModel) {
        try {
            if (isValid(getUserID(), "Session expired, please re login")) {
                setLoadingWait();
                showProgress();

                Gson gson = new Gson();
                String json = gson.toJson(postRegisterModel);

                Map<String, Object> param = new HashMap<>();
                param.put("data", json);
                param.put("image", new ByteArrayOutputStream().toByteArray());

                AjaxCallback cb = new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        hideProgress();
                        // The HTTP status is passed to Auth.httpStatusFilter before the body is
                        // examined, even when the body is null.
                        Auth.httpStatusFilter(getApplicationContext(), status.getCode());
                        if (json == null) {
                            Toast.makeText(AccountEditActivity.this, "please try again  ", Toast.LENGTH_SHORT).show();
                            LogUtils.LOGD("exception", " profile up web json null ");
                        } else {

                            saveInformation(json);
                        }
                    }
                };
                AQuery aq = new AQuery(this);
                cb.header("AccessToken", getAccessToken());
                cb.header("enctype", "multipart/form-data");
                aq.ajax(UtilityNetworkService.GLOBAL_URL + "user/editprofile/" + getUserID(), param, JSONObject.class, cb);
            }

        } catch (Exception e) {
            hideProgress();
            LogUtils.LOGD("session", "AEA updateProfileMultipartWeb exce " + e.getMessage());

        }
    }

    /**
     * Accepts a reply only when it has a valid "phoneNumber". A missing key makes getString throw,
     * and the outer catch shows "Please Try again". On success it updates mCurrentUser and the
     * preferences, shows "Updated Profile" for three seconds, and closes.
     */
    private void saveInformation(JSONObject json) {
        try {
            LogUtils.LOGD("exception", " profile up web json  " + json);

            if (isValid(json.getString("phoneNumber"))) {

                try {
                    // The whole reply is converted into a user model first. When that conversion
                    // is rejected, the current user is updated field by field instead, with
                    // lastName optional inside its own try.
                    ModelUserProfile userProfile = GsonUtils.getInstance().gsonToModelUserProfile(json);
                    if (isValid(userProfile)) {
                        NetworkService.mCurrentUser = userProfile;
                    } else {
                        String profileImg = json.getString("image");
                        NetworkService.mCurrentUser.setImage(profileImg);
                        String
                                firstName = json.getString("firstName");
                        NetworkService.mCurrentUser.setFirstName(firstName);
                        String mail = json.getString("email");
                        NetworkService.mCurrentUser.setEmail(mail);
                        String aboutme_private = json.getString("description");
                        NetworkService.mCurrentUser.setDescription(aboutme_private);
                        try {
                            String lastName = json.getString("lastName");
                            NetworkService.mCurrentUser.setLastName(lastName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Persisted from mCurrentUser after either path above, so the preferences
                    // match whichever update applied.
                    saveProfileImageURL(NetworkService.mCurrentUser.getImageUrl());
                    getPrefManager().saveUserFirstName(NetworkService.mCurrentUser.getFirstName());
                    getPrefManager().saveMail(NetworkService.mCurrentUser.getEmail());
                    getPrefManager().saveUserUserLastName(NetworkService.mCurrentUser.getLastName());

                    setStatus("Updated Profile");
                    showStatus();

                    // The delay keeps the status visible for 3000 ms. It then posts
                    // NotifyEvent(true) on the main thread so listening screens can refresh, and
                    // finishes this one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageBitmap = null;
                            hideStatus();
                            postEventOnMainThread(new NotifyEvent(true));
                            finish();

                        }
                    }, 3000);
                } catch (Exception e1) {
                    LogUtils.LOGD("session", "AEA updateProfileMultipartWeb  exce " + e1.getMessage());

                }

            } else {
                ToastHandler.newInstance(this).mustShowToast("Please Try again");
            }
        } catch (Exception e) {
            try {
                ToastHandler.newInstance(this).mustShowToast("Please Try again");
                LogUtils.LOGD("exception", "updateProfileMultipartWeb web json  " + e.getMessage());

            } catch (Exception e1) {
                LogUtils.LOGD("session", "AEA saveInformation exce " + e1.getMessage());

            }
        }
    }


    /*  Edit profile with documents*/
    private void uploadRequest2(PostRegisterModel postRegisterModel) {
        // Two-step save. When a resized photo exists, it is uploaded first and the server's
        // "fileName" becomes the model's image before the profile text is sent. Without a photo
        // the text is sent directly.
        try {
            setLoadingWait();
            showProgress();
            RequestBody mFile = null;
            RequestBody fileName = null;
            if (isValid(edit_imageFile)) {
                mFile = RequestBody.create(MediaType.parse("image/*"), edit_imageFile);
                fileName = RequestBody.create(MediaType.parse("text/plain"), "jpeg");
            }


            String json = new Gson().toJson(postRegisterModel);

            RequestBody PostData = RequestBody.create(MediaType.parse("text/plain"), json);
            TestApiService service = ApiClient.getClient().create(TestApiService.class);

            // Without a photo, the progress shown above stays up until UpdateWithEdiProfile's
            // response hides it.
            if (!isValid(mFile) || !isValid(fileName)) {
                UpdateWithEdiProfile(postRegisterModel);
            } else
                service.editProfileWithDocuments(mFile, fileName, getAccessToken()).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {
                            hideProgress();
                            JsonObject photoResponse = response.body();
                            if (isValid(photoResponse)) {
                                JSONObject responseObject = new JSONObject(photoResponse.toString());
                                // A reply without "fileName" ends the save here: the profile text
                                // is not sent and no message is shown.
                                if (responseObject.has("fileName")) {
                                    String fileName = String.valueOf(responseObject.get("fileName"));
                                    // Checked again because a failed Glide load between tap and
                                    // response resets edit_imageFile. In that case the text update
                                    // is skipped.
                                    if (isValid(edit_imageFile)) {
                                        postRegisterModel.setImage(fileName);
                                        UpdateWithEdiProfile(postRegisterModel);
                                    }
                                }
                            } else {
                                Toast.makeText(AccountEditActivity.this, "please try again  ", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        // Network failures show the throwable's message as a long toast.
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /*  Edit profile only Text without documents*/

    private void UpdateWithEdiProfile(PostRegisterModel postRegisterModel) {

        // Sends the profile JSON as a text/plain body together with the user id and access token.
        // A non-null reply is passed to saveInformation, which closes the screen on success.
        TestApiService service = ApiClient.getClient().create(TestApiService.class);

        String json = new Gson().toJson(postRegisterModel);

        RequestBody PostData = RequestBody.create(MediaType.parse("text/plain"), json);

        service.editProfileOnlyTextContent(getUserID(), PostData, getAccessToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    hideProgress();
                    JsonObject photoResponse = response.body();
                    if (isValid(photoResponse)) {
                        JSONObject responseObject = new JSONObject(photoResponse.toString());

                        if (isValid(responseObject)) {

                            saveInformation(responseObject);

                        }
                    } else {
                        // A response without a body, for example an HTTP error, only shows this
                        // toast; the form stays open for another attempt.
                        Toast.makeText(AccountEditActivity.this, "please try again  ", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is not reset here, so every later resume repeats the pruning until a button,
        // back press or onDestroy clears it.
        if (AccountEditActivity.isForInsurance) {
            if (isValidSize(DorviliaRequestAccessActivity.documentInsuranceList)) {
                for (int i = 0; i < DorviliaRequestAccessActivity.documentInsuranceList.size(); i++) {
                    // Removing shifts the next element into index i, so i is decreased to check
                    // that slot again. For [uploaded, pending, pending, uploaded], i = 1 removes
                    // one pending entry and i = 1 removes the other, leaving the two uploaded
                    // entries.
                    if (!DorviliaRequestAccessActivity.documentInsuranceList.get(i).isUploaded()) {
                        DorviliaRequestAccessActivity.documentInsuranceList.remove(i);
                        i--;
                    }
                }
            }
            setInsuranceFileAdapter();
        }
    }

    @Override
    protected View getSnackbarAnchorView() {
        // Returning null gives the base class no view to anchor snackbars on for this screen.
        return null;
    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent notifyEvent) {
    }

    @Override
    @Subscribe
    public void onAlertTypeEvent(AlertTypeEvent alertTypeEvent) {

    }

    @Override
    public void onBackPressed() {
        // The flag is cleared after super.onBackPressed, which normally finishes the activity;
        // onDestroy clears it as well.
        super.onBackPressed();
        isForInsurance = false;
    }

    /**
     * Receives results for request code GALLERY; the body is empty, so those results have no
     * effect.
     */
    public void onActivityProfileEditGallery(Intent data) {
    }

    /**
     * Request code for UploadActivity, checked in onActivityResult.
     */
    private int FILE_REQUEST = 9;
    private LinearLayout profileLlay;
    private CircleImageView profileCimv;
    private CustomEditText profileNameCedt;
    private CardView mailCard;
    private LinearLayout mailLlay;
    private CustomEditText mailCedt;
    private LinearLayout pnumberLlay;
    private CustomEditText pnumberCedt;

    private CardView aboutmeCard;
    private CustomEditText aboutmeCedt;

    private CustomEditText cost_cedt;
    private LinearLayoutManager educationLayoutManager;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.Adapter mCertificateAdapter;
    private RecyclerView.Adapter fileAdapter;

    private RecyclerView certificates_rcv;
    private RecyclerView educationRcv;
    private EditText education_err;

    private EditText certificates_err;
    private TextView addCertificatesCedit;
    private TextView addEducationCtxv;

    /**
     * Backing lists for the education and certificate adapters. They are filled by onSetValues and
     * by the results of the add screens, and updateSubmit sends them as they are.
     */
    public ArrayList<Education> educationList = new ArrayList<>();
    public ArrayList<Certification> certificateList = new ArrayList<>();
    /**
     * Request code for AddDorviliaEducationActivity.
     */
    private int EDUCATION_REQUEST = 5;

    /**
     * Request code for AddDorviliaCertificatesActivity.
     */
    private int CERTIFICATE_REQUEST = 3;
    /**
     * Static list reset to empty in each onCreate.
     */
    public static List<String> UploadedFileNames;
    /**
     * Names confirmed in the language dialog. It stays null until the first confirmation, and
     * updateSubmit sends languages only from here.
     */
    private ArrayList<String> LanguageSelected = null;
    /**
     * Entries shown in the language dialog. onSetValues appends the stored languages here, and
     * prepareLanguages replaces the list on every opening.
     */
    ArrayList<Language> LanguagesList = new ArrayList<Language>();

    /**
     * Removes the row from the same list the adapter shows and refreshes it, then sets the shared
     * static documentFileList to null. mAdapter exists only after setEducationAdapter has run.
     */
    @Override
    public void onRemovedEducation(int position) {
        educationList.remove(position);
        mAdapter.notifyDataSetChanged();
        documentFileList = null;
    }

    /**
     * Certificate counterpart of onRemovedEducation: it removes and refreshes, then sets
     * documentFileList to null.
     */
    @Override
    public void onRemovedCertification(int position) {
        certificateList.remove(position);
        mCertificateAdapter.notifyDataSetChanged();
        documentFileList = null;
    }
}
