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

/** Job 26: my customers, from the dashboard's search icon, paged, refreshed by pulling down. */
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
        assertNull(TestSupport.withText(rows, "Lena Vogel"));

        addCustomer("c9", "Lena");
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_lay);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ServiceRunner.runStartedServices();
        waitFor(() -> TestSupport.withText(rows, "Lena Vogel") != null && !swipe.isRefreshing());
        assertNotNull(TestSupport.withText(rows, "Jonas Berg"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        for (int i = 10; i < 30; i++) {
            addCustomer("c" + i, "Page" + i);
        }
        DorviliaDashboardActivity dashboard = ServiceRunner.signedInDashboard();
        dashboard.findViewById(R.id.search_dimv).performClick();
        CustomerListActivity list = ServiceRunner.next(dashboard, CustomerListActivity.class);
        ServiceRunner.runStartedServices();
        RecyclerView rows = list.findViewById(R.id.customers_rcv);
        waitFor(() -> rows.getLayoutManager() != null && rows.getAdapter().getItemCount() >= 20);
        rows.scrollToPosition(19);
        waitFor(() -> {
            ServiceRunner.runStartedServices();
            return rows.getAdapter().getItemCount() == 24;
        });
    }

    private static void addCustomer(String id, String firstName) {
        Store store = TestSupport.backend().getStore();
        synchronized (store) {
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("firstName", firstName);
            u.addProperty("lastName", "Vogel");
            u.addProperty("image", "avatar-" + id + ".png");
            store.add("users", u);
            JsonObject s = new JsonObject();
            s.addProperty("userId", id);
            s.addProperty("dorviliaId", "p1");
            s.addProperty("startTime", ServiceRunner.ago(3000));
            s.addProperty("minutes", 15);
            store.add("sessions", s);
        }
    }
}
