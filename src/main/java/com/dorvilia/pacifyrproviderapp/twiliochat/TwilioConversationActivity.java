/*
 * Shows one Twilio Conversations chat and lets the user send text, images and files into it. On
 * create, the screen works out the conversation id from the launching intent or from what the
 * static DEFAULT_CONVERSATION_NAME already holds. If it has an id but no conversation object, it
 * fetches the details from the backend. It then registers itself as the conversation manager's
 * listener and initializes the manager with a cached or freshly retrieved token. The manager calls
 * back with message history, new messages, typing state and upload progress, which fill
 * messageList behind the RecyclerView adapter. Picked attachments are queued in uploadDataList and
 * sent one at a time by a one-second handler loop gated on the uploading flag, which the manager's
 * success and error callbacks clear.
 */
package com.dorvilia.pacifyrproviderapp.twiliochat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.krishna.fileloader.FileLoader;
import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;
import com.opensooq.supernova.gligar.GligarPicker;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.model.MessageMediaModel;
import com.dorvilia.pacifyrproviderapp.model.PermissionModel;
import com.dorvilia.pacifyrproviderapp.model.UploadData;
import com.dorvilia.pacifyrproviderapp.quickblox.chat.interfaces.AttachmentClick;
import com.dorvilia.pacifyrproviderapp.quickblox.chat.ui.activity.AttachmentImageActivity;
import com.dorvilia.pacifyrproviderapp.quickblox.chat.ui.widget.BottomAttachDialog;
import com.dorvilia.pacifyrproviderapp.twilio.VideoActivity;
import com.dorvilia.pacifyrproviderapp.utility.PdfViewer;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.squareup.picasso.Picasso;
import com.twilio.conversations.Message;
import com.melvavia.DeviceFitImageView;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.Constants;
import com.melvavia.utils.PrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the conversation manager's listener for message, typing and upload callbacks. It also
 * handles clicks from the attach bottom sheet, whose chosen option index arrives in onClick(int).
 */
public class TwilioConversationActivity extends DorviliaActivity implements QuickstartConversationsManagerListener, AttachmentClick {
    /**
     * Extra key under which start(Context, String) passes the image URL to the attachment image
     * screen.
     */
    private static final String EXTRA_URL = "url";
    private static final int PICK_IMAGE = 130;
    /**
     * Request codes matched in onActivityResult. Camera results come from the picker library as an
     * array of file paths. Gallery and file results come from the system document picker as a
     * single URI or as ClipData.
     */
    private static final int REQUESTCODE_CAMERA_IMAGE = 101;
    private static final int REQUESTCODE_FILE = 103;
    private static final int REQUESTCODE_GALLERY_IMAGE = 102;
    /**
     * Registered in onResume and unregistered in onPause for local broadcasts with action
     * notify_intent_new_chat, so it only runs while this screen is in the foreground.
     */
    private final BroadcastReceiver notificationReceiverForNewChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras are read here before any check, so the broadcast is expected to carry them; a
            // missing mNotificationId key yields 0 from Bundle.getInt.
            int mNotificationId = intent.getExtras().getInt("mNotificationId");
            if (isValid(mNotificationId)) {
                // Cancels the notification that carried this broadcast, since the chat screen is
                // already showing.
                removeNotification(TwilioConversationActivity.this, mNotificationId);
            }

