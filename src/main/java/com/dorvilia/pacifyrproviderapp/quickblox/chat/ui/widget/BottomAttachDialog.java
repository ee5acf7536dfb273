/*
 * The host builds the sheet with the call state, the listener and the document flag. onCreateView
 * sets up the four rows through bind, which fixes each row's visibility and its code.
 * onCreateDialog removes the title bar, and onStart stretches the window to full width and pins it
 * to the bottom. A tap only reports its code to the listener; the sheet's own code never dismisses
 * it after a tap.
 */
package com.dorvilia.pacifyrproviderapp.quickblox.chat.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.quickblox.chat.interfaces.AttachmentClick;

/**
 * Attach sheet at the bottom of the chat: camera, gallery, document, cancel. A choice is handed to
 * the listener as 0 camera, 1 gallery, 2 document, -1 cancel; the listener dismisses the sheet.
 * The camera row is hidden while a call is active (the call holds the camera), the document row
 * unless documents are allowed.
 */
public class BottomAttachDialog extends DialogFragment {

    private final boolean isCallActive;
    private final AttachmentClick listener;
    private final boolean showDocument;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment, so such an
     * instance has no listener.
     */
    public BottomAttachDialog() {
        this(false, null, false);
    }

    public BottomAttachDialog(boolean isCallActive, AttachmentClick listener, boolean showDocument) {
        this.isCallActive = isCallActive;
        this.listener = listener;
        this.showDocument = showDocument;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated sheet has a null listener, so it dismisses itself before any row could pass
        // a tap to null.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bottom_attach, container, false);
        // GONE rows take no space, so hiding the camera or document row shrinks the sheet.
        bind(v.findViewById(R.id.attach_camera_txv), 0, !isCallActive);
        bind(v.findViewById(R.id.attach_gallery_txv), 1, true);
        bind(v.findViewById(R.id.attach_document_txv), 2, showDocument);
        bind(v.findViewById(R.id.attach_cancel_txv), -1, true);
        return v;
    }

    /**
     * which is final so the anonymous click listener can capture the code fixed for this row.
     */
    private void bind(View row, final int which, boolean visible) {
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(which);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // super.onStart shows the dialog, so its window has been created by now and the layout set
        // here applies; getDialog is null when the fragment is not shown as a dialog.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog gets its content, which
        // DialogFragment sets after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
