/*
 * Opens the drawer's Account entry and, once the profile name shows, checks the displayed fields
 * against seeded user p1: email, the start of the about text, a price ending in "60 per hour", the
 * languages, and exactly one education row and one certification row.
 */
package com.dorvilia.pacifyrproviderapp.home.account;

import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.home.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's Account entry shows the provider's profile as the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class DorviliaAccountFragmentTest {

    @Test
    public void accountShowsTheServerProfile() {
        DorviliaDashboardActivity dashboard = Drawer.open();
        Drawer.tap(dashboard, R.id.account_rlay);
        // The exact name doubles as the sign that the profile has loaded, so the later fields are
        // read after it.
        waitFor(() -> dashboard.findViewById(R.id.profile_name_ctxv) != null
                && "Maya Lindqvist".equals(((TextView) dashboard.findViewById(R.id.profile_name_ctxv)).getText().toString()));
        assertEquals("maya.lindqvist@mail.test", ((TextView) dashboard.findViewById(R.id.mail_dtxv)).getText().toString());
        assertTrue(((TextView) dashboard.findViewById(R.id.snapshot_ctxv)).getText().toString().startsWith("Licensed counselor"));
        // Only the suffix is checked, so any currency prefix does not matter.
        assertTrue(((TextView) dashboard.findViewById(R.id.price_ctxv)).getText().toString().endsWith("60 per hour"));
        // Expected exactly, trailing space included: "English, Spanish ".
        assertEquals("English, Spanish ", ((TextView) dashboard.findViewById(R.id.languaesTextView)).getText().toString());
        assertEquals(1, ((RecyclerView) dashboard.findViewById(R.id.education_rcv)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) dashboard.findViewById(R.id.certification_rcv)).getAdapter().getItemCount());
    }
}
