/*
 * Binds each Education in a list to an editable row where the user enters a school, its location
 * and a qualification, picks from and to months and years, marks a course as currently pursued,
 * and uploads documents. Every edit is written straight into the Education object held in the
 * list, so the host reads the results from that same list. Error flags on each Education turn
 * field backgrounds red on bind, and editing or picking resets that field to black. Removal goes
 * back to the host through the listener. Upload starts UploadActivity for a result and sets static
 * flags that the host checks. The year pickers read bounds from the `holder` field, so each year
 * click stores its row there before the popup is built.
 */
package com.dorvilia.pacifyrproviderapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.home.account.AccountEditActivity;
import com.dorvilia.pacifyrproviderapp.sign.UploadActivity;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.melvavia.model.dorvilia.Education;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RegisterListEducationAdapter extends RecyclerView.Adapter<RegisterListEducationAdapter.EducationViewHolder>{

    /**
     * Reassigned on every bind and again when a year field is tapped, so the year picker reads its
     * bounds from the row that was tapped.
     */
    EducationViewHolder holder;
    /**
     * Held by reference: the setters called from the row listeners change these same Education
     * objects, and getItemCount reads this list's size.
     */
    ArrayList<Education> edList;
    Context mContext;
    /**
     * Called from the remove button with the row's position at click time.
     */
    removeEducationListner mremoveEducationListner;
    /**
     * Request code passed to startActivityForResult on upload clicks; the host's result handling
     * must match this value to pick up the updated Education.
     */
    public static final int  EducationSubDocumentListUpdate = 2222;
    /**
     * Static, so it is shared by every instance of this adapter; the upload click sets it to true
     * and nothing in this class sets it back to false.
     */
    public static boolean EducationSubDocumentListUpdateFlag = false;

    int filePosition;

    public RegisterListEducationAdapter(ArrayList<Education> edList, Context mContext, RegisterListEducationAdapter.removeEducationListner mremoveEducationListner) {
        this.edList = edList;
        this.mContext=mContext;
        this.mremoveEducationListner=mremoveEducationListner;

    }

    @NonNull
    @Override
    public EducationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_add_dorvilia_education_register, parent, false);
        return new EducationViewHolder(v);

    }

    /**
     * Returns the RecyclerView default, so every row uses the one layout inflated above.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns the default, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final EducationViewHolder holder, final int position) {

        this.holder=holder;

        // Keeps this holder out of the recycled pool. Each bind adds new TextWatchers and
        // listeners that capture this row's Education, so a reused holder would carry watchers
        // that still write into another item.
        holder.setIsRecyclable(false);

        final Education mEducationObject = edList.get(position);

        // Only the text fields, their watchers, the document strip, the checkbox state and the
        // error colouring depend on this check. The pickers, checkbox listener, remove and upload
        // buttons below are wired even when the item is null.
        if(isValid(mEducationObject)) {

            // Text is filled before the watchers are added, so on a first bind these setText calls
            // do not run the setters or reset the backgrounds.
            holder.collage_edt.setText(mEducationObject.getTitle());
            holder.location_edt.setText(mEducationObject.getLocation());
            holder.fromMonthSelect.setText(mEducationObject.getFromMonth());
            holder.fromYearSelect.setText(mEducationObject.getFromYear());
            holder.toMonthSelect.setText(mEducationObject.getToMonth());
            holder.toYearSelect.setText(mEducationObject.getToYear());
            holder.highest_Qualification.setText(mEducationObject.getQualification());


            holder.collage_edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap makes the field focusable and moves focus to it so it can be typed
                    // into.
                    holder.collage_edt.setFocusable(true);
                    holder.collage_edt.requestFocus();
                }
            });

            holder.collage_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit restores the normal background, but the Education's title error
                    // flag is left as it is, so the red background returns on the next bind if the
                    // flag is still set.
                    makEditTextBackgroundBlack(holder.collage_edt);
                    mEducationObject.setTitle(editable.toString());
                }
            });

            holder.location_edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.location_edt.setFocusable(true);
                    holder.location_edt.requestFocus();
                }
            });

            // Hides the soft keyboard once the location field loses focus.
            holder.location_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        Utility.hideKeyboard(mContext, view);
                    }
                }
            });

            holder.location_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    makEditTextBackgroundBlack(holder.location_edt);
                    mEducationObject.setLocation(editable.toString());
                }
            });

            holder.highest_Qualification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.highest_Qualification.setFocusable(true);
                    holder.highest_Qualification.requestFocus();
                }
            });

            holder.highest_Qualification.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    makEditTextBackgroundBlack(holder.highest_Qualification);
                    mEducationObject.setQualification(editable.toString());
                }
            });

            // The horizontal document list is set up only when there is at least one document;
            // otherwise the recycler keeps whatever visibility the layout gives it.
            if(mEducationObject.getDocuments() != null && mEducationObject.getDocuments().size()>0) {
                setUpDocumentAdapter(holder, mEducationObject.getDocuments());
            }

            // Set before the checkbox listener is attached below, so binding an item that is being
            // pursued does not run the listener and clear its to-fields.
            holder.CheckBox_currently_pursuing.setChecked(mEducationObject.isPursuing());

            checkIstherAnyErrorFields(mEducationObject, holder);

        }

        // The holder is stored first because showDatePickerDialog reads the other year field from
        // the `holder` field, not from its arguments. Without this it would use whichever row was
        // bound last.
        holder.toYearSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterListEducationAdapter.this.holder = holder;
                showDatePickerDialog(mEducationObject,holder.toYearSelect,"to");
                makEditTextBackgroundBlack(holder.toYearSelect);
            }
        });

        holder.fromYearSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RegisterListEducationAdapter.this.holder = holder;
                showDatePickerDialog(mEducationObject,holder.fromYearSelect,"from");
                makEditTextBackgroundBlack(holder.fromYearSelect);
            }
        });

        // Month pickers need no bounds, so they do not touch the `holder` field.
        holder.toMonthSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showMonthPickerDialog(mEducationObject, holder.toMonthSelect,"to");
                makEditTextBackgroundBlack(holder.toMonthSelect);
            }
        });

        holder.fromMonthSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showMonthPickerDialog(mEducationObject, holder.fromMonthSelect,"from");
                makEditTextBackgroundBlack(holder.fromMonthSelect);
            }
        });

        // Checking clears the to-month and to-year on screen and in the model, stops them from
        // being clicked, and clears their error flags and red backgrounds. Unchecking only makes
        // them clickable again; the cleared values are not restored.
        holder.CheckBox_currently_pursuing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {

                    holder.toYearSelect.setText("");
                    holder.toMonthSelect.setText("");
                    holder.toMonthSelect.setClickable(false);
                    holder.toYearSelect.setClickable(false);
                    makEditTextBackgroundBlack(holder.toMonthSelect);
                    makEditTextBackgroundBlack(holder.toYearSelect);
                    mEducationObject.setPursuing(true);
                    mEducationObject.setToMonth("");
                    mEducationObject.setToYear("");
                    mEducationObject.setToMonthError(false);
                    mEducationObject.setToYearError(false);


                }else{
                    holder.toMonthSelect.setClickable(true);
                    holder.toYearSelect.setClickable(true);
                    mEducationObject.setPursuing(false);}
            }
        });


        // The first row has no remove button, so at least one entry stays in the list.
        if (position == 0) {
            holder.removeEducation.setVisibility(View.GONE);
        } else if (position != 0) {
            holder.removeEducation.setVisibility(View.VISIBLE);
        }

        holder.removeEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position read at click time, or nothing when the row has no current
                // position. This adapter does not remove the item itself.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    mremoveEducationListner.onRemovedEducation(currentPosition);
                }

            }
        });

        // Unlike remove, this uses the position captured at bind time to fetch the Education from
        // edList.
        holder.TextView_Upload_education_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EducationSubDocumentListUpdateFlag = true;
                // All five AccountEditActivity section flags are set to false, so none of them is
                // true while an education upload is running.
                AccountEditActivity.isForEducation = false;
                AccountEditActivity.isForCertifiedCertification = false;
                AccountEditActivity.isForLicense = false;
                AccountEditActivity.isForAdditionalDocument = false;
                AccountEditActivity.isForInsurance = false;
                Education education = edList.get(position);

                Intent mIntent = new Intent(mContext, UploadActivity.class);
                // The Education travels as an Intent extra, so it must be Parcelable or
                // Serializable. The position goes with it so the result can be matched back to its
                // list entry.
                mIntent.putExtra("educationObject",education);
                mIntent.putExtra("educationPosition",position);
                ((Activity) mContext).startActivityForResult(mIntent,  EducationSubDocumentListUpdate);
            }
        });

        setUpToolTipFunction(holder);

    }

    /**
     * Maps each error flag on the Education to a red or black field background. A documents error
     * instead shows the separate error label, and the label is hidden when there is no error.
     */
    private void checkIstherAnyErrorFields(Education educationObject, EducationViewHolder holder) {

        if(educationObject.isQualificationError()){
            makEditTextBackgroundRed(holder.highest_Qualification);
        }else{
            makEditTextBackgroundBlack(holder.highest_Qualification);
        }
        if(educationObject.isToYearError()){
            makEditTextBackgroundRed(holder.toYearSelect);
        }else{
            makEditTextBackgroundBlack(holder.toYearSelect);
        }
        if(educationObject.isToMonthError()){
            makEditTextBackgroundRed(holder.toMonthSelect);
        }else{
            makEditTextBackgroundBlack(holder.toMonthSelect);
        }
        if(educationObject.isFromYearError()){
            makEditTextBackgroundRed(holder.fromYearSelect);
        }else{
            makEditTextBackgroundBlack(holder.fromYearSelect);
        }
        if(educationObject.isFromMonthError()){
            makEditTextBackgroundRed(holder.fromMonthSelect);
        }else{
            makEditTextBackgroundBlack(holder.fromMonthSelect);
        }
        if(educationObject.isLocationError()){
            makEditTextBackgroundRed(holder.location_edt);
        }else{
            makEditTextBackgroundBlack(holder.location_edt);
        }
        if(educationObject.isTitleError()){
            makEditTextBackgroundRed(holder.collage_edt);
        }else{
            makEditTextBackgroundBlack(holder.collage_edt);
        }
        if(educationObject.isDocumentsError()){
            holder.education_doc_error.setVisibility(View.VISIBLE);
        }else{
            holder.education_doc_error.setVisibility(View.GONE);
        }
    }

    /**
     * Used both by the error colouring on bind and by every edit or pick handler, which clears the
     * red state as soon as the user touches a field.
     */
    public void makEditTextBackgroundBlack(View view){
        view.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_black_curve));
    }

    public void makEditTextBackgroundRed(View view){
        view.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_red_curve));
    }

    /**
     * Each of the three info icons opens a balloon with its own string resource.
     */
    private void setUpToolTipFunction(EducationViewHolder holder) {

        holder.tooltip_currently_pursuing.setOnClickListener(view -> showToolTipMessage(view,mContext.getResources().getString(R.string.tooltipText_currently_pursuing)));

        holder.tooltip_edu_up_doc.setOnClickListener(view -> showToolTipMessage(view,mContext.getResources().getString(R.string.tooltipText_upload_document)));

        holder.toolTip_higestEducation.setOnClickListener(view -> showToolTipMessage(view,mContext.getResources().getString(R.string.tooltipText_higest_qualification)));

    }

    /**
     * Builds a new balloon on every tap, with its arrow on top and centred on the anchor view.
     * Because setTextIsHtml is true, the message is rendered as HTML markup rather than plain
     * text.
     */
    public void showToolTipMessage(View view,String tooltipMessage){
        Balloon balloon = new Balloon.Builder(mContext)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setWidth(Integer.MIN_VALUE)
                .setHeight(80)
                .setTextSize(15f)
                .setCornerRadius(4f)
                .setText(tooltipMessage)
                .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                .setTextIsHtml(true)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.balloon_back_color))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .build();

        balloon.show(view);
    }

    /**
     * Fills a popup with years, newest first, and writes the chosen year into the field and the
     * model. For "to", the list runs from the current year down to the year in the from field. For
     * example, if the from field shows year F, the list covers the current year down to F, and it
     * is empty if F is later than the current year.
     */
    private void showDatePickerDialog(Education mEducationObject, TextView textView, String type) {

        try{
            // Uses the listPopupWindowStyle attribute so the popup takes the theme's list popup
            // styling.
            PopupMenu popupMenu = new PopupMenu(mContext,textView, Gravity.NO_GRAVITY, R.attr.listPopupWindowStyle,0);
            popupMenu.setGravity(Gravity.BOTTOM);

            Calendar cal = Calendar.getInstance();
            // The current calendar year.
            int year = cal.get(Calendar.YEAR);

            if(type.equals("to")){
                // Reads the `holder` field, which the click handlers set just before calling this
                // method. Text that is not a number makes parseInt throw NumberFormatException;
                // the catch below logs it and no popup is shown.
                if(isValid(holder.fromYearSelect) && isValidString(holder.fromYearSelect.getText().toString())){
                    String fromDateValue = holder.fromYearSelect.getText().toString();
                    int min = Integer.parseInt(fromDateValue);
                    for(int i=year;i>=min;i--){
                        popupMenu.getMenu().add(String.valueOf(i));
                    }
                }else {
                    // Without a from-year the list starts at the current year and ends at 1980.
                    for (int i = year; i >= 1980; i--) {
                        popupMenu.getMenu().add(String.valueOf(i));
                    }
                }
            }else if(type.equals("from")){
                // For "from", a to-year caps the list: it runs from that year down to 1980 whether
                // or not a from-year is already set. A to-year earlier than 1980 gives an empty
                // list.
                if(isValid(holder.toYearSelect) && isValidString(holder.toYearSelect.getText().toString())){
                    String toDateValue = holder.toYearSelect.getText().toString();
                    int max = Integer.parseInt(toDateValue);
                    if(isValid(holder.fromYearSelect) && isValidString(holder.fromYearSelect.getText().toString())){
                        if(max == Integer.parseInt(holder.fromYearSelect.getText().toString()) ){
                            for(int i=max;i>=1980;i--){
                                popupMenu.getMenu().add(String.valueOf(i));
                            }
                        }else{
                            for(int i=max;i>=1980;i--){
                                popupMenu.getMenu().add(String.valueOf(i));
                            }
                        }

                    }else{
                        for(int i=max;i>=1980;i--){
                            popupMenu.getMenu().add(String.valueOf(i));
                        }
                    }
                }else{
                    // Without a to-year the list runs from the current year down to 1980.
                    for(int i=year;i>=1980;i--){
                        popupMenu.getMenu().add(String.valueOf(i));
                    }
                }
            }else{
                for(int i=year;i>=1980;i--){
                    popupMenu.getMenu().add(String.valueOf(i));
                }
            }

            final  String[] year1 = {null};
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    // The chosen title becomes the field's text, and that text is saved as the
                    // to-year or from-year. Any other type string only changes the displayed text.
                    textView.setText(menuItem.getTitle());
                    if(type.equals("to")){
                        mEducationObject.setToYear(textView.getText().toString());
                    }else if(type.equals("from")){
                        mEducationObject.setFromYear(textView.getText().toString());
                    }

                    return true;
                }
            });
            popupMenu.show();
        }catch (Exception e){
            Log.w("Exception", String.valueOf(e));
            Log.w("Exception", String.valueOf(e));
        }
    }

    /**
     * True for any non-null reference.
     */
    public Boolean isValid(Object mObject){
        return mObject != null;
    }

    /**
     * True for any non-empty string, including one made only of spaces. The argument must not be
     * null.
     */
    public Boolean isValidString(String mString){
        return !mString.equals("");
    }

    /**
     * Month names come from the popup_menu_month menu resource. A pick writes the item's title to
     * the field, then saves it as the from-month for "from" and as the to-month for every other
     * type.
     */
    private void showMonthPickerDialog(Education mEducationObject, TextView textView , String type) {

        try {
            final  String[] year1 = {null};

            PopupMenu popupMenu = new PopupMenu(mContext, textView);
            popupMenu.setGravity(Gravity.BOTTOM);

            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_month, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    textView.setText(menuItem.getTitle());
                    if(type.equals("from")){
                        mEducationObject.setFromMonth(textView.getText().toString());
                    }else{
                        mEducationObject.setToMonth(textView.getText().toString());
                    }
                    return true;
                }

            });
            popupMenu.show();
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Each call sets a new horizontal layout manager and a new RegisterEducationSubFileAdapter on
     * the document list, then makes the list visible.
     */
    private void setUpDocumentAdapter(RegisterListEducationAdapter.EducationViewHolder holder, List<Object> value) {

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                false);
        holder.Document_file_list_rcv.setLayoutManager(mLinearLayoutManager);
        RegisterEducationSubFileAdapter mCertifictionFileListAdapter = new RegisterEducationSubFileAdapter(mContext, value);
        holder.Document_file_list_rcv.setAdapter(mCertifictionFileListAdapter);
        holder.Document_file_list_rcv.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // Row count follows edList directly, so the host must notify the adapter after it adds or
        // removes entries.
        return edList.size();
    }




    /**
     * Implemented by the host to remove an entry. It receives the row's position read when the
     * remove button is clicked.
     */
    public interface removeEducationListner {
        void onRemovedEducation(int position);
    }

    /**
     * Looks up every row view once when the holder is created; the bind code then reads these
     * fields instead of calling findViewById again.
     */
    public static class EducationViewHolder extends RecyclerView.ViewHolder {

        protected EditText title, duration ,highest_Qualification, location_edt;
        protected ImageView removeEducation;
        protected TextView fromMonthSelect, fromYearSelect, toYearSelect, toMonthSelect, TextView_Upload_education_;
        protected EditText collage_edt;
        protected CheckBox CheckBox_currently_pursuing;
        protected RecyclerView Document_file_list_rcv;

        protected ImageView tooltip_currently_pursuing, tooltip_edu_up_doc, toolTip_higestEducation;

        protected TextView education_doc_error;

        public EducationViewHolder(@NonNull View itemView) {
            super(itemView);
            title=(EditText) itemView.findViewById(R.id.title);
            duration=(EditText) itemView.findViewById(R.id.cert_dur_ctxv);
            removeEducation=itemView.findViewById(R.id.removeEducation);
            highest_Qualification = itemView.findViewById(R.id.highest_Qualification);
            location_edt = itemView.findViewById(R.id.location_edt);
            fromMonthSelect =  itemView.findViewById(R.id.fromMonthSelect);
            fromYearSelect =itemView.findViewById(R.id.fromYearSelect);
            toMonthSelect =itemView.findViewById(R.id.toMonthSelect);
            toYearSelect=(TextView)itemView.findViewById(R.id.toYearSelect);
            collage_edt =(EditText)itemView. findViewById(R.id.collage_edt);
            CheckBox_currently_pursuing = (CheckBox)itemView.findViewById(R.id.CheckBox_currently_pursuing);
            TextView_Upload_education_= itemView.findViewById(R.id.TextView_Upload_education_);
            Document_file_list_rcv = itemView.findViewById(R.id.Document_file_list_rcv);

            tooltip_currently_pursuing = itemView.findViewById(R.id.tooltip_currently_pursuing);
            tooltip_edu_up_doc = itemView.findViewById(R.id.tooltip_edu_up_doc);
            toolTip_higestEducation = itemView.findViewById(R.id.toolTip_higestEducation);

            education_doc_error = itemView.findViewById(R.id.education_doc_error);
        }
    }
}
