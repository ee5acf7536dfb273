/*
 * Screens extend this for shared feedback and checks. Building a HUD never shows it, so
 * showProgress, showStatus or showStatus2 must follow; the alert builders are the exception and
 * show at once. Every show and dismiss goes through helpers that skip null HUDs and swallow
 * exceptions. Checks given a message either flash a red status through tell or set an error on the
 * field and focus it.
 */
package com.melvavia.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melvavia.utils.PrefManager;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.Date;

/**
 * Root of the app's screens. It holds three HUDs: the progress spinner (setLoading / showProgress
 * / hideProgress), the status popup hud_status (setStatus or an alert, then showStatus /
 * hideStatus) and a second popup hud_status2 for two-button alerts (showStatus2 / hideStatus2).
 * The isValid family answers null and blank checks; the forms with a message also tell the user.
 */
public class BaseAppCompactActivity extends AppCompatActivity {

    /**
     * Shared by setStatus, tell and the one- and two-option alerts; each replaces it after
     * dismissing the one it held, so only the newest status is reachable.
     */
    public KProgressHUD hud_status;
    /**
     * Set only by setAlertStatusInBlue2, so its alert can be closed with hideStatus2 without
     * touching hud_status.
     */
    public KProgressHUD hud_status2;
    /**
     * Null until the first setLoading, setProgressBar or showProgress; holds either the spinner or
     * the 0 to 100 bar, whichever was built last.
     */
    private KProgressHUD hud_progress;

    public PrefManager getPrefManager() {
        return PrefManager.getInstance(this);
    }

    /** Hook for screens that host fragments; the dashboard shows them in its content pane. */
    public void showFragment(Fragment fragment) {
        // commit() only schedules the replacement and throws once the activity's state has been
        // saved, so call this while the screen is active.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    // ----------------------- progress ------------------------

    public void setLoading() {
        setLoading("Loading...");
    }

    public void setLoadingWait() {
        setLoading("Please wait...");
    }

    /** Sets the spinner's label; a spinner on screen keeps showing with the new label. */
    public void setLoading(String label) {
        // Relabelling the visible spinner avoids a second dialog on top of it; a hidden HUD,
        // spinner or bar, is simply replaced.
        if (hud_progress != null && hud_progress.isShowing()) {
            hud_progress.setLabel(label);
            return;
        }
        hud_progress = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(label)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    /** A 0 to 100 progress bar instead of the spinner, moved by setValueProgress. */
    public void setProgressBar() {
        // Dismissed first because the field is about to be overwritten and a visible old HUD could
        // no longer be closed.
        hideProgress();
        hud_progress = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel("Uploading...")
                .setMaxProgress(100)
                .setCancellable(false)
                .setDimAmount(0.5f);
    }

    public void setValueProgress(int progress) {
        if (hud_progress != null) {
            hud_progress.setProgress(progress);
        }
    }

    public void showProgress() {
        // A HUD built earlier is reused with its old label and style, so a bar from setProgressBar
        // shows again until setLoading replaces it.
        if (hud_progress == null) {
            setLoading();
        }
        show(hud_progress);
    }

    public void hideProgress() {
        // The field keeps the dismissed HUD, which a later showProgress shows again.
        dismiss(hud_progress);
    }

    // ----------------------- status popups ------------------------

    public void setStatus(String message) {
        setStatus(message, R.color.blue_dorvilia, R.color.white);
    }

    /** White text on the given background colour. */
    public void setStatus(String message, int backgroundColorRes) {
        setStatus(message, backgroundColorRes, R.color.white);
    }

    /** Replaces hud_status with the message; showStatus shows it. A tap outside closes it. */
    public void setStatus(String message, int backgroundColorRes, int textColorRes) {
        // Closes the previous popup before the field loses it.
        hideStatus();
        // 16 dp in pixels for this screen, e.g. 32 px at density 2.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView text = new TextView(this);
        text.setText(defString(message));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(textColorRes));
        text.setPadding(pad, pad, pad, pad);
        // Cancellable, unlike the alert HUDs built by popupHud.
        hud_status = KProgressHUD.create(this)
                .setCustomView(text)
                .setWindowColor(getResources().getColor(backgroundColorRes))
                .setCancellable(true)
                .setDimAmount(0.3f);
    }

    public void showStatus() {
        show(hud_status);
    }

    public void hideStatus() {
        dismiss(hud_status);
    }

    public void showStatus2() {
        show(hud_status2);
    }

    public void hideStatus2() {
        dismiss(hud_status2);
    }

    private void show(KProgressHUD hud) {
        try {
            // A finishing screen gets no dialog; any exception from showing is printed rather than
            // thrown.
            if (hud != null && !isFinishing()) {
                hud.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismiss(KProgressHUD hud) {
        try {
            // Only a visible HUD is dismissed; the field is not cleared.
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows a red message for two seconds, as the validation helpers do. */
    private void tell(String message) {
        // A blank message or a closing screen shows nothing, so a check given no message fails
        // silently.
        if (!isValid(message) || isFinishing()) {
            return;
        }
        setStatus(message, R.color.md_red_A700);
        showStatus();
        // Captured so the timer closes only this popup: tell at 0 s, setStatus at 1 s, and at 2 s
        // the fields differ, so the newer popup stays.
        final KProgressHUD shown = hud_status;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hud_status == shown) {
                    hideStatus();
                }
            }
        }, 2000);
    }

    // ----------------------- alerts ------------------------

    private View popup(int layout, String title, String desc) {
        View view = LayoutInflater.from(this).inflate(layout, null, false);
        TextView titleTxv = view.findViewById(R.id.title_dtxv);
        // A blank title removes the title view rather than leaving an empty line; both alert
        // layouts need title_dtxv and desc_dtxv.
        if (isValid(title)) {
            defSetText(titleTxv, title);
        } else {
            titleTxv.setVisibility(View.GONE);
        }
        defSetText((TextView) view.findViewById(R.id.desc_dtxv), desc);
        return view;
    }

    private KProgressHUD popupHud(View view) {
        // Transparent window so only the inflated layout shows, and not cancellable so the user
        // must pick a button.
        return KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setWindowColor(getResources().getColor(R.color.transparent))
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    /** One-button alert on hud_status; OK closes it and any progress. */
    public void setAlertOKStatusInBlue(String title, String desc, String ok) {
        View view = popup(R.layout.alert_ok, title, desc);
        TextView okTxv = view.findViewById(R.id.ok_dtxv);
        okTxv.setText(ok);
        // The old status is closed before hud_status is reassigned.
        hideStatus();
        hud_status = popupHud(view);
        showStatus();
        okTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK also closes any progress HUD, so one tap clears both.
                hideProgress();
                hideStatus();
            }
        });
    }

