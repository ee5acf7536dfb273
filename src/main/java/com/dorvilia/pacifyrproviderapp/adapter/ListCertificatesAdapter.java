/*
 * Edits a list of Certification entries, one row per entry, covering title, year, location,
 * supporting documents and removal. Each row writes the user's edits straight into its
 * Certification in certlist, so the caller reads the edited data from the same list it passed in.
 * Removal is reported through removeCertificationListner. Document uploads start UploadActivity
 * with startActivityForResult and request code CertificateSubDocumentListUpdate, which needs
 * mContext to be an Activity. On bind, the error flags on each Certification draw red outlines,
 * and typing or opening the year menu turns a field back to black.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity;
import com.dorvilia.pacifyrproviderapp.sign.UploadActivity;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.melvavia.model.dorvilia.Certification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListCertificatesAdapter  extends RecyclerView.Adapter<ListCertificatesAdapter.ViewHolder> {

    /**
     * The caller's list, shared with it. The adapter edits the entries but never adds or removes
     * them.
     */
    ArrayList<Certification> certlist;
    Context mContext;
    ListCertificatesAdapter.removeCertificationListner mremoveCertificationListner;
    /**
     * Request code used when the upload screen is started from a row.
     */
    public static final int CertificateSubDocumentListUpdate = 33333;
    /**
     * Holds the holder bound most recently. The bind code below uses its own parameter, not this
     * field.
     */
    ViewHolder holder;
    /**
     * A static field, so it stays set across adapter instances until other code clears it. It is
     * raised when a certificate's upload screen is opened.
     */
    public static boolean CertificateSubDocumentListUpdateFlag = false;

    public ListCertificatesAdapter(ArrayList<Certification> certlist, Context context, ListCertificatesAdapter.removeCertificationListner mremoveCertificationListner) {
        this.certlist = certlist;
        this.mContext = context;
        this.mremoveCertificationListner = mremoveCertificationListner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_add_certificate, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        this.holder = holder;
        // Holders are not recycled, so the listeners and text watchers added below stay with the
        // one row and Certification they were set up for, and do not follow a view reused for
        // another entry.
        holder.setIsRecyclable(false);
        Certification mCertification = certlist.get(position);

        // The three fields show the stored values. The duration is the year string chosen from the
        // year menu.
        if (isValid(mCertification)) {
            holder.certificate_titleEdt.setText(mCertification.getTitle());
            holder.certificate_dateCtxv.setText(mCertification.getDuration());
            holder.certificate_location.setText(mCertification.getLocation());
        }
        // The first certificate has no remove button, so the entry at position 0 can't be removed
        // from its row.
        if (position == 0) {
            holder.removeNewCertificate.setVisibility(View.GONE);
        } else {
            holder.removeNewCertificate.setVisibility(View.VISIBLE);
        }

        holder.removeNewCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter does not change certlist itself. Removing the entry and refreshing
                // the list are left to the listener. The position is read at click time, and a row
                // with no current position reports nothing.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    mremoveCertificationListner.onRemovedCertification(currentPosition);
                }
            }
        });

        holder.certificate_dateCtxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the year menu sets the outline back to black at once, before any year is
                // chosen.
                showDatePickerDialog(mCertification, holder.certificate_dateCtxv, "cert");
                makEditTextBackgroundBlack((View) holder.certificate_dateCtxv);
            }
        });

        holder.certificate_titleEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.certificate_titleEdt.setFocusable(true);
                holder.certificate_titleEdt.requestFocus();
            }
        });

        holder.certificate_titleEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the full current text in the bound Certification and clears any
                // red error outline on the field.
                mCertification.setTitle(s.toString());
                makEditTextBackgroundBlack((View) holder.certificate_titleEdt);
            }

        });

        holder.certificate_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.certificate_location.setFocusable(true);
                holder.certificate_location.requestFocus();
            }
        });
        holder.certificate_location.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    // The keyboard is hidden as soon as the location field loses focus.
                    Utility.hideKeyboard(mContext, v);
                }
            }
        });

        holder.certificate_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCertification.setLocation(s.toString());
                makEditTextBackgroundBlack((View) holder.certificate_location);
            }

        });
        // The documents list is shown only when it is non-null. An empty list still gets an
        // adapter and is made visible.
        if (isValid(mCertification.getDocuments()))
            setUpDocumentAdapter(holder, mCertification.getDocuments());

        holder.upload_docs_ctxv_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This list's flag is raised and every other section flag is cleared, so the
                // certificate section alone is marked as the source of the upload about to start.
                CertificateSubDocumentListUpdateFlag = true;
                AccountEditActivity.isForEducation = false;
                AccountEditActivity.isForCertifiedCertification = false;
                AccountEditActivity.isForLicense = false;
                AccountEditActivity.isForAdditionalDocument = false;
                AccountEditActivity.isForInsurance = false;
                RegisterListEducationAdapter.EducationSubDocumentListUpdateFlag = false;
                // position is the value captured at bind time. The Certification and that position
                // go to UploadActivity as extras, and the cast below requires mContext to be an
                // Activity.
                Certification cert = certlist.get(position);
                Intent mIntent = new Intent(mContext, UploadActivity.class);
                mIntent.putExtra("CertificationObject", cert);
                mIntent.putExtra("CertificationPosition", position);
                Activity a = (Activity) mContext;
                a.startActivityForResult(mIntent, CertificateSubDocumentListUpdate);
            }
        });
        holder.tooltip_up_cert_insti_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolTipMessage(v, mContext.getResources().getString(R.string.tooltipText_cert_insti_org));
            }
        });
        holder.tooltip_up_cert_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolTipMessage(v, mContext.getResources().getString(R.string.tooltipText_licence_upload_cert_doc));
            }
        });

        // Runs after the fields are filled, so each field's outline reflects its own error flag on
        // the Certification.
        checkIstherAnyErrorFields(mCertification, holder);
    }

    /**
     * The title, duration and location fields each get a red outline when their error flag is set
     * and a black one otherwise. A documents error shows the separate certificateErrorRed view and
     * outlines nothing.
     */
    private void checkIstherAnyErrorFields(Certification mCertification, ViewHolder holder) {
        if (mCertification.isTitleError()) {
            makEditTextBackgroundRed((View) holder.certificate_titleEdt);
        } else {
            makEditTextBackgroundBlack((View) holder.certificate_titleEdt);
        }
        if (mCertification.isDurationError()) {
            makEditTextBackgroundRed((View) holder.certificate_dateCtxv);
        } else {
            makEditTextBackgroundBlack((View) holder.certificate_dateCtxv);
        }
        if (mCertification.isLocationError()) {
            makEditTextBackgroundRed((View) holder.certificate_location);
        } else {
            makEditTextBackgroundBlack((View) holder.certificate_location);
        }
        if (mCertification.isDocumentsError())
            holder.certificateErrorRed.setVisibility(View.VISIBLE);
        else
            holder.certificateErrorRed.setVisibility(View.GONE);
    }

    /**
     * Serves as both the normal outline and the way a red error outline is cleared.
     */
    public void makEditTextBackgroundBlack(View view) {
        view.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_black_curve));
    }

    public void makEditTextBackgroundRed(View view) {
        view.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_red_curve));
    }

    /**
     * Shows msg in a fading balloon with its arrow centred on the anchor view. The text is
     * rendered as HTML, so markup in the string resources takes effect.
     */
    private void showToolTipMessage(View view, String msg){
        Balloon balloon = new Balloon.Builder(mContext)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setWidth(Integer.MIN_VALUE)
                .setHeight(80)
                .setTextSize(15f)
                .setCornerRadius(4f)
                .setText(msg)
                .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                .setTextIsHtml(true)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.balloon_back_color))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .build();

        balloon.show(view);
    }

    /**
     * Shows a menu of years, newest first, from currentYear down to 1980, which is currentYear -
     * 1980 + 1 entries. currentYear is the calendar year, not the week-based year.
     */
    private void showDatePickerDialog(Certification mCertification, TextView tv, String type) {
        try {
            PopupMenu popup = new PopupMenu(mContext, tv, 0, R.attr.listPopupWindowStyle, 0);
            popup.setGravity(Gravity.BOTTOM);
            int currentYear;
            Calendar now = Calendar.getInstance();
            now.getWeekYear();
            currentYear = now.get(Calendar.YEAR);
            // Years from the current one down to 1980
            for (int i = currentYear; i >= 1980; i--) {
                popup.getMenu().add(String.valueOf(i));
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The chosen title is written to tv and then read back from it, so the
                    // Certification stores exactly the text on screen.
                    tv.setText((item.getTitle()));
                    mCertification.setDuration(tv.getText().toString());
                    return true;
                }
            });
            popup.show();
        } catch (Exception e) {

        }
    }

    /**
     * Every bind builds a new horizontal adapter over the Certification's own documents list.
     */
    private void setUpDocumentAdapter(ViewHolder mViewHolder, List<Object> documents) {
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mViewHolder.Cirtificate_file_list_rcv.setLayoutManager(llm);
        RegisterCertificateSubFileAdapter documentAdapter = new RegisterCertificateSubFileAdapter(mContext, documents);
        mViewHolder.Cirtificate_file_list_rcv.setAdapter(documentAdapter);
        mViewHolder.Cirtificate_file_list_rcv.setVisibility(View.VISIBLE);
    }

    /**
     * True for any non-null object. It is used for both Certification entries and their documents
     * lists.
     */
    public Boolean isValid(Object object) {
        if (object == null)
            return false;
        return true;
    }


    @Override
    public int getItemCount() {
        return certlist.size();
    }

    /**
     * Every view is looked up once, when the holder is created, so binding only sets content and
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected MainTextView certificate_dateCtxv, certificateErrorRed;
        protected EditText certificate_titleEdt, certificate_location;
        protected ImageView removeNewCertificate, tooltip_up_cert_insti_org, tooltip_up_cert_doc;

        protected MainTextView upload_docs_ctxv_certificate;
        protected RecyclerView Cirtificate_file_list_rcv;

        public ViewHolder(View v) {
            super(v);
            certificate_titleEdt = v.findViewById(R.id.certificate_titleEdt);
            certificate_dateCtxv = v.findViewById(R.id.certificate_dateCtxv);
            certificate_location = v.findViewById(R.id.certificate_location);
            removeNewCertificate = v.findViewById(R.id.removeNewCertificate);
            upload_docs_ctxv_certificate = v.findViewById(R.id.upload_docs_ctxv_certificate);
            Cirtificate_file_list_rcv = v.findViewById(R.id.Cirtificate_file_list_rcv);
            tooltip_up_cert_insti_org = v.findViewById(R.id.tooltip_up_cert_insti_org);
            tooltip_up_cert_doc = v.findViewById(R.id.tooltip_up_cert_doc);
            certificateErrorRed = v.findViewById(R.id.certificateErrorRed);
        }
    }

    /**
     * The host implements this. It receives the current adapter position of the row whose remove
     * icon was tapped, and that position is never NO_POSITION.
     */
    public interface removeCertificationListner {
        void onRemovedCertification(int position);
    }
}
