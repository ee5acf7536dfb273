package com.dorvilia.pacifyrproviderapp.activity;

import android.net.Uri;
import android.os.Bundle;

import com.melvavia.network.UtilityNetworkService;

/**
 * The FAQ page, opened from the drawer without extras. Unless a "spurl" is passed, it shows the
 * server's FAQ page, "/web/faq" on the host of UtilityNetworkService.GLOBAL_URL, in the
 * TermsOfUseActivity web view.
 */
public class FAQWebViewActivity extends TermsOfUseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("spurl") == null) {
            getIntent().putExtra("spurl", Uri.parse(UtilityNetworkService.GLOBAL_URL).buildUpon().path("/web/faq").build().toString());
            getIntent().putExtra("title", "FAQ");
        }
        super.onCreate(savedInstanceState);
    }
}
