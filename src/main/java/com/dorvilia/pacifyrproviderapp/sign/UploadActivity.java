/*
 * Collects picked files as ModelDorviliaDocuments entries and sends them to the server with one
 * request per entry. A grid tap runs selectImage, whose chooser starts a PDF, camera or gallery
 * activity. onActivityResult copies PDFs into a temp file itself and hands image paths to
 * resizeImage; both append the entry to the list the flags pick and call setAdapter to redraw the
 * five-column grid. The right action-bar text starts UploadFilesToserver, which routes to one of
 * six Upload methods; each sends the entry at uPloadingCount and, on a response with a usable
 * fileName, marks it uploaded, advances the index and calls UploadFilesToserver again. The flags
 * are re-read at every step of that chain, and the last step finishes with RESULT_OK, or with 2222
 * or 33333 plus an edited Education or Certification when an adapter flag asked for that.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.opensooq.supernova.gligar.GligarPicker;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.FileChooserAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.ListCertificatesAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.RegisterListEducationAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.model.ModelDorviliaDocuments;
import com.dorvilia.pacifyrproviderapp.model.interfaces.AddFileClickListner;
import com.dorvilia.pacifyrproviderapp.network.ApiClient;
import com.dorvilia.pacifyrproviderapp.network.TestApiService;
import com.dorvilia.pacifyrproviderapp.utils.ToastHandler;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.Certification;
import com.melvavia.model.dorvilia.Education;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity.isForAdditionalDocument;
import static com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity.isForCertifiedCertification;
import static com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity.isForEducation;
import static com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity.isForInsurance;
import static com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity.isForLicense;
import static com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity.documentFileList;
import static com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity.documentFileListAddCertfication;
import static com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity.documentFileListCertCertificate;
import static com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity.documentFileListEducation;
import static com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity.documentFileListLicense;
import static com.dorvilia.pacifyrproviderapp.sign.DorviliaRequestAccessActivity.documentInsuranceList;
import static com.dorvilia.pacifyrproviderapp.utils.LogUtils.LOGD;

/**
 * Screen for picking PDFs and images and uploading them one at a time. Static flags in
 * AccountEditActivity, checked in a fixed order, decide which of the shared static lists in
 * DorviliaRequestAccessActivity it fills and uploads. Those flags and lists outlive this activity.
 */
