/*
 * Each test reaches the shared web-view screen from the dashboard drawer, the policy list or the
 * sign-in notice. It then reads the URL that Robolectric recorded on that screen's WebView, along
 * with the text of its title view. When the URL points at the local test backend, the test also
 * downloads it over HTTP and looks for a known phrase. This checks both the address the app picks
 * and the page behind it.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.Drawer;
import com.dorvilia.pacifyrproviderapp.home.PolicyDocumentActivity;
import com.dorvilia.pacifyrproviderapp.sign.RegisterCompleteWebActivity;
import com.dorvilia.pacifyrproviderapp.sign.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The pages shown in TermsOfUseActivity's web view (policy documents, FAQ, upload
 * resources, COVID info). Robolectric's web view loads nothing; the tests check the screen, its
 * title and the address it loads, and that the stand-in serves the pages that come from it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Robolectric's WebView shadow keeps the URLs passed to it without rendering them, so this
     * returns only the most recent address the screen asked for.
     */
    private static String loaded(TermsOfUseActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /**
     * Reads the screen's own header view, not the activity title, so it shows what the user sees
     * above the page.
     */
    private static String title(TermsOfUseActivity page) {
        return ((TextView) page.findViewById(R.id.title_txv)).getText().toString();
    }

    /**
     * Reads the whole response body as UTF-8 text. The try-with-resources closes the stream, and
     * any connection or HTTP error throws, which fails the test.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void policyDocumentsOpenInTheWebView() throws Exception {
        DorviliaDashboardActivity dashboard = Drawer.open();
        Drawer.tap(dashboard, R.id.policy_document_llay);
        PolicyDocumentActivity policies = Drawer.started(dashboard, PolicyDocumentActivity.class);
        // The terms entry is tapped on the same policy screen that is reused for the BAA entry
        // below; each tap starts its own web screen.
        policies.findViewById(R.id.terms_ctxv).performClick();
        TermsOfUseActivity terms = next(policies, TermsOfUseActivity.class);
        assertEquals("https://provider-docs.example/terms.html", loaded(terms));
        // The title is compared with the tapped entry's label, not a fixed string, so renaming the
        // label keeps the test passing.
        assertEquals(((TextView) policies.findViewById(R.id.terms_ctxv)).getText().toString(), title(terms));
        policies.findViewById(R.id.baa_ctxv).performClick();
        TermsOfUseActivity baa = next(policies, TermsOfUseActivity.class);
        assertEquals("BAA", title(baa));
        // Unlike the terms page, the BAA page comes from the test backend, so only this one can be
        // fetched and checked for content.
        assertTrue(loaded(baa).startsWith(TestSupport.backend().rootUrl()));
        assertTrue(fetch(loaded(baa)).contains("Business Associate Agreement"));
    }

    @Test
    public void faqShowsTheServersFaqPage() throws Exception {
        DorviliaDashboardActivity dashboard = Drawer.open();
        Drawer.tap(dashboard, R.id.FAQ_llay);
        FAQWebViewActivity faq = Drawer.started(dashboard, FAQWebViewActivity.class);
        assertEquals("FAQ", title(faq));
        // The full URL is root plus a relative path, so this holds only while the backend's root
        // URL ends in a slash.
        assertEquals(TestSupport.backend().rootUrl() + "web/faq", loaded(faq));
        assertTrue(fetch(loaded(faq)).contains("How do I get paid?"));
    }

    @Test
    public void uploadResourcesOpensTheFormTheServerNames() throws Exception {
        DorviliaDashboardActivity dashboard = Drawer.open();
        Drawer.tap(dashboard, R.id.ResorceUpload_llay);
        RegisterCompleteWebActivity form = Drawer.started(dashboard, RegisterCompleteWebActivity.class);
        // The title is taken from the string resource, so it stays correct under any translation
        // the test runs with.
        assertEquals(dashboard.getString(R.string.upload_resources), title(form));
        assertEquals(TestSupport.backend().rootUrl() + "web/resources", loaded(form));
        assertTrue(fetch(loaded(form)).contains("Upload resources"));
    }

    @Test
    public void covidLinkOnTheSignInScreenOpensTheInfoPage() {
        // setup() runs create, start and resume, so the COVID notice already has its formatted
        // text.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView notice = sign.findViewById(R.id.covidMessage_ctxv);
        Spanned text = (Spanned) notice.getText();
        // If the notice has no clickable span, the array is empty and links[0] throws, which fails
        // the test.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The span's text is cut out by its own start and end and trimmed, so spacing around the
        // link text does not matter.
        assertEquals("COVID Info.", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString().trim());
        // The span's click handler is called directly with the notice view, the same call a tap on
        // the link would make.
        links[0].onClick(notice);
        TermsOfUseActivity info = next(sign, TermsOfUseActivity.class);
        assertEquals("COVID-19", title(info));
        // Only the host prefix is checked, so the exact page path can change without breaking the
        // test.
        assertTrue(loaded(info).startsWith("https://www.cdc.gov/"));
    }
}