    /** OK/Cancel question on hud_status; OK runs the caller's listener, Cancel closes it. */
    public void setAlertStatusInBlue(String title, String desc, View.OnClickListener okClick) {
        // Delegates to question and drops the built view.
        question(title, desc, okClick);
    }

    private View question(String title, String desc, View.OnClickListener okClick) {
        View view = popup(R.layout.alert_two_options, title, desc);
        // Nothing here closes the alert on OK; the caller's listener must call hideStatus itself.
        view.findViewById(R.id.ok_dtxv).setOnClickListener(okClick);
        view.findViewById(R.id.dismiss_dtxv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only the popup; unlike the other alerts it leaves progress
                // showing.
                hideStatus();
            }
        });
        // The old popup is closed before reassigning; the Cancel listener reads hud_status when
        // tapped, by then this new HUD.
        hideStatus();
        hud_status = popupHud(view);
        showStatus();
        // Returned so setAlertStartCall can relabel OK and add a photo after the alert is already
        // showing.
        return view;
    }

    /** Two-button alert with the caller's labels on hud_status2; the second button closes it. */
    public void setAlertStatusInBlue2(String title, String desc, String yes, String no, View.OnClickListener okClick) {
        View view = popup(R.layout.alert_two_options, title, desc);
        TextView okTxv = view.findViewById(R.id.ok_dtxv);
        TextView noTxv = view.findViewById(R.id.dismiss_dtxv);
        // Blank labels fall back to OK and Cancel.
        defSetText(okTxv, yes, "OK");
        defSetText(noTxv, no, "Cancel");
        // The caller's listener must call hideStatus2 to close this alert.
        okTxv.setOnClickListener(okClick);
        noTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgress();
                hideStatus2();
            }
        });
        // Both popups are closed so this alert is the only one on screen.
        hideStatus();
        hideStatus2();
        hud_status2 = popupHud(view);
        showStatus2();
    }

    public void setAlertStartCall(String name, String pricePerMinute, String imageUrl, View.OnClickListener okClick) {
        setAlertStartCall(name, pricePerMinute, imageUrl, okClick, "Call");
    }

    /** Asks to start a call with the person shown (photo, name, price per minute) on hud_status. */
    public void setAlertStartCall(String name, String pricePerMinute, String imageUrl, View.OnClickListener okClick, String okLabel) {
        // The name becomes the title and, e.g., a price of "$2" the text "$2 per minute"; a blank
        // price leaves " per minute".
        View view = question(name, defString(pricePerMinute) + " per minute", okClick);
        // Set after the alert is showing; a blank label keeps "Call".
        defSetText((TextView) view.findViewById(R.id.ok_dtxv), okLabel, "Call");
        // The 64 dp photo is added only when the layout's root is a LinearLayout, at index 0 so it
        // comes before the title.
        if (isValid(imageUrl) && view instanceof LinearLayout) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
            ImageView photo = new ImageView(this);
            ((LinearLayout) view).addView(photo, 0, new LinearLayout.LayoutParams(size, size));
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.placeholder_user).into(photo);
        }
    }

    // ----------------------- text ------------------------

    public String defString(String value) {
        // Blank text, not only null, becomes the empty string.
        return isValid(value) ? value : "";
    }

    public void defSetText(TextView textView, String text) {
        Utility.defSetText(textView, text, "");
    }

    public void defSetText(TextView textView, String text, String defaultText) {
        Utility.defSetText(textView, text, defaultText);
    }

    public String capitalizeString(String value) {
        if (!isValid(value)) {
            return defString(value);
        }
        // Only the first character is upper-cased, so "jOHN" gives "JOHN".
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    public long getElapsedMinutes(Date since) {
        // Whole minutes by integer division: 119,999 ms gives 1; a future date gives a negative
        // count.
        return since == null ? 0 : (System.currentTimeMillis() - since.getTime()) / 60000;
    }

    public void hideKeyboard() {
        // With no focused view Utility.hideKeyboard does nothing.
        Utility.hideKeyboard(this, getCurrentFocus());
    }

    // ----------------------- validation ------------------------

    /** Not null and not blank. */
    public Boolean isValid(String value) {
        return Utility.isValid(value);
    }

    /** Not null. */
    public Boolean isValid(Object value) {
        // Overloads are chosen by the static type, so a String passed as Object gets only this
        // null check.
        return value != null;
    }

    /** Not null and not empty. */
    public Boolean isValid(Collection<?> list) {
        return Utility.isValid(list);
    }

    public Boolean isValid(Object[] array) {
        return Utility.isValid(array);
    }

    /** Text typed in a field, not blank. */
    public Boolean isValid(CharSequence value) {
        // Accepts an EditText's Editable; whitespace-only text is invalid.
        return value != null && isValid(value.toString());
    }

    public Boolean isValid(int value) {
        return value > 0;
    }

    public Boolean isValid(long value) {
        return value > 0;
    }

    public Boolean isValid(boolean value) {
        return value;
    }

    public Boolean isValid(String value, String message) {
        return check(isValid(value), message);
    }

    public Boolean isValid(Object value, String message) {
        return check(isValid(value), message);
    }

    public Boolean isValid(boolean value, String message) {
        return check(value, message);
    }

    /** A field must not be blank; otherwise the field shows the message. */
    public Boolean isValid(EditText editText, String message) {
        // The message goes to the field's error, not to a popup.
        return fieldCheck(editText, editText != null && isValid(editText.getText()), message);
    }

    private Boolean check(boolean valid, String message) {
        if (!valid) {
            tell(message);
        }
        return valid;
    }

    private Boolean fieldCheck(EditText field, boolean valid, String message) {
        if (!valid && field != null) {
            // Each failing field takes focus, so when checks run in sequence without stopping, the
            // last failing one ends up focused.
            field.setError(message);
            field.requestFocus();
        }
        return valid;
    }

    /** Holds at least one element. */
    public boolean isValidSize(Collection<?> list) {
        return Utility.isValid(list);
    }

    public boolean isValidEmail(String email) {
        return isValid(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public Boolean isValidEmail(EditText editText, String message) {
        return fieldCheck(editText, editText != null && isValidEmail(editText.getText().toString()), message);
    }

    /** 7 to 15 digits, spaces, dashes and a leading + allowed. */
    public boolean isValidMobile(String phone) {
        // Spaces and dashes are stripped before matching: "+91 98765-43210" becomes
        // "+919876543210", 12 digits, and passes; "12345" fails.
        return isValid(phone) && phone.replaceAll("[\\s-]", "").matches("\\+?\\d{7,15}");
    }

    public boolean isValidMobile(EditText editText, String message) {
        return fieldCheck(editText, editText != null && isValidMobile(editText.getText().toString()), message);
    }

    public Boolean isValidChecked(CheckBox checkBox, String message) {
        boolean checked = checkBox != null && checkBox.isChecked();
        return check(checked, message);
    }

    /** A year picked into yearView; otherwise errorField shows the message. */
    public boolean isValidYear(EditText errorField, TextView yearView, String message) {
        // The year is read from yearView but the error appears on errorField.
        return fieldCheck(errorField, yearView != null && isValid(yearView.getText()), message);
    }
}
