/*
 * Shows a web page or PDF whose address comes in the "spurl" extra, with an optional action-bar
 * title from "title". A PDF address given at start is wrapped into an online viewer URL.
 * TermsWebViewClient then handles link taps inside the page. It either steps back on a repeated
 * link, routes PDF links to the viewer or to a local download opened in PdfViewer, or loads other
 * links in the same WebView. The activity and the client share currentUrl and retryCount. The back
 * button and the left action-bar area go back through WebView history before finishing.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.krishna.fileloader.FileLoader;
import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.base.DorviliaActivity;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.utility.PdfViewer;
import com.melvavia.DeviceFitImageView;

import java.io.File;

public class TermsOfUseActivity extends DorviliaActivity {
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private DeviceFitImageView backImv;
    private LinearLayout leftLlay;
    private MainTextView leftTxv;
    private MainTextView titleTxv;
    private MainTextView rightTxv;
    private DeviceFitImageView rightImv;
    private LinearLayout rightLlay;
    String ActionbarTitle;
    private String toLoadUrl;
    private WebView webView;
    /**
     * Holds the last URL chosen by shouldOverrideUrlLoading; tapping the same URL again makes the
     * WebView go back instead.
     */
    private String currentUrl;
    /**
     * Counts reloads of blank pages for the whole activity; it is set to zero only in onCreate.
     */
    private int retryCount;



    @Override
    protected View getSnackbarAnchorView() {

        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView pauses with the activity; onResume resumes it.
        this.webView.onPause();
    }

    class TermsWebViewClient extends WebViewClient {
        /**
         * Created on the first resource load and never set back to null, so each client creates at
         * most one dialog.
         */
        ProgressDialog progressDialog;

        TermsWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TermsOfUseActivity.this.currentUrl != null && url != null && url.equals(TermsOfUseActivity.this.currentUrl)) {
                view.goBack();
                return true;
            } else if (url.contains(".pdf")) {
                // Keep the last embedded "https://" URL that points at a PDF
                String[] allUrls = url.split("https://");
                // Splitting on the scheme leaves an empty or prefix piece at index 0, so the loop
                // starts at 1. If several pieces hold ".pdf", the last one wins; if none do, url
                // is unchanged.
                for (int i = 1; i < allUrls.length; i++) {
                    if (allUrls[i].contains(".pdf")) {
                        url = "https://" + allUrls[i];
                    }
                }
                // URLs that fail isValid or contain "dmca" are shown through the online viewer
                // inside this WebView instead of being downloaded.
                if (!TermsOfUseActivity.this.isValid(url) || url.contains("dmca")) {
                    String url2 = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
                    view.loadUrl(url2);
                    url = url2;
                } else {
                    // Anything after the first ".pdf" is cut, so "…/terms.pdf?v=2" becomes
                    // "…/terms.pdf". Removing the fixed host prefix gives the title passed to
                    // loadPDF.
                    String urll = url.substring(0, url.indexOf(".pdf")) + ".pdf";
                    String filename = urll.replace("https://app-host.example/", "");
                    TermsOfUseActivity.this.loadPDF(urll, filename);
                    url = urll;
                }
            } else {
                view.loadUrl(url);
            }
            // currentUrl records the URL actually used, whether the viewer URL, the trimmed PDF
            // URL or the original. Every branch returns true, so the WebView never navigates on
            // its own.
            TermsOfUseActivity.this.currentUrl = url;
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(TermsOfUseActivity.this);
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished page with zero content height is reloaded. retryCount values 0 through 5
            // pass the check, allowing up to six reloads per activity.
            if (view.getContentHeight() == 0 && TermsOfUseActivity.this.retryCount <= 5) {
                TermsOfUseActivity.this.retryCount = TermsOfUseActivity.this.retryCount + 1;
                view.loadUrl(url);
            }
            try {
                // The catch also covers onPageFinished running before any onLoadResource, when
                // progressDialog is still null.
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dorvilia_webview);
        // The title defaults to empty, so onSetActionBar keeps the layout's title when no extra is
        // given.
        this.ActionbarTitle = "";
        this.webView = findViewById(R.id.web_view);
        this.retryCount = 0;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.toLoadUrl = b.getString("spurl");
            // A direct PDF address is wrapped so that the viewer page renders it inside the
            // WebView.
            if (this.toLoadUrl != null && this.toLoadUrl.contains(".pdf")) {
                this.toLoadUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + this.toLoadUrl;
            }
            // Without an extras bundle, startWebView is never called, so the client, JavaScript
            // and zoom settings are not applied and nothing loads.
            startWebView(this.toLoadUrl);
            this.ActionbarTitle = b.getString("title", "");
        }
        onSetActionBar();
        userDetailWeb(getUserID());
    }

    public void onSetActionBar() {
        try {
            this.actionBarTopLlay = findViewById(R.id.action_bar_top_llay);
            this.bottomPanel = findViewById(R.id.bottom_panel);
            this.leftLlay = findViewById(R.id.left_llay);
            this.backImv = findViewById(R.id.back_imv);
            this.leftTxv = findViewById(R.id.left_txv);
            this.titleTxv = findViewById(R.id.title_txv);
            this.rightLlay = findViewById(R.id.right_llay);
            this.rightTxv = findViewById(R.id.right_txv);
            this.rightImv = findViewById(R.id.right_imv);
            this.rightImv.setVisibility(View.INVISIBLE);
            this.rightTxv.setVisibility(View.INVISIBLE);
            this.rightLlay.setVisibility(View.INVISIBLE);
            this.leftTxv.setVisibility(View.INVISIBLE);
            this.backImv.setVisibility(View.VISIBLE);
            this.titleTxv.setVisibility(View.VISIBLE);
            if (!this.ActionbarTitle.equals("")) {
                this.titleTxv.setText(this.ActionbarTitle);
            }
            this.leftLlay.setVisibility(View.VISIBLE);
            this.leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left area first steps back through WebView history and pauses and
                    // finishes only when no history is left.
                    if (TermsOfUseActivity.this.webView.canGoBack()) {
                        TermsOfUseActivity.this.webView.goBack();
                        return;
                    }
                    TermsOfUseActivity.this.webView.onPause();
                    TermsOfUseActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    private void startWebView(String url) {
        // The client is installed before the first load so that its resource and page-finished
        // callbacks see that page.
        this.webView.setWebViewClient(new TermsWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isValid(this.webView)) {
            this.webView.onResume();
        }
    }

    @Override
    public void loadPDF(String url, final String title) {
        setLoading("Loading...");
        showProgress();
        FileLoader.with(getApplicationContext()).load(url, false).fromDirectory("Documents", 2).asFile(new FileRequestListener<File>() {
            @Override
            public void onLoad(FileLoadRequest request, FileResponse<File> response) {
                hideProgress();
                File myFile = response.getBody();
                Intent intent = new Intent(getApplicationContext(), PdfViewer.class);
                intent.putExtra("file", myFile);
                intent.putExtra("title", title);
                TermsOfUseActivity.this.startActivity(intent);
            }

            @Override
            public void onError(FileLoadRequest request, Throwable t) {
                hideProgress();
            }
        });
    }
}
