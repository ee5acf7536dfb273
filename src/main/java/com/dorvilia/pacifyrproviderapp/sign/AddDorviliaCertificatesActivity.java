/*
 * onCreate builds the adapter over certificateList with a delete callback and opens with one blank
 * row; the add button appends more. Uploading a row's documents leaves this screen and returns
 * through onActivityResult, which swaps in the Certification UploadActivity sends back at the
 * row's position. The Save text in the action bar runs isValidCertificates and, only when every
 * row passes, hands the list back. The shared DorviliaRequestAccessActivity.documentFileList is
 * reset on create and after every upload result, so files never carry over from one row to the
 * next.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.ListCertificatesAdapter;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.melvavia.model.dorvilia.Certification;

import java.util.ArrayList;

/**
 * Adds certificates to the provider's profile. Each certificate is an editable ListCertificatesAdapter
 * row (institution, year, location, documents); a row's documents go through UploadActivity, which
 * hands the updated Certification back with result code CertificateSubDocumentListUpdate. Save
 * checks every row and returns the list to AccountEditActivity in the "certificateList" extra.
 */
public class AddDorviliaCertificatesActivity extends DorviliaActivity {

    private RecyclerView certificateListRcv;
    private ListCertificatesAdapter mAdapter;
    /**
     * The adapter, the delete callback and the result intent all work on this same list.
     */
    private ArrayList<Certification> certificateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dorvilia_certificates);
        onSetActionBar();
        // UploadActivity collects a row's files in the shared list, which must start empty.
        DorviliaRequestAccessActivity.documentFileList = new ArrayList<>();
        certificateListRcv = findViewById(R.id.certificate_list_rcv);
        certificateListRcv.setLayoutManager(new LinearLayoutManager(this));
        // The row is removed by its adapter position; notifyDataSetChanged rebinds every row so
        // the positions later rows use stay in step with the list.
        mAdapter = new ListCertificatesAdapter(certificateList, this, position -> {
            certificateList.remove(position);
            mAdapter.notifyDataSetChanged();
        });
        certificateListRcv.setAdapter(mAdapter);
        findViewById(R.id.add_certificate_btn).setOnClickListener(v -> addCertificate());
        addCertificate();
    }

    private void addCertificate() {
        certificateList.add(new Certification());
        mAdapter.notifyDataSetChanged();
        // Scrolls to the new last row: with three rows it goes to position 2.
        certificateListRcv.scrollToPosition(certificateList.size() - 1);
    }

    /**
     * Flags the missing fields of every row; true when none is missing.
     */
    private boolean isValidCertificates() {
        boolean valid = true;
        // Every row is checked with no early exit, so all missing fields are flagged in one pass,
        // and a field now filled has its earlier flag cleared.
        for (Certification c : certificateList) {
            c.setTitleError(TextUtils.isEmpty(c.getTitle()));
            c.setDurationError(TextUtils.isEmpty(c.getDuration()));
            c.setLocationError(TextUtils.isEmpty(c.getLocation()));
            c.setDocumentsError(c.getDocuments() == null || c.getDocuments().isEmpty());
            // One failing row makes the result false for good: rows passing, failing, passing give
            // true, false, false.
            valid &= !(c.isTitleError() || c.isDurationError() || c.isLocationError() || c.isDocumentsError());
        }
        // Rebinds the rows so the flags just set appear on screen.
        mAdapter.notifyDataSetChanged();
        return valid;
    }

    private void onSetActionBar() {
        LinearLayout leftLlay = findViewById(R.id.left_llay);
        MainTextView titleTxv = findViewById(R.id.title_txv);
        MainTextView rightTxv = findViewById(R.id.right_txv);
        findViewById(R.id.right_imv).setVisibility(View.GONE);
        titleTxv.setText("Certificates");
        rightTxv.setText("Save");
        leftLlay.setOnClickListener(v -> finish());
        rightTxv.setOnClickListener(v -> {
            // isValidCertificates returns true for an empty list, so the empty check is what stops
            // a save with no rows.
            if (certificateList.isEmpty() || !isValidCertificates()) {
                Toast.makeText(this, "Please complete your certificate details", Toast.LENGTH_SHORT).show();
                return;
            }
            // The list travels as a Serializable extra, the same way a single Certification comes
            // back from UploadActivity.
            setResult(RESULT_OK, new Intent().putExtra("certificateList", certificateList));
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are not for this screen.
        if (requestCode != ListCertificatesAdapter.CertificateSubDocumentListUpdate) {
            return;
        }
        // The next row's upload starts from an empty shared list again.
        DorviliaRequestAccessActivity.documentFileList = new ArrayList<>();
        // Upload answers with the same constant as its result code; any other result leaves the
        // row as it was.
        if (resultCode == ListCertificatesAdapter.CertificateSubDocumentListUpdate && data != null) {
            // A missing position gives -1, and the bounds check also drops an answer whose row no
            // longer exists.
            int position = data.getIntExtra("CertificationPosition", -1);
            Certification certification = (Certification) data.getSerializableExtra("CertificationObject");
            if (certification != null && position >= 0 && position < certificateList.size()) {
                certificateList.set(position, certification);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected View getSnackbarAnchorView() {
        // No anchor view is given for snackbars on this screen.
        return null;
    }
}
