/*
 * Landing screen for signing in. onCreate shows a COVID notice whose trailing link opens
 * TermsOfUseActivity with a public health page. It also stores the network country code, calls
 * fbLogout and hides the no-credit text for one package name. showSignUp and showLogin take a
 * View, the form a layout onClick attribute uses, and open registration or login. While the screen
 * is visible its name is reported through Auth.foreground, and it is cleared on stop.
 */
package com.dorvilia.pacifyrproviderapp.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.activity.TermsOfUseActivity;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.melvavia.utils.PrefManager;

public class SignActivity extends DorviliaActivity {

    private TextView covidMessage_ctxv, no_credit_ctxv;
    RelativeLayout relative_bg;
    @Override
    protected void onStart() {
        super.onStart();
        // Records this screen as the foreground one on each start; onStop clears it by passing an
        // empty name.
        Auth.foreground(SignActivity.class.getSimpleName());
        checkForAppUpdate(this, 121);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Auth.foreground("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        covidMessage_ctxv = findViewById(R.id.covidMessage_ctxv);
        relative_bg = findViewById(R.id.relative_bg);
        relative_bg.setBackground(getResources().getDrawable(R.drawable.loginbg));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("If you think you have been exposed to COVID\u201119 and develop a fever and symptoms, such as cough or difficulty breathing, call your healthcare provider for medical advice. ");
        spannableStringBuilder.append(Html.fromHtml("<font color=" + getResources().getColor(R.color.colorPrimary) + "> <u>COVID Info.</u></font>"));
        spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SignActivity.this, TermsOfUseActivity.class);
                        intent.putExtra("title", "COVID-19");
                        intent.putExtra("spurl", "https://www.cdc.gov/coronavirus/2019-ncov/if-you-are-sick/steps-when-sick.html");
                        startActivity(intent);
                    }
                },
                spannableStringBuilder.length() - 11,  //Start of the span(inclusive)
                spannableStringBuilder.length(),  //End of the span(exclusive)
                0);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        covidMessage_ctxv.setMovementMethod(LinkMovementMethod.getInstance());
        covidMessage_ctxv.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        getCountryData();
        fbLogout();
        no_credit_ctxv = findViewById(R.id.no_credit_ctxv);
        // The package name is compared case-insensitively, and in that build the no-credit text is
        // hidden.
        if(getPackageName().equalsIgnoreCase("com.dorvilia.pamprovider")){
            no_credit_ctxv.setVisibility(View.GONE);
        }

    }

    public void showSignUp(View v) {
        startActivity(new Intent(SignActivity.this, DorviliaNewRegisterActivity.class));
    }

    public void showLogin(View v) {
        startActivity(new Intent(SignActivity.this, LoginActivity.class));
    }

    private void getCountryData() {
        PrefManager prefManager = PrefManager.getInstance(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkCountryIso gives a lowercase ISO code, or an empty one with no network. It is
        // stored upper-cased and only when isValid accepts it, so the log below may show a code
        // saved earlier.
        String countryCode = telephonyManager.getNetworkCountryIso();
        if (isValid(countryCode.toUpperCase()))
            prefManager.saveCountryCode(countryCode.toUpperCase());

        Log.w("@@@@", prefManager.getCountryCode());
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
}