            if (intent != null && intent.hasExtra("message")) {
                String message = intent.getExtras().getString("message");
                String type = intent.getExtras().getString("type");
                // Only the cancelBooking type shows anything: an OK dialog with an empty title and
                // the broadcast's message text as its body. Other types are ignored.
                if (type.equals("cancelBooking")) {
                    iOSDialogClickListener cl = new iOSDialogClickListener() {
                        @Override
                        public void onClick(iOSDialog dialog) {
                            dialog.dismiss();
                        }
                    };
                    showIOSDialogOK("", message, "OK");
                }
            }
        }
    };
    /**
     * Conversation lookups read the static DEFAULT_CONVERSATION_NAME, so every instance of this
     * screen shares one value. Each screen keeps its own id in conversationName and puts it back
     * in onResume; onDestroy resets it to "general" unless another screen has put its own there.
     */
    String ActionbarTitle = "";
    private String conversationName;
    private Context context;
    private PrefManager prefM;
    private QuickstartConversationsManager quickstartConversationsManager;
    private final int retryCount = 0;
    public static final String TAG = "TwilioConversations";
    /**
     * Besides picking the active chat, this static is read by the backend calls:
     * getConversationDetailAPI puts it in the URL path and apiCallMessageRead sends it as
     * twilioConversationId.
     */
    public static String DEFAULT_CONVERSATION_NAME = "general";
    /**
     * Prefix joined to the user's image path in loadUserData; copied from the network service
     * once, when the class is initialized.
     */
    public static String GLOBAL_IMAGE_URL = UtilityNetworkService.GLOBAL_IMAGE_URL;
    String[] mimeTypes = new String[]{
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            // .doc & .docx
            , "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            // .ppt & .pptx
            , "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            // .xls & .xlsx
            , "text/plain", "application/pdf", "application/zip"};
    private boolean typingStarted;
    /**
     * Conversation object taken from the intent or filled by getConversationDetailAPI;
     * loadUserData does nothing while it is null.
     */
    TwilioConversationCreate mTwilioConversationCreate;
    /**
     * Identity string sent with the token request in retrieveTokenFromServer.
     */
    private final String identity = "CONVERSATIONS_USER";
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TwilioMessagesAdapter messagesAdapter;
    /**
     * Backing list handed to the adapter in loadChatList. The callbacks change it in place and
     * then notify the adapter, so the adapter keeps seeing the same instance.
     */
    private ArrayList<MessageMediaModel> messageList;
    private EditText writeMessageEditText;
    private ImageButton sendChatMessageButton;
    private MainTextView tvStatus;
    private ConstraintLayout clRoot;
    private BottomAttachDialog bottomSheet;
    private Boolean isMulti = false;
    private String userId = "";
    /**
     * Queue of picked attachments. uploadPos points at the next entry to send, and uploading stays
     * true while one send is in flight; runUploadLop walks through the queue using both.
     */
    private final ArrayList<UploadData> uploadDataList = new ArrayList<>();
    private final int uploadCount = 0;
    private final int uploadFinishCount = 0;
    private int uploadPos = 0;
    private Boolean uploading = false;
    /**
     * Runnable that runUploadLop reposts on delayhandler; each runUploadTimer call replaces both
     * with new instances.
     */
    private Runnable run;
    /**
     * Result of the last permission check in onAttachmentsClick; its popup flag is read again in
     * onRequestPermissionsResult.
     */
    private PermissionModel permissionModel;
    /**
     * Footer view remembered so the attach sheet can still be opened after the permission dialog
     * returns.
     */
    View attachPendingView;
    Uri imageUri;
    private Snackbar snackBar;
    /**
     * While true, a new media message in receivedNewMessage sends the read call at once instead of
     * scheduling another delayed one. It is cleared when a read call's callback handles its
     * response.
     */
    private Boolean isRunningReadApi = false;


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so notification broadcasts are only handled
        // between resume and pause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiverForNewChat);
    }

    /**
     * Opens the chat for a known conversation. FLAG_ACTIVITY_NEW_TASK lets callers that are not
     * activities, such as a service or the application context, start it.
     */
    public static void start(Context context, TwilioConversationCreate object) {
        Intent intent = new Intent(context, TwilioConversationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("object", object);
        context.startActivity(intent);
    }

    /**
     * Same as start with a conversation object, but without the new-task flag, so the screen joins
     * the calling activity's task.
     */
    public static void startWithoutFlag(Context context, TwilioConversationCreate object) {
        Intent intent = new Intent(context, TwilioConversationActivity.class);
        intent.putExtra("object", object);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with only the isFromSlideMenu extra and no conversation object. getUserData
     * then keeps the id DEFAULT_CONVERSATION_NAME already holds and fetches details for it if it
     * is valid.
     */
    public static void start(Context context, boolean isFromSlideMenu) {
        Intent intent = new Intent(context, TwilioConversationActivity.class);
        intent.putExtra("isFromSlideMenu", isFromSlideMenu);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Three exits. With a video call running, the existing call screen is reordered to the
        // front. If this is the only screen in its task, the dashboard activity is started so back
        // does not leave the app. Otherwise the screen simply finishes.
        if(VideoActivity.isCallActive){
            Intent intent = new Intent(TwilioConversationActivity.this, VideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }else if (isTaskRoot()) {
            startActivity(new Intent(this, DorviliaDashboardActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Receives plain String events posted on the EventBus on the main thread; only the
     * CLOSE_CHAT_ACTIVITY action closes the screen, through the same path as the back button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(String action) {
        try {
            if (isValid(action)) {
                if (action.equals(Constants.CLOSE_CHAT_ACTIVITY)) {
                    onBackPressed();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DEFAULT_CONVERSATION_NAME.equals(conversationName)) {
            DEFAULT_CONVERSATION_NAME = "general";
        }
        // Leaves the chat in the manager, then unregisters from EventBus. The register in onCreate
        // must be paired with this unregister, or the bus keeps a reference to the destroyed
        // activity.
        if(quickstartConversationsManager!=null){
            quickstartConversationsManager.leaveFromChat();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initVar creates the manager, preferences and layout manager.
        // onSetActionBar and initView look up the views that loadData and intiListener then use.
        // The loader shown first is hidden by reloadMessages or by a token failure.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twilio_conversation_activity);
        context = this;
        EventBus.getDefault().register(this);
        if (isValid(context)) {
            setLoadingWait();
            showProgress();
        }
        initVar();
        onSetActionBar();
        initView();
        loadData();
        intiListener();
        try {
            // Cancels all of this app's notifications when the chat opens; any failure here is
            // ignored.
            NotificationManagerCompat.from(context).cancelAll();
        } catch (Exception e) {
            //ignored Exception
        }
    }

    private void initVar() {
        messageList = new ArrayList<>();
        quickstartConversationsManager = new QuickstartConversationsManager();
        prefM = PrefManager.getInstance(this);
        layoutManager = new LinearLayoutManager(this);
        // The bottom sheet gets the call state as a boolean value, so it reflects whether a call
        // was active when this screen was created.
        bottomSheet = new BottomAttachDialog(VideoActivity.isCallActive, this, true);
    }

    private void initView() {
        recyclerView = findViewById(R.id.messagesRecyclerView);
        writeMessageEditText = findViewById(R.id.writeMessageEditText);
        sendChatMessageButton = findViewById(R.id.sendChatMessageButton);
        clRoot = findViewById(R.id.footer);
        tvStatus = findViewById(R.id.tv_status);
    }

    private void loadData() {
        getUserData();
        // The manager gets this activity as its listener before initialization starts. A cached
        // token is used directly; otherwise one is fetched and saved first, and initialization
        // happens in the token callback.
        quickstartConversationsManager.setListener(this);
        if (isValid(prefM.getTWILIOAccessToken())) {
            quickstartConversationsManager.initializeWithAccessToken(getApplicationContext(), prefM.getTWILIOAccessToken());
        } else {
            retrieveTokenFromServer();
        }
        loadUserData();
        loadChatList();
    }

    /**
     * Fetches conversation details when only an id is known, then refreshes the header once the
     * asynchronous response arrives. Any failure, including an absent response body, is caught and
     * printed, leaving the header blank.
     */
    private void getConversationDetailAPI() {
        try {
            PrefManager prefM = PrefManager.getInstance(this);
            String accessToken = prefM.getAccessToken();
            String userID = prefM.getUserID();
            String url = UtilityNetworkService.GLOBAL_URL + "messages/conversation/" + DEFAULT_CONVERSATION_NAME;
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {

                    try {
                        Gson gson = new Gson();
                        // Gson maps the whole response body onto the conversation object, so the
                        // endpoint's fields must sit at the top level of the JSON.
                        mTwilioConversationCreate = gson.fromJson(json.toString(),TwilioConversationCreate.class);
                        loadUserData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

            AQuery aq;
            aq = new AQuery(this);
            cb.header("Content-Type", "application/json");
            cb.header("AccessToken", accessToken);
            aq.ajax(url.toString(), JSONObject.class, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void getToken() {
        String token = prefM.getTwilioAccessToken();
        quickstartConversationsManager.initializeWithAccessToken(getApplicationContext(), token);
    }

    /**
     * Resolves the conversation id in priority order: a conversation_sid extra overrides the id
     * from the serialized object, which overrides whatever the shared static already holds. For
     * example, an object for id A plus conversation_sid B leaves the shared id at B, while the
     * header still shows the object's user. Details are fetched only when an id exists but no
     * object came in, and the final id is copied to conversationName for onResume.
     */
    private void getUserData() {
        if (isValid(getIntent()) && (isValid(getIntent().getExtras()))) {
            if (isValid(getIntent().getExtras().getSerializable("object"))) {
                mTwilioConversationCreate = (TwilioConversationCreate) getIntent().getExtras().getSerializable("object");
                if (isValid(mTwilioConversationCreate) && isValid(mTwilioConversationCreate.getTwilioConversationId())) {
                    DEFAULT_CONVERSATION_NAME = mTwilioConversationCreate.getTwilioConversationId();
                }

                Log.w("getTwilioConversationId", "getTwilioConversationId: " + DEFAULT_CONVERSATION_NAME);
            }
        }

        if (isValid(getIntent()) && (isValid(getIntent().getExtras()))) {
            if (isValid(getIntent().getExtras().getString("conversation_sid"))) {
                DEFAULT_CONVERSATION_NAME = getIntent().getExtras().getString("conversation_sid");
                Log.w("getTwilioConversationId", "getTwilioConversationId: " + DEFAULT_CONVERSATION_NAME);
            }
        }

        if ((isValid(DEFAULT_CONVERSATION_NAME)&&(!isValid(mTwilioConversationCreate)))) {
            getConversationDetailAPI();
        }
        conversationName = DEFAULT_CONVERSATION_NAME;

    }

    private void loadChatList() {
        // Stacking from the end fills the list from the bottom, so a short history sits just above
        // the input field.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        userId = prefM.getUserID();
        // The adapter receives the current user's id and the same messageList instance that the
        // callbacks later change.
        messagesAdapter = new TwilioMessagesAdapter(messageList, userId, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(messagesAdapter);
    }

    /**
     * Builds the header from the conversation's user. The name is the first name alone, or "first
     * last" when both names are present. With no image, the URL stays null and Picasso shows the
     * placeholder avatar. A disabled user hides the footer that holds the input, so no messages
     * can be written.
     */
    private void loadUserData() {
        if (isValid(mTwilioConversationCreate)) {
            MUser user = mTwilioConversationCreate.getUser();
            String name = "", imageUrl = null;
            if (isValid(user)) {
                name += user.getFirstName();
                if (isValid(user.getFirstName()) && isValid(user.getLastName())) {
                    name = user.getFirstName() + " " + user.getLastName();
                }
                if (isValid(user.getImage())) {
                    imageUrl = GLOBAL_IMAGE_URL + user.getImage();
                }
                if (isValid(user.getDisabled()) && user.getDisabled()) {
                    clRoot.setVisibility(View.GONE);
                }
            } else {
                Log.e("ERROR", "getDorvilia data null");
            }

            leftTxv.setText(name);
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.img_chat_avatar).into(userCimv);
        }
    }

    private void intiListener() {
        // rightTxv is the Close text configured in onSetActionBar, which must run before this
        // method.
        rightTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sendChatMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String messageBody = writeMessageEditText.getText().toString();
                // Only non-empty text is sent. The field is cleared as soon as the text is handed
                // to the manager, without waiting for a send result.
                if (messageBody.length() > 0) {
                    quickstartConversationsManager.sendMessage(messageBody);
                    writeMessageEditText.setText("");
                }
            }
        });
        writeMessageEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone leading space is removed so a message cannot start with one. The setText
                // call re-enters afterTextChanged with empty text, which falls to the else branch
                // and reports typing.
                if (writeMessageEditText.getText().length() == 1 && editable.toString().equals(" ")) {
                    writeMessageEditText.setText("");
                } else {
                    quickstartConversationsManager.messageTyping();
                }
            }
        });
    }

    /**
     * Created anew by each runUploadTimer call; runUploadLop reposts run on whichever handler is
     * current.
     */
    private Handler delayhandler;

    private void pageScrollToBottom() {
        // Called after each inserted message, with a target computed from the adapter count after
        // the insert, so the newest row comes into view.
        recyclerView.smoothScrollToPosition(messagesAdapter.getItemCount() + 1);
    }

    private void shoImagePickerAlert(View footerView) {
        // Shows the attach sheet; the option the user chooses comes back through onClick(int).
        bottomSheet.show(getSupportFragmentManager(), "AttachBottomSheet");
    }

    public void onAttachmentsClick(View footerView) {
        // Entry point from the AttachmentClick interface. When the check reports every permission
        // granted, the sheet opens at once. Otherwise the view is remembered, and
        // onRequestPermissionsResult can open the sheet later under request code 132.
        permissionModel = Utility.checkDevicePermission(this, "chat");
        attachPendingView = footerView;
        if (permissionModel.allPermission) {
            shoImagePickerAlert(footerView);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantResults, int[] results) {
        super.onRequestPermissionsResult(requestCode, grantResults, results);
        Log.w("requestCode", "requestCode: " + requestCode);
        // Only request code 132 is handled. The sheet opens when exactly two results come back and
        // both are granted. Otherwise allowed turns false as soon as any permission reports no
        // rationale; a granted permission also reports none. Example: camera granted and storage
        // denied gives results {0, -1}, the camera check makes allowed false, and the settings
        // dialog appears unless permissionModel.popup is set.
        switch (requestCode) {
            case 132:
                if ((results.length == 2) && results[0] == PackageManager.PERMISSION_GRANTED
                        && results[1] == PackageManager.PERMISSION_GRANTED) {
                    shoImagePickerAlert(attachPendingView);
                } else {
                    boolean allowed = true;

                    for (String permission : grantResults) {
                        allowed = allowed && ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    }

                    if (!allowed && !permissionModel.popup) {
                        permissionDenied();
                    }
                }
                break;
            default:
        }

    }

    private void permissionDenied() {
        // Offers a jump to this app's system settings page, where a permission that can no longer
        // be requested can be switched on; Cancel only logs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission needed");
        builder.setMessage("Camera & Storage permissions are required to proceed");
        builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(i);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "onClick: Cancelling");
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        //Changes the color of the alertDialog Button
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Camera results are appended without clearing the
        // queue. Gallery and file results first clear the queue and reset uploadPos and uploading.
        // A multiple selection arrives as ClipData, a single one as getData().
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_CAMERA_IMAGE) {
                Bundle extras = data.getExtras();
                String[] imagePath = extras.getStringArray("images");
                if (isValid(imagePath)) {
                    for (String s : imagePath) {
                        // The picker returns plain file paths, which become file URIs so that all
                        // sources reach runUploadLop as URIs.
                        Uri imageUri = Uri.fromFile(new File(s));
                        uploadDataList.add(new UploadData(imageUri, "IMAGE"));
                    }
                    runUploadTimer("IMAGE");
                }
            } else if (requestCode == REQUESTCODE_GALLERY_IMAGE) {
                uploadDataList.clear();
                uploading = false;
                uploadPos = 0;
                if (isValid(data.getClipData())) {
                    ClipData mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri imageUri = item.getUri();
                        uploadDataList.add(new UploadData(imageUri, "IMAGE"));
                    }
                    runUploadTimer("IMAGE");
                } else if (isValid(data.getData())) {
                    Uri imageUri = data.getData();
                    uploadDataList.add(new UploadData(imageUri, "IMAGE"));
                    runUploadTimer("IMAGE");
                }
            } else if (requestCode == REQUESTCODE_FILE) {
                uploadDataList.clear();
                uploading = false;
                uploadPos = 0;
                if (isValid(data.getClipData())) {
                    ClipData mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri doucumentUri = item.getUri();
                        ContentResolver cR = context.getContentResolver();
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        // For files, the stored type is the extension the system maps to the
                        // content's MIME type; application/pdf, for example, gives pdf. Anything
                        // other than IMAGE is sent as a document by runUploadLop.
                        String type = mime.getExtensionFromMimeType(cR.getType(doucumentUri));
                        Log.w("type", type);
                        uploadDataList.add(new UploadData(doucumentUri, type));
                        // runUploadTimer runs once per picked file, each time replacing
                        // delayhandler and run. Loops already posted keep running on their own
                        // handlers, but all of them read the same queue and the same uploading
                        // flag on the main thread, so only one send starts at a time.
                        runUploadTimer(type);
                    }
                } else if (isValid(data.getData())) {
                    Uri doucumentUri = data.getData();
                    ContentResolver cR = context.getContentResolver();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String type = mime.getExtensionFromMimeType(cR.getType(doucumentUri));
                    Log.w("type", type);
                    uploadDataList.add(new UploadData(doucumentUri, type));
                    runUploadTimer(type);
                }
            }
        }
    }


    /**
     * Reports the current conversation and user to the backend's message.read endpoint. The JSON
     * response is only logged.
     */
    public void apiCallMessageRead() {
        String accessToken = prefM.getAccessToken();
        String userId = prefM.getUserID();
        String postUrl = UtilityNetworkService.GLOBAL_URL + "twilio/webhooks/message.read";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    String jsonObject = json.toString();
                    isRunningReadApi = false;
                    Log.w(TAG, "Messeaage read: " + jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        AQuery aq = new AQuery(this);
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", accessToken);

        try {
            JSONObject jsonObject = new JSONObject();
            // The static id is read when the call actually runs, so a delayed call from
            // receivedNewMessage reports whichever conversation is current at that moment.
            jsonObject.putOpt("twilioConversationId", DEFAULT_CONVERSATION_NAME);
            jsonObject.putOpt("userId", userId);
            aq.post(postUrl.toString(), jsonObject, JSONObject.class, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void apiCallMediaMessageSend(String type) {
        // Called after a media send succeeds, so the backend records a text summary. Uses
        // mTwilioConversationCreate when set, otherwise the current conversation id. Only "IMAGE"
        // maps to "Sent an image"; any extension maps to "Sent a file".
        String userToken = prefM.getAccessToken();
        String userId = prefM.getUserID();
        String conversationId = isValid(mTwilioConversationCreate) ? mTwilioConversationCreate.getTwilioConversationId() : DEFAULT_CONVERSATION_NAME;
        final String message;
        if (type.equals("IMAGE")) {
            message = "Sent an image";
        } else {
            message = "Sent a file";
        }
        String postUrl = UtilityNetworkService.GLOBAL_URL + "twilio/webhooks/mediaMessage.sent";
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    String jsonObject = json.toString();
                    Log.w(TAG, "Media Message send: " + jsonObject);
                    // Logs the activity's userId field, which loadChatList filled from the same
                    // preference as the local userId that is posted.
                    Log.w(TAG, "Media Message url: " + url + ", twilioConversationId:" + conversationId + ", userId:" + TwilioConversationActivity.this.userId + ", message:" + message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        AQuery aq = new AQuery(this);
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", userToken);

        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("twilioConversationId", conversationId);
            jsonObject.putOpt("userId", userId);
            jsonObject.putOpt("message", message);
            aq.post(postUrl.toString(), jsonObject, JSONObject.class, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTyping(Boolean isTyping) {
        // tvStatus is the typing indicator. GONE rather than INVISIBLE releases its space while no
        // one is typing.
        if (isTyping) {
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the full-screen attachment image screen, not this activity. The new-task flag allows
     * calls from a context that is not an activity.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AttachmentImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }


    public void pdfReaderIntent(String source, final String title) {
        // Downloads the document with FileLoader into a Documents directory, then opens the
        // resulting file in PdfViewer with the given title. On error the loader is hidden and
        // nothing opens.
        setLoading();
        showProgress();
        FileLoader.with(this)
                .load(source, false)
                .fromDirectory("Documents", 2)
                .asFile(new FileRequestListener<File>() {
                    @Override
                    public void onLoad(FileLoadRequest request, FileResponse<File> response) {
                        hideProgress();
                        //get the downloaded File
                        File pdfFile = response.getBody();

                        Intent target = new Intent(TwilioConversationActivity.this, PdfViewer.class);
                        target.putExtra("file", pdfFile);
                        target.putExtra("title", title);
                        startActivity(target);
                    }

                    @Override
                    public void onError(FileLoadRequest request, Throwable t) {
                        hideProgress();
                    }
                });
    }


    /**
     * Loads the picked image through Glide at a 1200 by 1200 target size, saves it as a JPEG in
     * the cache and sends that file as an IMAGE. Load failures and results that are not bitmaps
     * clear uploading so the queue can move on.
     */
    private void resizeImage(String filePath) {
        Glide.with(this).load(filePath).override(1200, 1200).into(new Target<Drawable>() {

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                isMulti = false;
                uploading = false;
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (resource instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // The millisecond time stamp gives each resized image its own cache file name.
                    File mProfilFile = Utility.saveFileInCache(TwilioConversationActivity.this, bitmap, "tmp_" + System.currentTimeMillis() + ".jpg");
                    if (mProfilFile != null) {
                        Uri imageUri = Uri.fromFile(mProfilFile);
                        Log.w("file_name", "imageUri: " + imageUri.getPath());
                        // The size is taken from the saved, resized file, because that file is
                        // what gets sent.
                        Long photoSize = mProfilFile.length();
                        try {
                            ParcelFileDescriptor file = getContentResolver().openFileDescriptor(imageUri, "r");
                            FileInputStream pfdStream = new FileInputStream(file.getFileDescriptor());
                            // Images are sent with an empty file name; documents pass their
                            // display name instead.
                            quickstartConversationsManager.sendMedia(pfdStream, file, "IMAGE", photoSize, "");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    uploading = false;
                }


            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            // Left empty because the request carries override dimensions, which let Glide start
            // loading without asking the target for a size.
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
     * Starts a polling loop with a one-second delay. For example, with three picked images the
     * first send begins about one second after the pick, and each later send starts on the first
     * tick after sendMediaSuccess or sendMediaError has cleared uploading.
     */
    private void runUploadTimer(String type) {
        delayhandler = new Handler();
        run = new Runnable() {
            @Override
            public void run() {
                runUploadLop(type);
            }
        };
        delayhandler.postDelayed(run, 1000);
    }

    /**
     * Each tick starts at most one send, and only while none is in flight. uploadPos advances as
     * soon as a send starts, so a failed item is not retried. The loop stops on the tick after the
     * last send starts, when uploadPos equals the list size.
     */
    void runUploadLop(String type) {
        if (Utility.isValid(uploadDataList) && uploadPos < uploadDataList.size()) {
            if (uploading == false) {
                uploading = true;
                UploadData uploadData = uploadDataList.get(uploadPos);
                if (uploadData.type.equals("IMAGE")) {
                    resizeImage(uploadData.uri.toString());
                } else {
                    try {
                        // The provider's display name becomes the file name, and the descriptor's
                        // size is sent with the stream; both come from the URI the document picker
                        // returned.
                        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uploadData.uri);
                        String name = documentFile.getName();
                        ParcelFileDescriptor file = getContentResolver().openFileDescriptor(uploadData.uri, "r");
                        Long photoSize = file.getStatSize();
                        FileInputStream pfdStream = new FileInputStream(file.getFileDescriptor());
                        quickstartConversationsManager.sendMedia(pfdStream, file, uploadData.type, photoSize, name);
                    } catch (FileNotFoundException | SecurityException e) {
                        // The item is skipped so the queue moves on.
                        uploading = false;
                    }
                }
                uploadPos++;
            }
            delayhandler.postDelayed(run, 1000);
        }
    }

    private void retrieveTokenFromServer() {
        // On success the token is cached in preferences, so later launches initialize directly
        // from loadData. On failure the loader is hidden and a snackbar is shown through
        // runOnUiThread, because that view work has to happen on the main thread.
        quickstartConversationsManager.retrieveAccessTokenFromServer(this,
                identity, new TokenResponseListener() {
                    @Override
                    public void receivedTokenResponse(boolean tokenReceived,
                                                      Exception exception, String token) {
                        if (tokenReceived) {
                            prefM.saveTwilioAccessToken(token);
                            quickstartConversationsManager.initializeWithAccessToken(getApplicationContext(), token);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else {
                            getString(R.string.error_retrieving_access_token);
                            if (exception != null) {
                                exception.getLocalizedMessage();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.error_retrieving_access_token), Snackbar.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }

    /******
     * *****
     * ****
     * ***
     * **
     * * <P>
     * SET ACTION BAR
     **/
    private LinearLayout leftLlay;
    /**
     * Left header text holding the other user's name; loadUserData fills it, and userCimv beside
     * it shows the avatar.
     */
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    /**
     * Right header text that reads Close; its click goes through onBackPressed.
     */
    private MainTextView rightTxv;
    private LinearLayout rightLlay;
    private DeviceFitImageView rightImv;
    private DeviceFitImageView backImv;
    private RelativeLayout bottomPanel;
    private LinearLayout actionBarTopLlay;
    private CircleImageView userCimv;

    public void onSetActionBar() {
        // Sets the header up for a chat: avatar and name on the left, the title hidden, and Close
        // text on the right in place of the icon. INVISIBLE keeps each hidden view's layout space.
        // An exception, such as a view missing from the layout, is printed and leaves the header
        // partly set.
        try {
            actionBarTopLlay = findViewById(R.id.action_bar_top_llay);
            bottomPanel = findViewById(R.id.bottom_panel);
            leftLlay = findViewById(R.id.left_llay);
            userCimv = findViewById(R.id.user_cimv);
            leftTxv = findViewById(R.id.left_txv);
            titleTxv = findViewById(R.id.title_txv);
            rightLlay = findViewById(R.id.right_llay);
            rightTxv = findViewById(R.id.right_txv);
            rightImv = findViewById(R.id.right_imv);

            rightImv.setVisibility(View.INVISIBLE);
            rightTxv.setVisibility(View.VISIBLE);

            rightLlay.setVisibility(View.VISIBLE);
            leftTxv.setVisibility(View.VISIBLE);
            userCimv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.INVISIBLE);
            leftLlay.setVisibility(View.VISIBLE);

            // right text
            int color = getResources().getColor(R.color._color_action_bar_text_color);
            rightTxv.setTextColor(color);

            rightTxv.setText("Close");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*****
     * ****
     * ***
     * **
     * *
     * ACTION BAR END
     */
    private void visibilityProgressDialog(Boolean uploading) {
        // Switches the base activity's loader into progress-bar mode while an upload runs, and
        // hides it when the upload ends.
        if (isValid(context)) {
            if (uploading) {
                setProgressBar();
                showProgress();
            } else {
                hideProgress();
            }
        }
    }

    private void setValueProgressDialog(long progress) {
        if (isValid(context)) {
            // The manager reports progress as a long, which is cast to int for the base activity's
            // progress setter.
            setValueProgress((int) progress);
        }
    }

    /******
     * *****
     * ****
     * ***
     * **
     * * <P>
     * NETWORK CHECK
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent event) {
        // Handles connectivity events from the EventBus on the main thread. When the base activity
        // allows dialogs, a lost connection shows the banner and a restored one hides it.
        try {
            if (isValid(event)) {
                if (isShowDialogs()) {
                    showHideNoInternet(!event.isConnected());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showHideNoInternet(Boolean isShow) {
        if (isShow) {
            // The banner is indefinite, so it stays until connectivity returns. Each loss creates
            // a new one, and only the latest is kept in snackBar for dismissal.
            snackBar = Snackbar.make(findViewById(R.id.cl_root), getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE);
            snackBar.show();
        } else {
            if (snackBar != null && snackBar.isShown()) {
                snackBar.dismiss();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DEFAULT_CONVERSATION_NAME = conversationName;
        //calling notification
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiverForNewChat,
                new IntentFilter("notify_intent_new_chat"));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void messageTyping(Boolean isTyping) {
        Log.w(TAG, "messageTyping" + "________");
        if (isValid(messagesAdapter)) {
            showTyping(isTyping);
        }
    }

    /**
     * true shows the progress loader and false hides it, through visibilityProgressDialog.
     */
    @Override
    public void uploadProgress(Boolean uploading) {
        if (isValid(context)) {
            visibilityProgressDialog(uploading);
        }
    }

    @Override
    public void sendMediaSuccess(String type) {
        // Clearing uploading lets the next tick of runUploadLop start the following queued item;
        // the backend is then told that a media message was sent.
        uploading = false;
        apiCallMediaMessageSend(type);
    }

    @Override
    public void sendMediaError(String error) {
        // Also clears uploading, so a failed item is skipped and the queue continues with the next
        // one.
        uploading = false;
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.error_sending_media_message), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void setProgressValue(long progress) {
        setValueProgressDialog(progress);
    }

    /**
     * Appends the message and notifies the adapter of the insert, also refreshing the row that was
     * last before it. With 5 items after the add, for example, item 3 is changed and item 4 is
     * inserted. A media message delays the read report by one second unless one is already
     * pending; in that case, and for text, the read call goes out at once.
     */
    @Override
    public void receivedNewMessage(Message message) {
        Log.w(TAG, "receivedNewMessage" + "________");
        if (isValid(messagesAdapter)) {
            MessageMediaModel model = new MessageMediaModel(message, "");
            messageList.add(model);
            if (messagesAdapter.getItemCount() > 1) {
                messagesAdapter.notifyItemChanged(messagesAdapter.getItemCount() - 2);
            }
            messagesAdapter.notifyItemInserted(messagesAdapter.getItemCount() - 1);
            pageScrollToBottom();
            if (message.hasMedia() && !isRunningReadApi) {
                isRunningReadApi = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        apiCallMessageRead();
                    }
                }, 1000);
            } else
                apiCallMessageRead();
        }
    }

    @Override
    public void messageSentCallback() {
        Log.w(TAG, "messagesAdapter" + "________");
    }

    @Override
    public void reloadMessages(List<Message> messages) {
        // The loader from onCreate is hidden here even when messages is null.
        hideProgress();
        Log.w(TAG, "reloadMessages" + "________");
        // Replaces the whole list with the manager's message history, redraws it, and then reports
        // the conversation as read to the backend.
        if (isValid(messagesAdapter) && isValid(messages)) {
            messageList.clear();
            for (int i = 0; i < messages.size(); i++) {
                MessageMediaModel model = new MessageMediaModel(messages.get(i), "");
                messageList.add(model);
            }
            messagesAdapter.notifyDataSetChanged();
            apiCallMessageRead();
        }
    }


    @Override
    public void onClick(int which) {
        // Option index from the attach sheet. 0 opens the picker library straight in camera mode,
        // 1 opens the document picker for images with multi-select, 2 opens it for the file types
        // in mimeTypes, and -1 only closes the sheet.
        switch (which) {
            case 0:
                // Results come back to onActivityResult under REQUESTCODE_CAMERA_IMAGE as an
                // images string array.
                new GligarPicker().requestCode(REQUESTCODE_CAMERA_IMAGE).disableCamera(false).cameraDirect(true).withActivity(this).show();
                bottomSheet.dismiss();
                break;
            case 1:
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, REQUESTCODE_GALLERY_IMAGE);
                bottomSheet.dismiss();
                break;
            case 2:
                Intent intentfile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intentfile.addCategory(Intent.CATEGORY_OPENABLE);
                intentfile.setType("*/*");
                intentfile.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intentfile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intentfile, REQUESTCODE_FILE);
                bottomSheet.dismiss();
                break;
            case -1:
                bottomSheet.dismiss();
                break;
            default:
                break;
        }
    }
}