public class UploadActivity extends DorviliaActivity implements
        AddFileClickListner {
    private static final String TAG = UploadActivity.class.getSimpleName();
    /**
     * Request codes given to the gallery intent and to GligarPicker; onActivityResult matches
     * results on them. They must stay distinct from SELECT_PDF_FILE (21), which is tested in the
     * same chain of checks.
     */
    private static final int REQUESTCODE_GALLERY_IMAGE = 102;
    private static final int REQUESTCODE_CAMERA_IMAGE = 101;
    /**
     * Row index of the Education or Certification being edited. It is read from the launching
     * intent and put back into the result intent so the caller can replace the object at that
     * index. When both position extras are sent, the certification one is read last and wins.
     */
    int position;
    private RecyclerView filesRcv;
    private RecyclerView.LayoutManager layoutManager;
    private FileChooserAdapter fileChooserAdapter;
    private AddFileClickListner listner;
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv;
    private LinearLayout rightLlay;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    private MainTextView headerCtxv;
    private Context context;

    /**
     * Entry most recently built from a pick. resizeImage and the PDF branch assign a fresh object
     * before filling it, while onActivityProfileEditGallery fills the object already stored here.
     * The upload methods declare a local with the same name and do not touch this field.
     */
    public ModelDorviliaDocuments dorviliaDocuments;

    private Bitmap imageBitmap;
    /**
     * Path of the public Pictures/Dorvilia folder, assigned again each time selectImage runs.
     */
    private String dir;
    /**
     * Index of the next entry to send in the active list. It starts at 0 for each new instance and
     * is only ever incremented, and a failed or rejected request leaves it where it is, so
     * pressing the upload text again resends the same entry.
     */
    int uPloadingCount = 0;
    /**
     * Absolute path of the last empty file made by createImageFile, into which the camera intent
     * is asked to write the photo.
     */
    private String cameraPhotoPath;
    /**
     * Kept across state saving under the key picker_path by onSaveInstanceState and
     * onRestoreInstanceState.
     */
    private String outputPath;
    String KEY = "";
    private AlertDialog choosePicker;

    /**
     * The PDF branch, resizeImage and onActivityProfileEditGallery each append a URI here when
     * they build an entry; nothing in this class removes from it.
     */
    public ArrayList<Uri> uriArrayList;
    /**
     * Default empty objects, replaced when the intent carries educationObject or
     * CertificationObject. UploadDocuments adds server file names to them and returns them in the
     * result intent.
     */
    Education mEducation = new Education();
    Certification mCertification = new Certification();

    /**
     * Request codes for the PDF picker and the system camera intent. SELECT_IMAGE_CAMERA (11) is
     * also the code sent with both permission requests in selectImage.
     */
    public int SELECT_PDF_FILE = 21;
    public int SELECT_IMAGE_GALLERY = 31;
    public int SELECT_IMAGE_CAMERA = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // onSetActionBar looks views up in the inflated layout, so it must run after
        // setContentView. It reads isForInsurance once for the header, so a flag changed later
        // does not retitle the screen.
        onSetActionBar();
        // Created before any pick result can arrive, because the PDF branch and resizeImage both
        // append to it.
        uriArrayList = new ArrayList<Uri>();
        context = this;
        Intent intent1 = getIntent();
        filesRcv = (RecyclerView) findViewById(R.id.files_rcv);
        listner = this;
        // Every extra is optional and read only after an isValid check on it; keys are matched by
        // exact spelling.
        if (isValid(getIntent())) {
            if (isValid(getIntent().getExtras())) {
                if (isValid(getIntent().getExtras().getSerializable("educationObject")))
                    mEducation = (Education) getIntent().getExtras().getSerializable("educationObject");

                // The value is unboxed through an int cast, so the caller must put it as an int; a
                // value of another type throws ClassCastException and onCreate fails.
                if (isValid(getIntent().getExtras().get("educationPosition")))
                    position = (int) getIntent().getExtras().get("educationPosition");

                if (isValid(getIntent().getExtras().getSerializable("CertificationObject")))
                    mCertification = (Certification) getIntent().getExtras().getSerializable("CertificationObject");

                // Read after educationPosition, so when a caller sends both position keys this
                // value is the one kept.
                if (isValid(getIntent().getExtras().get("CertificationPosition")))
                    position = (int) getIntent().getExtras().get("CertificationPosition");
            }
        }
        // Draws the list the static flags select right away, so entries picked during an earlier
        // visit to this screen show before any new pick.
        setAdapter();
    }

    /**
     * Copies input to output in 1024-byte chunks until read returns -1; a 2500-byte PDF is written
     * as 1024, 1024 and then 452 bytes. Neither stream is closed here; the PDF branch closes only
     * the output after the copy.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Sends ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT set to a FileProvider content URI for a file
     * from createImageFile, so the camera writes the full-size photo there and reports back under
     * SELECT_IMAGE_CAMERA (11). An IOException from creating the file is shown as a toast and no
     * camera is started.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {

                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to match a FileProvider declared in the app manifest;
                // otherwise getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.dorvilia.pacifyrproviderapp.android.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, SELECT_IMAGE_CAMERA);
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures folder. The prefix is JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp plus an underscore, and createTempFile adds a unique number before
     * the suffix, so two photos in the same second still get separate files. If
     * getExternalFilesDir returns null, createTempFile falls back to the java.io.tmpdir directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        cameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Replaces the grid adapter with one over the shared list named by the first true flag, tested
     * as license, insurance, certified certification, additional document, education, then the
     * default documentFileList. Every branch uses a five-column grid. Each pick path calls this
     * after appending so the new entry appears.
     */
    private void setAdapter() {
        if (isForLicense) {
            filesRcv.setLayoutManager(new GridLayoutManager(this, 5));
            fileChooserAdapter = new FileChooserAdapter(this, documentFileListLicense, listner);
            filesRcv.setAdapter(fileChooserAdapter);
        } else if (isForInsurance) {
            filesRcv.setLayoutManager(new GridLayoutManager(this, 5));
            fileChooserAdapter = new FileChooserAdapter(this, documentInsuranceList, listner);
            filesRcv.setAdapter(fileChooserAdapter);
        } else if (isForCertifiedCertification){
            filesRcv.setLayoutManager(new GridLayoutManager(this, 5));
            fileChooserAdapter = new FileChooserAdapter(this, documentFileListCertCertificate, listner);
            filesRcv.setAdapter(fileChooserAdapter);
        } else if (isForAdditionalDocument){
            filesRcv.setLayoutManager(new GridLayoutManager(this, 5));
            fileChooserAdapter = new FileChooserAdapter(this, documentFileListAddCertfication, listner);
            filesRcv.setAdapter(fileChooserAdapter);
        } else if (isForEducation){
            filesRcv.setLayoutManager(new GridLayoutManager(this, 5));
            fileChooserAdapter = new FileChooserAdapter(this, documentFileListEducation, listner);
            filesRcv.setAdapter(fileChooserAdapter);
        }else {
            filesRcv.setLayoutManager(new GridLayoutManager(this, 5));
            fileChooserAdapter = new FileChooserAdapter(this, documentFileList, listner);
            filesRcv.setAdapter(fileChooserAdapter);
        }

    }

    /**
     * Shows the three-way chooser only when CAMERA and READ_EXTERNAL_STORAGE are both already
     * granted. Otherwise it shows a toast and requests the first missing one, camera first, and
     * the chooser is not shown in that call, so the user has to tap a grid cell again once
     * permission is given.
     */
    private void selectImage() {
        try {
            PackageManager pm = getPackageManager();
            // PackageManager.checkPermission reports whether this package holds the permission
            // without prompting the user.
            int hasPerm = pm.checkPermission(Manifest.permission.CAMERA, getPackageName());
            int hasPermStorage = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                if (hasPermStorage == PackageManager.PERMISSION_GRANTED) {
                    // onClick tells the options apart by their label text, so editing a label here
                    // means editing the matching equals check too.
                    final CharSequence[] options = {"Select PDF", "Take photo", "Choose from gallery"};
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("Choose file");
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            if (options[item].equals("Select PDF")) {
                                dialog.dismiss();
                                // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for URIs that
                                // openInputStream can read, which the PDF branch of
                                // onActivityResult relies on to copy the file.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                // FLAG_ACTIVITY_NO_HISTORY keeps the picker off the back stack
                                // once the user leaves it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.setType("application/pdf");
                                startActivityForResult(intent, SELECT_PDF_FILE);
                            } else if (options[item].equals("Take photo")) {
                                // GligarPicker opens only when Utility.checkPermission, given the
                                // mode string camera, returns true. It goes straight to its camera
                                // with request code 101, and its result carries the saved photo
                                // paths in the images string array that onActivityResult reads.
                                if (Utility.checkPermission(UploadActivity.this, "camera")) {
                                    new GligarPicker()
                                            .requestCode(REQUESTCODE_CAMERA_IMAGE)
                                            .disableCamera(false)
                                            .cameraDirect(true)
                                            .withActivity(UploadActivity.this).show();
                                }

                            } else if (options[item].equals("Choose from gallery")) {
                                if (Utility.checkPermission(UploadActivity.this, "gallery")) {
                                    // ACTION_OPEN_DOCUMENT returns one image URI under request
                                    // code 102; onActivityResult passes its string form to
                                    // resizeImage.
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent.setType("image/*");
                                    startActivityForResult(intent, REQUESTCODE_GALLERY_IMAGE);
                                }
                            }
                        }
                    });
                    builder.show();

                } else {
                    Toast.makeText(this, "Read Storage Permission error", Toast.LENGTH_SHORT).show();
                    // Both permission requests send SELECT_IMAGE_CAMERA (11) as the request code.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            SELECT_IMAGE_CAMERA);
                }
            } else {
                Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        SELECT_IMAGE_CAMERA);
            }
            // Runs whether or not the chooser was shown. It rebuilds the grid and creates
            // Pictures/Dorvilia in public external storage.
            setAdapter();
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/Dorvilia/";
            new File(dir).mkdirs();
        } catch (Exception e) {
            // An exception from the permission checks, the dialog or the folder creation lands
            // here and shows the camera-permission text whatever its cause.
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Cancelled results are dropped. A gallery result (102) is handled in its own if and then
     * passes the camera and PDF tests without matching, since it equals neither 101 nor 21.
     * Exceptions, including a null data intent, are only printed, so a pick that throws adds
     * nothing to the lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            LOGD("onActivityResult", "HA  rq " + requestCode);

            if (resultCode != RESULT_CANCELED) {


                if (requestCode == REQUESTCODE_GALLERY_IMAGE) {

                    String realPath = data.getDataString();
                    Uri myFilepath = data.getData();
                    if (isValid(myFilepath)) {
                        // Glide loads the image asynchronously, so the entry is added later in
                        // onResourceReady, after this method has returned.
                        resizeImage(myFilepath.toString());
                    }
                }
                if (requestCode == REQUESTCODE_CAMERA_IMAGE) {
                    // Each returned path is resized and added on its own, so a result holding
                    // several photos becomes several entries, in the order the picker lists them.
                    String[] images = data.getExtras().getStringArray("images");
                    if (isValid(images)) {
                        for (String str : images) {
                            resizeImage(str);
                        }
                    }
                } else if (requestCode == SELECT_PDF_FILE) {
                    // A result code other than RESULT_OK or RESULT_CANCELED is ignored for PDFs.
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            dorviliaDocuments = new ModelDorviliaDocuments();
                            Uri selectedFile = data.getData();
                            uriArrayList.add(selectedFile);
                            String path = selectedFile.toString();

                            // The content is copied into a real File because the upload methods
                            // build the request body from getFile through
                            // RequestBody.create(MediaType, File), which needs a file rather than
                            // a content URI.
                            InputStream input = getContentResolver().openInputStream(selectedFile);

                            // With no directory argument, createTempFile puts the copy in the
                            // java.io.tmpdir directory under a name of the form temp followed by a
                            // unique number and .pdf.
                            File tempFile = File.createTempFile("temp", ".pdf");
                            FileOutputStream output = new FileOutputStream(tempFile);

                            copyStream(input, output);
                            output.close();
                            String abs = tempFile.getPath();

                            dorviliaDocuments.setUri(selectedFile);
                            dorviliaDocuments.setPdfFile(true);
                            // The file name stays null until an upload succeeds; the upload
                            // methods then store the server's fileName in it.
                            dorviliaDocuments.setFileName(null);
                            dorviliaDocuments.setFileType("pdf");
                            dorviliaDocuments.setFile(tempFile);
                            // The insurance flag is recorded on the entry at pick time, so the
                            // entry keeps that value even if the flag is changed later.
                            dorviliaDocuments.setInsuranceFile(isForInsurance);
                            dorviliaDocuments.setFilePath(abs);

                            // The target list is the one named by the first true flag, tested as
                            // insurance, license, certified certification, additional document,
                            // education; with none set the entry goes to documentFileList.
                            if (isForInsurance) {
                                documentInsuranceList.add(dorviliaDocuments);

                            } else if (isForLicense) {
                                documentFileListLicense.add(dorviliaDocuments);
                            } else if (isForCertifiedCertification){
                                documentFileListCertCertificate.add(dorviliaDocuments);
                            }else if (isForAdditionalDocument){
                                documentFileListAddCertfication.add(dorviliaDocuments);
                            }else if (isForEducation){
                                documentFileListEducation.add(dorviliaDocuments);
                            } else {
                                documentFileList.add(dorviliaDocuments);
                            }
                            setAdapter();

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a path or URI string through Glide, writes the bitmap to a cache JPEG and appends an
     * image entry that points at that JPEG. Only onResourceReady does work; the other Target
     * methods are empty, so a failed load adds nothing and shows no message.
     */
    private void resizeImage(String realPath) {
        Glide.with(this)
                .load(realPath)
                .override(1200, 1200)
                .into(new Target<Drawable>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Only BitmapDrawable results become entries; another drawable type, such
                        // as an animated GIF, is passed over silently.
                        if (resource instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            // Utility.saveFileInCache writes the bitmap under tmp_ plus the
                            // current millisecond clock plus .jpg, so repeated picks get distinct
                            // names unless two land in the same millisecond.
                            File sharableImage = Utility.saveFileInCache(
                                    UploadActivity.this, bitmap, "tmp_" + System.currentTimeMillis() + ".jpg");
                            if (sharableImage != null) {
                                // Integer division gives whole kilobytes for the log line: 350,000
                                // bytes logs as 341 KB.
                                long size = sharableImage.length() / 1024;
                                Log.d(com.dorvilia.pacifyrproviderapp.sign.UploadActivity.TAG,
                                        "File size : " + size + " KB");
                                try {
                                    dorviliaDocuments = new ModelDorviliaDocuments();

                                    // The entry points at the cache copy, not the original gallery
                                    // or camera file, and gets no file name or path, so the upload
                                    // methods depend on getFile alone for it.
                                    Uri selectedFile = Uri.fromFile(sharableImage);
                                    uriArrayList.add(selectedFile);
                                    dorviliaDocuments.setUri(selectedFile);
                                    dorviliaDocuments.setFileType("image");
                                    dorviliaDocuments.setFile(sharableImage);
                                    dorviliaDocuments.setInsuranceFile(isForInsurance);

                                    // Each of the six shared lists that is null is replaced with
                                    // an empty one before the add. UploadDocuments sets
                                    // documentFileList to null after an education or certification
                                    // round, and this is what lets the next image pick add to it
                                    // again.
                                    if (!isValid(documentInsuranceList)) {
                                        documentInsuranceList = new ArrayList<>();
                                    }
                                    if (!isValid(documentFileList)) {
                                        documentFileList = new ArrayList<>();
                                    }
                                    if (!isValid(documentFileListAddCertfication)) {
                                        documentFileListAddCertfication = new ArrayList<>();
                                    }
                                    if (!isValid(documentFileListCertCertificate)) {
                                        documentFileListCertCertificate = new ArrayList<>();
                                    }
                                    if (!isValid(documentFileListLicense)) {
                                        documentFileListLicense = new ArrayList<>();
                                    }
                                    if (!isValid(documentFileListEducation)) {
                                        documentFileListEducation = new ArrayList<>();
                                    }

                                    // The same flag order as the PDF branch. The
                                    // EducationSubDocumentListUpdateFlag branch and the final else
                                    // both add to documentFileList, so that flag does not change
                                    // where the entry goes.
                                    if (isForInsurance) {
                                        documentInsuranceList.add(dorviliaDocuments);

                                    } else if (isForLicense) {
                                        documentFileListLicense.add(dorviliaDocuments);
                                    } else if (isForCertifiedCertification){
                                        documentFileListCertCertificate.add(dorviliaDocuments);
                                    }else if (isForAdditionalDocument){
                                        documentFileListAddCertfication.add(dorviliaDocuments);
                                    } else if (isForEducation) {
                                        documentFileListEducation.add(dorviliaDocuments);
                                    } else if (RegisterListEducationAdapter.EducationSubDocumentListUpdateFlag){
                                        documentFileList.add(dorviliaDocuments);
                                    } else {
                                        documentFileList.add(dorviliaDocuments);
                                    }
                                    // Glide delivers onResourceReady on the main thread, so the
                                    // adapter can be replaced here directly.
                                    setAdapter();
                                } catch (Exception e) {
                                    // A failure while building or adding the entry is shown as a
                                    // toast with the exception text, and nothing is added.
                                    Toast.makeText(context, String.valueOf(e), Toast.LENGTH_SHORT).show();
                                }

                            }


                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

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
                        // setRequest stores nothing and this returns null, so Glide finds no
                        // earlier request on this target to clear; each call to resizeImage makes
                        // a new Target in any case.
                        return null;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }
                });
    }

    /**
     * Returns the DATA column of the first row the resolver gives for the URI. When the resolver
     * returns no cursor, or the column holds null or an empty string, it falls back to
     * uri.getPath(), the path part of the URI text.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return uri.getPath();
        else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndexOrThrow(projection[0]);
            String result = cursor.getString(idx);
            // The cursor is closed before either value is returned.
            cursor.close();
            return (result == null || result.isEmpty()) ? uri.getPath() : result;
        }
    }


    /**
     * Inserts the bitmap into the shared MediaStore images collection under the title Title, and
     * returns the URI string that insertImage gives back, parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column from the first row of a query on the URI, which is the file path the
     * media store keeps for that item.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Adds a gallery pick to documentFileList. It reuses the dorviliaDocuments field instead of
     * making a new object, so the field must already hold one. If it is null, the catch shows
     * "Please Try Again".
     */
    public void onActivityProfileEditGallery(Intent data) {
        try {
            // The Uri is appended to uriArrayList before anything else, so it stays in that list
            // even if a later step throws.
            Uri myUri = data.getData();

            uriArrayList.add(myUri);
            String uriString = myUri.toString();

            // The File is built from the URI text itself, so for a content URI its path is that
            // text rather than a location on disk; realPath holds the same text in absolute form.
            File finalFile = new File(uriString);
            String realPath = finalFile.getAbsolutePath();
            Cursor cursor = null;
            String displayName = null;
            // For content URIs the name comes from the provider's DISPLAY_NAME column, for file
            // URIs from the last path segment; a URI with any other scheme leaves the name null.
            if (uriString.startsWith("content://")) {
                try {
                    cursor = getContentResolver().query(myUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            } else if (uriString.startsWith("file://")) {
                displayName = finalFile.getName();
            }

            // The decoded bitmap is used only to decide whether the grid is redrawn; the entry
            // itself refers to the URI and the File built above.
            imageBitmap = getBitmapGalleryExifCode(data);
            dorviliaDocuments.setUri(myUri);
            dorviliaDocuments.setFileName(displayName);
            dorviliaDocuments.setFileType("image");
            dorviliaDocuments.setFile(finalFile);
            dorviliaDocuments.setFilePath(realPath);

            // This path adds to documentFileList whatever the static flags say, unlike the other
            // pick paths.
            documentFileList.add(dorviliaDocuments);
            if (isValid(imageBitmap, "")) {
                setAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGD("Exception editgal", " HA onActivityProfileEditGallery " + e.getMessage());
            ToastHandler.newInstance(this).mustShowToast("Please Try Again ");
        }
    }

    /**
     * Finds the file path through the media store DATA column, decodes it at half size and turns
     * it 90 degrees when the EXIF orientation is 6, rotate 90. A 4000 by 3000 photo decodes to
     * 2000 by 1500 and, with orientation 6, comes back as 1500 by 2000. A failure, including a
     * missing orientation tag, which makes parseInt throw, shows a toast and returns null.
     */
    private Bitmap getBitmapGalleryExifCode(Intent data) {
        Cursor cursor;
        Bitmap bitmap = null;
        try {
            Log.e("photo from gallery", "-------------------------------");
            Uri sourceUri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(sourceUri, projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            System.out.println(picturePath);
            File file = new File(picturePath);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each side, so the decoded bitmap holds a quarter of the pixels
            // of the full image.
            options.inSampleSize = 2;
            Bitmap decodedBitmap = BitmapFactory.decodeStream(fis, null, options);
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(picturePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            System.out.println(orientString);
            // Only orientation 6 is turned; any other value returns the decoded bitmap as it is.
            if (Integer.parseInt(orientString) == /*ExifInterface.ORIENTATION_ROTATE_90*/ 6) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Rotating through the matrix swaps width and height for a 90-degree turn; filter
                // true smooths the scaled pixels.
                bitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
            } else {
                bitmap = decodedBitmap;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastHandler.newInstance(this)
                    .mustShowToast(" Please Try again ");

        }
        return bitmap;
    }

    /**
     * Binds the action-bar views and wires the two actions: the left area closes the screen as
     * cancelled, the right text starts the upload chain or explains why it will not start.
     */
    private void onSetActionBar() {
        actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        leftLlay = (LinearLayout) findViewById(R.id.left_llay);
        backImv = (DeviceFitImageView) findViewById(R.id.back_imv);
        leftTxv = (MainTextView) findViewById(R.id.left_txv);
        rightLlay = (LinearLayout) findViewById(R.id.right_llay);
        rightTxv = (MainTextView) findViewById(R.id.right_txv);
        rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);
        headerCtxv = (MainTextView) findViewById(R.id.header_ctxv);

        leftLlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picked entries stay in the shared static lists after this, because nothing on
                // the cancel path clears them.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        // The header is set once from isForInsurance; every other flag gets the generic title.
        if (isForInsurance) {
            headerCtxv.setText("Upload insurance");
        } else {
            headerCtxv.setText("Upload document");
        }
        rightTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch applies one rule to its list: send when isValidSize accepts the list
                // and uPloadingCount is below its size; otherwise show the valid-file message
                // while uPloadingCount is not past the size. With three entries all sent,
                // uPloadingCount is 3, so 3 < 3 fails and 3 <= 3 holds, and the valid-file toast
                // shows.
                if (isForInsurance) {
                    if (isValidSize(documentInsuranceList) && uPloadingCount < documentInsuranceList.size()) {
                        UploadFilesToserver();
                    } else if (uPloadingCount <= documentInsuranceList.size()) {
                        Toast.makeText(context, "Please select a valid file to upload", Toast.LENGTH_SHORT).show();
                        hideProgress();
                    } else {
                        Toast.makeText(context, "No Files Selected.", Toast.LENGTH_SHORT).show();
                    }
                } else if (isForLicense){
                    if (isValidSize(documentFileListLicense) && uPloadingCount < documentFileListLicense.size()) {
                        UploadFilesToserver();
                    } else if (uPloadingCount <= documentFileListLicense.size()) {
                        Toast.makeText(context, "Please select a valid file to upload", Toast.LENGTH_SHORT).show();
                        hideProgress();
                    } else {
                        Toast.makeText(context, "No Files Selected.", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (isForCertifiedCertification){
                    if (isValidSize(documentFileListCertCertificate) && uPloadingCount < documentFileListCertCertificate.size()) {
                        UploadFilesToserver();
                    }else if (uPloadingCount <= documentFileListCertCertificate.size()) {
                        Toast.makeText(context, "Please select a valid file to upload", Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }else {
                        Toast.makeText(context, "No Files Selected.", Toast.LENGTH_SHORT).show();
                    }

                }
                else if (isForAdditionalDocument){
                    if (isValidSize(documentFileListAddCertfication) && uPloadingCount < documentFileListAddCertfication.size()) {
                        UploadFilesToserver();
                    }else if (uPloadingCount <= documentFileListAddCertfication.size()) {
                        Toast.makeText(context, "Please select a valid file to upload", Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }else {
                        Toast.makeText(context, "No Files Selected.", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (isForEducation){
                    if (isValidSize(documentFileListEducation) && uPloadingCount < documentFileListEducation.size()) {
                        UploadFilesToserver();
                    }else if (uPloadingCount <= documentFileListEducation.size()) {
                        Toast.makeText(context, "Please select a valid file to upload", Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }else {
                        Toast.makeText(context, "No Files Selected.", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // This default branch also requires isValidSize in its second test, so any
                    // list that isValidSize rejects reaches No Files Selected here instead of the
                    // valid-file message.
                    if (isValidSize(documentFileList) && uPloadingCount < documentFileList.size()) {
                        UploadFilesToserver();
                    } else if (isValidSize(documentFileList) && uPloadingCount <= documentFileList.size()) {
                        Toast.makeText(context, "Please select a valid file to upload", Toast.LENGTH_SHORT).show();
                        hideProgress();
                    } else {
                        Toast.makeText(context, "No Files Selected.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }

    /**
     * Routes to the upload method for the first true flag, in the same order the upload button
     * tests them: insurance, license, certified certification, additional document, education,
     * then the default list. Every upload method calls back here to move to its next entry, so the
     * flags are re-read on each step. By the last test isForInsurance is already false, so that
     * branch takes every remaining case.
     */
    private void UploadFilesToserver() {
        if (isForInsurance) {
            UploadInsurance();
        } else if (isForLicense) {
            UploadLicense();
        }
        else if (isForCertifiedCertification){
            UploadCertifiedCertification();
        } else if (isForAdditionalDocument){
            UploadAdditionalCertification();
        }else if (isForEducation){
            UploadEducationalCertification();
        } else if (!isForInsurance) {
            UploadDocuments();
        }
    }


    /**
     * Sends the documentFileListEducation entry at uPloadingCount and chains through
     * UploadFilesToserver for the rest. An index past the end finishes without calling setResult,
     * and an entry already marked uploaded is skipped. With three entries where the second was
     * sent on an earlier visit: entry 0 is sent, its response moves the index to 1, the skip moves
     * it to 2, entry 2 is sent and its response finishes with RESULT_OK.
     */
    private void UploadEducationalCertification() {
        if (uPloadingCount >= documentFileListEducation.size()) {
            finish();
        } else if (documentFileListEducation.get(uPloadingCount).isUploaded()) {
            uPloadingCount++;
            UploadFilesToserver();
        } else
            try {
                if (isValidSize(documentFileListEducation)
                        && uPloadingCount < documentFileListEducation.size()) {

                    // The index is zero-based, so the first entry shows as Uploading File : 1.
                    setLoading("Uploading File : "
                            + ((uPloadingCount) + 1));
                    showProgress();
                    MultipartBody.Part refferals[] = new MultipartBody.Part[documentFileListEducation
                            .size()];

                    ModelDorviliaDocuments dorviliaDocuments = documentFileListEducation
                            .get(uPloadingCount);
                    File f = dorviliaDocuments.getFile();
                    RequestBody requestBody = null;
                    RequestBody fileType = null;
                    if (isValid(f)) {
                        if (dorviliaDocuments.getFileType().equals("image")) {
                            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "jpeg");
                        } else if (dorviliaDocuments.getFileType().equals("pdf")) {
                            requestBody = RequestBody.create(MediaType.parse("pdf"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "pdf");
                        }

                    } else if (isValid(dorviliaDocuments.getFileName())) {
                        uPloadingCount++;
                        UploadFilesToserver();
                    }
                    TestApiService apiInterface = ApiClient.getClient().create(
                            TestApiService.class);
                    if (isValid(requestBody) && isValid(fileType)) {
                        // editProfileWithDocuments gets the file body, the type text and the
                        // stored access token. Retrofit runs the call off the main thread and
                        // delivers both callbacks on the main thread, which is why they can show
                        // toasts and finish the activity.
                        Call<JsonObject> jsonObjectCall = apiInterface.editProfileWithDocuments(
                                requestBody,
                                fileType,
                                getAccessToken());
                        jsonObjectCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                try {
                                    hideProgress();
                                    JsonObject jsonObject1 = response.body();
                                    if (isValid(jsonObject1)) {
                                        // The Gson object is re-parsed as an org.json object to
                                        // read fileName. Only a fileName that passes isValid
                                        // counts as success; a body without that key changes
                                        // nothing, so the next press sends the same entry again.
                                        JSONObject obj = new JSONObject(jsonObject1.toString());
                                        if (obj.has("fileName")) {
                                            String fileName = String.valueOf(obj.get("fileName"));
                                            if (isValid(fileName)) {
                                                // The server's name replaces the local one, and the
                                                // uploaded mark lets later passes skip this entry,
                                                // even on a later visit, since the list is static.
                                                documentFileListEducation.get(uPloadingCount)
                                                        .setFileName(
                                                                fileName);
                                                documentFileListEducation.get(uPloadingCount)
                                                        .setUploaded(true);
                                                uPloadingCount++;
                                                // With entries left, the chain continues straight
                                                // from this callback; after the last one the
                                                // activity ends with RESULT_OK.
                                                if (uPloadingCount < documentFileListEducation
                                                        .size()) {
                                                    UploadFilesToserver();
                                                } else {
                                                    Toast.makeText(getApplicationContext(),
                                                            "All files Uploaded.",
                                                            Toast.LENGTH_SHORT).show();
                                                    setResult(RESULT_OK);

                                                    finish();
                                                }
                                            }
                                        }

                                    } else {
                                        // A null body keeps the index, so the next press resends
                                        // this entry; the progress view was already hidden at the
                                        // top of the callback.
                                        Toast.makeText(UploadActivity.this,
                                                "please try again  ", 0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                                // A network failure also keeps the index, and the Throwable's
                                // message is shown unchanged.
                                hideProgress();
                                Toast.makeText(getApplicationContext(), t.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } else {
                    // Reached only when isValidSize rejects the list, because the index check at
                    // the top already ruled out an index past the end.
                    Toast.makeText(context, "Files uploaded.", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                // A throw while preparing the request hides the progress view and shows the
                // exception text; the index is unchanged, so the entry can be retried.
                hideProgress();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
    }

    /**
     * Runs the same one-entry-per-call flow as UploadEducationalCertification over
     * documentFileListAddCertfication: skip sent entries, send the current one, advance on a
     * response with a usable fileName and finish with RESULT_OK after the last.
     */
    private void UploadAdditionalCertification() {
        if (uPloadingCount >= documentFileListAddCertfication.size()) {
            finish();
        } else if (documentFileListAddCertfication.get(uPloadingCount).isUploaded()) {
            uPloadingCount++;
            UploadFilesToserver();
        } else
            try {
                if (isValidSize(documentFileListAddCertfication)
                        && uPloadingCount < documentFileListAddCertfication.size()) {

                    setLoading("Uploading File : "
                            + ((uPloadingCount) + 1));
                    showProgress();
                    MultipartBody.Part refferals[] = new MultipartBody.Part[documentFileListAddCertfication
                            .size()];

                    ModelDorviliaDocuments dorviliaDocuments = documentFileListAddCertfication
                            .get(uPloadingCount);
                    File f = dorviliaDocuments.getFile();
                    RequestBody requestBody = null;
                    RequestBody fileType = null;
                    if (isValid(f)) {
                        if (dorviliaDocuments.getFileType().equals("image")) {
                            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "jpeg");
                        } else if (dorviliaDocuments.getFileType().equals("pdf")) {
                            requestBody = RequestBody.create(MediaType.parse("pdf"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "pdf");
                        }

                    } else if (isValid(dorviliaDocuments.getFileName())) {
                        uPloadingCount++;
                        UploadFilesToserver();
                    }
                    TestApiService apiInterface = ApiClient.getClient().create(
                            TestApiService.class);
                    if (isValid(requestBody) && isValid(fileType)) {
                        Call<JsonObject> jsonObjectCall = apiInterface.editProfileWithDocuments(
                                requestBody,
                                fileType,
                                getAccessToken());
                        jsonObjectCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                try {
                                    hideProgress();
                                    JsonObject jsonObject1 = response.body();
                                    if (isValid(jsonObject1)) {
                                        JSONObject obj = new JSONObject(jsonObject1.toString());
                                        // A body lacking fileName or carrying one that fails
                                        // isValid leaves the entry unmarked and the index
                                        // unchanged.
                                        if (obj.has("fileName")) {
                                            String fileName = String.valueOf(obj.get("fileName"));
                                            if (isValid(fileName)) {
                                                documentFileListAddCertfication.get(uPloadingCount)
                                                        .setFileName(
                                                                fileName);
                                                documentFileListAddCertfication.get(uPloadingCount)
                                                        .setUploaded(true);
                                                uPloadingCount++;
                                                if (uPloadingCount < documentFileListAddCertfication
                                                        .size()) {
                                                    UploadFilesToserver();
                                                } else {
                                                    Toast.makeText(getApplicationContext(),
                                                            "All files Uploaded.",
                                                            Toast.LENGTH_SHORT).show();
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            }
                                        }

                                    } else {
                                        Toast.makeText(UploadActivity.this,
                                                "please try again  ", 0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                                hideProgress();
                                Toast.makeText(getApplicationContext(), t.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } else {
                    Toast.makeText(context, "Files uploaded.", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
    }
    /**
     * The same one-entry-per-call flow applied to documentFileListCertCertificate, reached when
     * isForCertifiedCertification is the first true flag.
     */
    private void UploadCertifiedCertification() {
        if (uPloadingCount >= documentFileListCertCertificate.size()) {
            finish();
        } else if (documentFileListCertCertificate.get(uPloadingCount).isUploaded()) {
            uPloadingCount++;
            UploadFilesToserver();
        } else
            try {
                if (isValidSize(documentFileListCertCertificate)
                        && uPloadingCount < documentFileListCertCertificate.size()) {

                    setLoading("Uploading File : "
                            + ((uPloadingCount) + 1));
                    showProgress();
                    MultipartBody.Part refferals[] = new MultipartBody.Part[documentFileListCertCertificate
                            .size()];

                    ModelDorviliaDocuments dorviliaDocuments = documentFileListCertCertificate
                            .get(uPloadingCount);
                    File f = dorviliaDocuments.getFile();
                    RequestBody requestBody = null;
                    RequestBody fileType = null;
                    // Only the image and pdf file types produce request parts; other types give no
                    // request for this entry.
                    if (isValid(f)) {
                        if (dorviliaDocuments.getFileType().equals("image")) {
                            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "jpeg");
                        } else if (dorviliaDocuments.getFileType().equals("pdf")) {
                            requestBody = RequestBody.create(MediaType.parse("pdf"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "pdf");
                        }

                    } else if (isValid(dorviliaDocuments.getFileName())) {
                        uPloadingCount++;
                        UploadFilesToserver();
                    }
                    TestApiService apiInterface = ApiClient.getClient().create(
                            TestApiService.class);
                    if (isValid(requestBody) && isValid(fileType)) {
                        Call<JsonObject> jsonObjectCall = apiInterface.editProfileWithDocuments(
                                requestBody,
                                fileType,
                                getAccessToken());
                        jsonObjectCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                try {
                                    hideProgress();
                                    JsonObject jsonObject1 = response.body();
                                    if (isValid(jsonObject1)) {
                                        JSONObject obj = new JSONObject(jsonObject1.toString());
                                        if (obj.has("fileName")) {
                                            String fileName = String.valueOf(obj.get("fileName"));
                                            // On success the server name and uploaded mark go onto
                                            // the same static entry, so a later visit skips it.
                                            if (isValid(fileName)) {
                                                documentFileListCertCertificate.get(uPloadingCount)
                                                        .setFileName(
                                                                fileName);
                                                documentFileListCertCertificate.get(uPloadingCount)
                                                        .setUploaded(true);
                                                uPloadingCount++;
                                                if (uPloadingCount < documentFileListCertCertificate
                                                        .size()) {
                                                    UploadFilesToserver();
                                                } else {
                                                    Toast.makeText(getApplicationContext(),
                                                            "All files Uploaded.",
                                                            Toast.LENGTH_SHORT).show();
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            }
                                        }

                                    } else {
                                        Toast.makeText(UploadActivity.this,
                                                "please try again  ", 0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                                hideProgress();
                                Toast.makeText(getApplicationContext(), t.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } else {
                    Toast.makeText(context, "Files uploaded.", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
    }
    /**
     * The same one-entry-per-call flow applied to documentFileListLicense. Because
     * UploadFilesToserver tests insurance first, this runs only when isForInsurance is false and
     * isForLicense is true.
     */
    private void UploadLicense() {
        if (uPloadingCount >= documentFileListLicense.size()) {
            finish();
        } else if (documentFileListLicense.get(uPloadingCount).isUploaded()) {
            uPloadingCount++;
            UploadFilesToserver();
        } else
            try {
                if (isValidSize(documentFileListLicense)
                        && uPloadingCount < documentFileListLicense.size()) {

                    setLoading("Uploading File : "
                            + ((uPloadingCount) + 1));
                    showProgress();
                    MultipartBody.Part refferals[] = new MultipartBody.Part[documentFileListLicense
                            .size()];

                    ModelDorviliaDocuments dorviliaDocuments = documentFileListLicense
                            .get(uPloadingCount);
                    File f = dorviliaDocuments.getFile();
                    RequestBody requestBody = null;
                    RequestBody fileType = null;
                    if (isValid(f)) {
                        if (dorviliaDocuments.getFileType().equals("image")) {
                            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "jpeg");
                        } else if (dorviliaDocuments.getFileType().equals("pdf")) {
                            requestBody = RequestBody.create(MediaType.parse("pdf"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "pdf");
                        }

                    } else if (isValid(dorviliaDocuments.getFileName())) {
                        uPloadingCount++;
                        UploadFilesToserver();
                    }
                    TestApiService apiInterface = ApiClient.getClient().create(
                            TestApiService.class);
                    // With a null request part no call is made; the progress view shown above is
                    // not hidden on that path.
                    if (isValid(requestBody) && isValid(fileType)) {
                        Call<JsonObject> jsonObjectCall = apiInterface.editProfileWithDocuments(
                                requestBody,
                                fileType,
                                getAccessToken());
                        jsonObjectCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                try {
                                    hideProgress();
                                    JsonObject jsonObject1 = response.body();
                                    if (isValid(jsonObject1)) {
                                        JSONObject obj = new JSONObject(jsonObject1.toString());
                                        if (obj.has("fileName")) {
                                            String fileName = String.valueOf(obj.get("fileName"));
                                            if (isValid(fileName)) {
                                                documentFileListLicense.get(uPloadingCount)
                                                        .setFileName(
                                                                fileName);
                                                documentFileListLicense.get(uPloadingCount)
                                                        .setUploaded(true);
                                                uPloadingCount++;
                                                if (uPloadingCount < documentFileListLicense
                                                        .size()) {
                                                    UploadFilesToserver();
                                                } else {
                                                    Toast.makeText(getApplicationContext(),
                                                            "All files Uploaded.",
                                                            Toast.LENGTH_SHORT).show();
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            }
                                        }

                                    } else {
                                        Toast.makeText(UploadActivity.this,
                                                "please try again  ", 0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                                hideProgress();
                                Toast.makeText(getApplicationContext(), t.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } else {
                    Toast.makeText(context, "Files uploaded.", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
    }

    /**
     * The same one-entry-per-call flow applied to documentInsuranceList, the first list
     * UploadFilesToserver tests.
     */
    private void UploadInsurance() {
        if (uPloadingCount >= documentInsuranceList.size()) {
            finish();
        } else if (documentInsuranceList.get(uPloadingCount).isUploaded()) {
            uPloadingCount++;
            UploadFilesToserver();
        } else
            try {
                if (isValidSize(documentInsuranceList)
                        && uPloadingCount < documentInsuranceList.size()) {

                    setLoading("Uploading File : "
                            + ((uPloadingCount) + 1));
                    showProgress();
                    MultipartBody.Part refferals[] = new MultipartBody.Part[documentInsuranceList
                            .size()];

                    ModelDorviliaDocuments dorviliaDocuments = documentInsuranceList
                            .get(uPloadingCount);
                    File f = dorviliaDocuments.getFile();
                    RequestBody requestBody = null;
                    RequestBody fileType = null;
                    if (isValid(f)) {
                        if (dorviliaDocuments.getFileType().equals("image")) {
                            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "jpeg");
                        } else if (dorviliaDocuments.getFileType().equals("pdf")) {
                            requestBody = RequestBody.create(MediaType.parse("pdf"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "pdf");
                        }

                    } else if (isValid(dorviliaDocuments.getFileName())) {
                        uPloadingCount++;
                        UploadFilesToserver();
                    }
                    TestApiService apiInterface = ApiClient.getClient().create(
                            TestApiService.class);
                    if (isValid(requestBody) && isValid(fileType)) {
                        Call<JsonObject> jsonObjectCall = apiInterface.editProfileWithDocuments(
                                requestBody,
                                fileType,
                                getAccessToken());
                        jsonObjectCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                try {
                                    hideProgress();
                                    JsonObject jsonObject1 = response.body();
                                    if (isValid(jsonObject1)) {
                                        JSONObject obj = new JSONObject(jsonObject1.toString());
                                        if (obj.has("fileName")) {
                                            String fileName = String.valueOf(obj.get("fileName"));
                                            if (isValid(fileName)) {
                                                documentInsuranceList.get(uPloadingCount)
                                                        .setFileName(
                                                                fileName);
                                                documentInsuranceList.get(uPloadingCount)
                                                        .setUploaded(true);
                                                uPloadingCount++;
                                                if (uPloadingCount < documentInsuranceList
                                                        .size()) {
                                                    UploadFilesToserver();
                                                } else {
                                                    Toast.makeText(getApplicationContext(),
                                                            "All files Uploaded.",
                                                            Toast.LENGTH_SHORT).show();
                                                    setResult(RESULT_OK);
                                                    // After the last insurance entry the activity ends
                                                    // with RESULT_OK; the entries stay in
                                                    // documentInsuranceList, marked uploaded.
                                                    finish();
                                                }
                                            }
                                        }

                                    } else {
                                        Toast.makeText(UploadActivity.this,
                                                "please try again  ", 0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                                hideProgress();
                                Toast.makeText(getApplicationContext(), t.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } else {
                    Toast.makeText(context, "Files uploaded.", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
    }

    /**
     * The same one-entry-per-call flow over documentFileList, except that after the last entry it
     * can return an edited Education or Certification, with its row position, instead of a bare
     * RESULT_OK.
     */
    private void UploadDocuments() {
        if (uPloadingCount >= documentFileList.size()) {
            finish();
        } else if (documentFileList.get(uPloadingCount).isUploaded()) {
            uPloadingCount++;
            UploadFilesToserver();
        } else
            try {
                if (isValidSize(documentFileList) && uPloadingCount < documentFileList.size()) {

                    setLoading("Uploading File : "
                            + ((uPloadingCount) + 1));
                    showProgress();
                    MultipartBody.Part refferals[] = new MultipartBody.Part[documentFileList
                            .size()];

                    ModelDorviliaDocuments dorviliaDocuments = documentFileList
                            .get(uPloadingCount);
                    File f = dorviliaDocuments.getFile();
                    RequestBody requestBody = null;
                    RequestBody fileType = null;
                    if (isValid(f)) {
                        if (dorviliaDocuments.getFileType().equals("image")) {
                            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "jpeg");
                        } else if (dorviliaDocuments.getFileType().equals("pdf")) {
                            requestBody = RequestBody.create(MediaType.parse("pdf"), f);
                            fileType = RequestBody.create(MediaType.parse("text/plain"), "pdf");
                        }

                    } else if (isValid(dorviliaDocuments.getFileName())) {
                        uPloadingCount++;
                        UploadFilesToserver();
                    }
                    TestApiService apiInterface = ApiClient.getClient().create(
                            TestApiService.class);
                    if (isValid(requestBody) && isValid(fileType)) {
                        Call<JsonObject> jsonObjectCall = apiInterface.editProfileWithDocuments(
                                requestBody,
                                fileType,
                                getAccessToken());
                        jsonObjectCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                try {
                                    hideProgress();
                                    JsonObject jsonObject1 = response.body();
                                    if (isValid(jsonObject1)) {
                                        JSONObject obj = new JSONObject(jsonObject1.toString());
                                        if (obj.has("fileName")) {
                                            String fileName = String.valueOf(obj.get("fileName"));
                                            if (isValid(fileName)) {
                                                documentFileList.get(uPloadingCount)
                                                        .setFileName(
                                                                fileName);
                                                documentFileList.get(uPloadingCount)
                                                        .setFileName(
                                                                fileName);
                                                documentFileList.get(uPloadingCount)
                                                        .setUploaded(true);
                                                uPloadingCount++;
                                                if (uPloadingCount < documentFileList
                                                        .size()) {
                                                    UploadFilesToserver();
                                                } else {


                                                    Intent intent= null;
                                                    // When the RegisterListEducationAdapter flag is set,
                                                    // the server file name of every entry in
                                                    // documentFileList goes to the Education taken from
                                                    // the intent: appended to its document list when
                                                    // that list passes isValid, otherwise gathered into
                                                    // a new list that replaces it. With a.pdf and b.jpg
                                                    // uploaded and no existing documents, the Education
                                                    // gets [a.pdf, b.jpg] and documentsError false;
                                                    // documentsError is cleared only on the new-list
                                                    // path.
                                                    if (RegisterListEducationAdapter.EducationSubDocumentListUpdateFlag){
                                                        List<Object> list = new ArrayList<>();
                                                        for (int i = 0; i < documentFileList.size(); i++) {
                                                            if (isValid(mEducation.getDocuments())){
                                                                mEducation.getDocuments().add(documentFileList.get(i).getFileName());
                                                            }else {
                                                                list.add(documentFileList.get(i).getFileName());
                                                            }
                                                        }
                                                        if (isValid(list)) {
                                                            mEducation.setDocuments(list);
                                                            mEducation.setDocumentsError(false);
                                                        }

                                                        intent = new Intent();
                                                        intent.putExtra("educationPosition", position);
                                                        intent.putExtra("educationObject", mEducation);
                                                        // Result code 2222 carries educationPosition and
                                                        // educationObject so the caller can replace that
                                                        // row. documentFileList is then set to null and the
                                                        // flag cleared, so the next round starts empty;
                                                        // resizeImage recreates the list on the next image
                                                        // pick.
                                                        setResult(2222, intent);
                                                        documentFileList = null;
                                                        RegisterListEducationAdapter.EducationSubDocumentListUpdateFlag=false;
                                                    }
                                                    // The certification branch mirrors the education
                                                    // one, with CertificationPosition,
                                                    // CertificationObject and result code 33333.
                                                    if (ListCertificatesAdapter.CertificateSubDocumentListUpdateFlag){
                                                        List<Object> list = new ArrayList<>();
                                                        for (int i = 0; i < documentFileList.size(); i++) {
                                                            if (isValid(mCertification.getDocuments())){
                                                                mCertification.getDocuments().add(documentFileList.get(i).getFileName());
                                                            }else{
                                                                list.add(documentFileList.get(i).getFileName());
                                                            }
                                                        }
                                                        if (isValid(list)) {
                                                            mCertification.setDocuments(list);
                                                            mCertification.setDocumentsError(false);
                                                        }

                                                        intent = new Intent();
                                                        intent.putExtra("CertificationPosition", position);
                                                        intent.putExtra("CertificationObject", mCertification);
                                                        setResult(33333, intent);
                                                        documentFileList = null;
                                                        ListCertificatesAdapter.CertificateSubDocumentListUpdateFlag=false;
                                                    }



                                                    Toast.makeText(getApplicationContext(),
                                                            "All files Uploaded.",
                                                            Toast.LENGTH_SHORT).show();
                                                    // intent is non-null only when one of the two flag
                                                    // branches built it, so RESULT_OK is set only when
                                                    // no custom result code was set.
                                                    if (intent == null) {
                                                        setResult(RESULT_OK);
                                                    }
                                                    finish();
                                                }
                                            }
                                        }

                                    } else {
                                        Toast.makeText(UploadActivity.this,
                                                "please try again  ", 0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                                hideProgress();
                                Toast.makeText(getApplicationContext(), t.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } else {
                    Toast.makeText(context, "Files uploaded.", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                hideProgress();
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
    }

    @Override
    public void onClick(View v, int pos) {
        // A tap on any grid cell runs selectImage; the position argument is not used.
        selectImage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before the superclass saves its own state, so the value travels with the rest of
        // the activity state across recreation.
        outState.putString("picker_path", outputPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key check means a bundle without picker_path leaves outputPath unchanged.
        if (savedInstanceState.containsKey("picker_path")) {
            outputPath = savedInstanceState.getString("picker_path");
        }
    }

    @Override
    protected View getSnackbarAnchorView() {
        // Returns null to the base activity's hook, so this screen supplies no anchor view.
        return null;
    }

}
