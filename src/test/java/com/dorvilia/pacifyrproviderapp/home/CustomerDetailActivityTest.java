/*
 * Opens the customer list from the dashboard's search icon and runs the services it starts so the
 * rows load. It then opens Priya Nair's detail through her avatar. The test checks the title and
 * the number of sessions listed. Tapping the first session row must open that session, s2, in
 * LastSessionActivity.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A customer's detail with my sessions with them; a row opens that session. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {

    @Test
    public void customerFromTheListShowsTheirSessionsAndOpensOne() {
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        dashboard.findViewById(R.id.search_dimv).performClick();
        CustomerListActivity list = ServiceRunner.next(dashboard, CustomerListActivity.class);
        // The list's load request is only recorded by Robolectric until the runner executes it.
        ServiceRunner.runStartedServices();
        RecyclerView rows = list.findViewById(R.id.customers_rcv);
        waitFor(() -> TestSupport.withText(rows, "Priya Nair") != null);
        ((android.view.View) TestSupport.withText(rows, "Priya Nair").getParent().getParent()).findViewById(R.id.customer_cimv).performClick();
        CustomerDetailActivity detail = next(list, CustomerDetailActivity.class);
        RecyclerView sessions = detail.findViewById(R.id.dorvilia_list_rcv);
        // Priya's sessions with me: s2 today, s6, s10 and the missed s13.
        waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getItemCount() == 4);
        assertEquals("Priya Nair", ((android.widget.TextView) detail.findViewById(R.id.title_txv)).getText().toString());
        // The first row must be s2, the most recent session, as the extra checked below shows.
        sessions.getChildAt(0).performClick();
        LastSessionActivity session = next(detail, LastSessionActivity.class);
        assertEquals("s2", session.getIntent().getStringExtra("sessionId"));
    }
}
