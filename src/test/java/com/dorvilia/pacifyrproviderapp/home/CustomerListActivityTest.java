/*
 * Opens the customer list from the dashboard, waits for the first known customer and confirms a
 * second is missing. The test then adds that customer and a session with provider p1 straight to
 * the backend store. Calling the swipe layout's refresh listener and running the services it
 * starts must then list the new customer while keeping the old one.
 */
package com.dorvilia.pacifyrproviderapp.home;

import static com.dorvilia.pacifyrproviderapp.TestSupport.next;
import static com.dorvilia.pacifyrproviderapp.TestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.ServiceRunner;
import com.dorvilia.pacifyrproviderapp.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import pacifyr.backend.Store;

/** My customers, from the dashboard's search icon, refreshed by pulling down. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListActivityTest {

    @Test
    public void customersShowAndPullToRefreshBringsANewOne() throws Exception {
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        dashboard.findViewById(R.id.search_dimv).performClick();
        CustomerListActivity list = ServiceRunner.next(dashboard, CustomerListActivity.class);
        ServiceRunner.runStartedServices();
        RecyclerView rows = list.findViewById(R.id.customers_rcv);
        waitFor(() -> TestSupport.withText(rows, "Jonas Berg") != null);
        // Lena Vogel is not yet in the store, so she must not appear before the refresh.
        assertNull(TestSupport.withText(rows, "Lena Vogel"));

        Store store = TestSupport.backend().getStore();
        // A user alone is not enough: the session row links c9 to provider p1, which is what puts
        // her in p1's customer list.
        synchronized (store) {
            JsonObject u = new JsonObject();
            u.addProperty("id", "c9");
            u.addProperty("firstName", "Lena");
            u.addProperty("lastName", "Vogel");
            u.addProperty("image", "avatar-c9.png");
            store.add("users", u);
            JsonObject s = new JsonObject();
            s.addProperty("userId", "c9");
            s.addProperty("dorviliaId", "p1");
            s.addProperty("startTime", ServiceRunner.ago(3000));
            s.addProperty("minutes", 15);
            store.add("sessions", s);
        }
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_lay);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection and calling onRefresh does what a pull gesture would, and this breaks if the
        // library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh starts the list request again, which Robolectric only records until it is
        // run here.
        ServiceRunner.runStartedServices();
        // Waiting for the spinner to stop as well checks that the refresh finishes, not just that
        // the row appears.
        waitFor(() -> TestSupport.withText(rows, "Lena Vogel") != null && !swipe.isRefreshing());
        // The refreshed list keeps existing customers, so the new data is not limited to the added
        // one.
        assertNotNull(TestSupport.withText(rows, "Jonas Berg"));
    }
}
