/*
 * Shows session statistics and a paged session list for a date range chosen by three tabs or by an
 * event from the period strip. Every range change goes through showRange, which resets paging,
 * increments rangeNo and fires two requests: getStatistics fills the four counters and
 * loadSessions fetches the first page. Later pages are requested by the scroll listener when the
 * NestedScrollView reaches its bottom. Each callback compares the range number it captured with
 * rangeNo and drops answers for an older range. The sessions list is only cleared or appended to,
 * so pages add rows and the adapter is notified.
 */
package com.dorvilia.pacifyrproviderapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.DorviliaSessionAdapter;
import com.dorvilia.pacifyrproviderapp.adapter.SessionWeekAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.WeekSetSessionEvent;
import com.dorvilia.pacifyrproviderapp.home.DorviliaDashboardActivity;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.dorvilia.pacifyrproviderapp.utils.Utility;
import com.melvavia.model.dorvilia.MSessionDetailRoot;
import com.melvavia.model.dorvilia.ModelSessonsOfCustomer;
import com.melvavia.model.dorvilia.ModelStatistics;
import com.melvavia.network.UtilityNetworkService;
import com.squareup.otto.Subscribe;

import org.joda.time.LocalDate;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The provider's sessions (drawer "My Sessions", dashboard sessions tile) for this week, month
 * or year: statistics from dashboard/dorvilia/{id}/sessionStatistics and the sessions from
 * session/dorvilia/all, paged 10 at a time as the list scrolls to its end. The strip of earlier
 * periods (SessionWeekAdapter) posts a WeekSetSessionEvent that switches the range.
 */
public class DorviliaSessionsFragment extends BaseFragment {

    /**
     * Page size, and also the last-page test: a page shorter than this ends paging for the range.
     */
    private static final int LIMIT = 10;
    /**
     * Range type per tab index, handed to SessionWeekAdapter: 0 is week, 1 month, 2 year.
     */
    private static final String[] TYPES = {"week", "month", "year"};

    private MainTextView[] tabs;
    private MainTextView sessionNoCtxv, hoursNoCtxv, minutesNoCtxv, earningsNoCtxv, noDataCtxv;
    private RecyclerView dateListRcv, sessionsRcv;
    private DorviliaSessionAdapter adapter;
    private final ArrayList<MSessionDetailRoot> sessions = new ArrayList<>();
    private String fromDate, toDate;
    /**
     * tab is the selected tab index; skip is the offset of the next page, equal to the rows
     * received so far for the current range.
     */
    private int tab, skip;
    /**
     * loading stops a second page request while one is running; lastPage stops requests after a
     * short or failed page.
     */
    private boolean loading, lastPage;
    /** Counts range changes, so answers for an earlier range are dropped. */
    private int rangeNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dorvilia_sessions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = new MainTextView[]{view.findViewById(R.id.this_wk_ctxv), view.findViewById(R.id.this_mnt_ctxv),
                view.findViewById(R.id.this_year_ctxv)};
        sessionNoCtxv = view.findViewById(R.id.session_no_ctxv);
        hoursNoCtxv = view.findViewById(R.id.hours_no_ctxv);
        minutesNoCtxv = view.findViewById(R.id.minutes_no_ctxv);
        earningsNoCtxv = view.findViewById(R.id.earnings_no_ctxv);
        noDataCtxv = view.findViewById(R.id.no_data_ctxv);
        dateListRcv = view.findViewById(R.id.date_list_rcv);
        dateListRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        sessionsRcv = view.findViewById(R.id.my_sessions_rcv);
        sessionsRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The outer scroll view scrolls the list and asks for the next page at its end.
        sessionsRcv.setNestedScrollingEnabled(false);
        NestedScrollView scrollView = view.findViewById(R.id.nestedscrollView);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            // Fires once y reaches the content height minus the viewport height, that is, the
            // bottom; with 2000 px of content and an 800 px viewport it fires at y >= 1200.
            if (!loading && !lastPage && y >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                loadSessions();
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int t = i;
            tabs[i].setOnClickListener(v -> selectTab(t));
        }
        // Every new view starts on the week tab and loads its range.
        selectTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof DorviliaDashboardActivity) {
            ((DorviliaDashboardActivity) getActivity()).changeActionBarTitleForFragments("MY SESSIONS");
        }
    }

    /**
     * Shows the current week (Sunday to Saturday), month, or year up to the end of this month, the
     * ranges of the strip's last entry.
     */
    private void selectTab(int tab) {
        this.tab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundResource(i == tab ? R.drawable.blue_line_bottom : R.color.grey_hex_f8);
            tabs[i].setTextColor(ContextCompat.getColor(requireContext(), i == tab ? R.color.blue_dorvilia : R.color.grey_hex_c7));
        }
        dateListRcv.setAdapter(new SessionWeekAdapter(getActivity(), TYPES[tab]));
        // Scrolls the strip to its last entry, the current period.
        dateListRcv.scrollToPosition(dateListRcv.getAdapter().getItemCount() - 1);
        LocalDate today = new LocalDate();
        // Joda's getDayOfWeek runs from 1 (Monday) to 7 (Sunday), and % 7 turns Sunday into 0. On
        // a Wednesday (3) from moves back three days to Sunday; on a Sunday it stays put.
        LocalDate from = tab == 0 ? today.minusDays(today.getDayOfWeek() % 7)
                : tab == 1 ? today.withDayOfMonth(1) : today.withDayOfYear(1);
        // The week ends six days after its Sunday, a Saturday. The month and year tabs both end on
        // the last day of the current month.
        LocalDate to = tab == 0 ? from.plusDays(6) : today.dayOfMonth().withMaximumValue();
        // LocalDate.toString gives ISO yyyy-MM-dd, the form both request URLs pass as fromDate and
        // toDate.
        showRange(from.toString(), to.toString());
    }

    @Subscribe
    public void onWeekSetSessionEvent(WeekSetSessionEvent event) {
        // The event's strings are used as given, and the selected tab and its highlight stay as
        // they are.
        showRange(event.getFromDWeek(), event.getToDWeek());
    }

    private void showRange(String from, String to) {
        fromDate = from;
        toDate = to;
        // Incrementing makes callbacks of every request issued before this point see a different
        // number and return early.
        rangeNo++;
        skip = 0;
        lastPage = false;
        sessions.clear();
        // Dropping the adapter makes the next page's callback build a new one over the cleared
        // list.
        adapter = null;
        sessionsRcv.setAdapter(null);
        noDataCtxv.setVisibility(View.GONE);
        // Both requests go out together, and their answers may arrive in either order.
        getStatistics();
        loadSessions();
    }

    private AjaxCallback<JSONObject> withHeaders(AjaxCallback<JSONObject> cb) {
        // Both requests send a JSON content type and the stored access token. The same callback is
        // returned so the call can be wrapped inline.
        cb.header("Content-Type", "application/json");
        cb.header("AccessToken", getAccessToken());
        return cb;
    }

    private void getStatistics() {
        // Captured when the request is sent, so the callback can tell whether the range has
        // changed since.
        final int range = rangeNo;
        String url = UtilityNetworkService.GLOBAL_URL + "dashboard/dorvilia/" + getUserID()
                + "/sessionStatistics?fromDate=" + fromDate + "&toDate=" + toDate;
        new AQuery(getActivity()).ajax(url, JSONObject.class, withHeaders(new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                if (range != rangeNo || getActivity() == null) {
                    return;
                }
                Auth.httpStatusFilter(getActivity(), status.getCode());
                // Any failure here, such as a null object or a duration with no colon, is caught
                // and printed, and the counters keep their old text.
                try {
                    ModelStatistics statistics = GsonUtils.getInstance().gsonToModelStatistics(object);
                    sessionNoCtxv.setText(statistics.getTotalSessions());
                    // Formats the earnings with two decimals after the price sign, so 12.5 becomes
                    // "12.50".
                    earningsNoCtxv.setText(Utility.getPriceSign(getActivity()) + String.format("%.2f", statistics.getEarnings()));
                    // The duration comes as "HH:mm:ss".
                    String[] duration = statistics.getDuration().split(":");
                    // For "03:25:00" the hours show "03" and the minutes "25"; seconds are not
                    // shown.
                    hoursNoCtxv.setText(duration[0]);
                    minutesNoCtxv.setText(duration[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void loadSessions() {
        final int range = rangeNo;
        // Set before the request so scroll events during it do not ask for the same page again.
        loading = true;
        setLoading();
        showProgress();
        // skip and limit pick the page; after two full pages skip is 20, so rows 21 to 30 are
        // asked for.
        String url = UtilityNetworkService.GLOBAL_URL + "session/dorvilia/all?userId=" + getUserID() + "&skip=" + skip
                + "&limit=" + LIMIT + "&fromDate=" + fromDate + "&toDate=" + toDate;
        new AQuery(getActivity()).ajax(url, JSONObject.class, withHeaders(new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // A stale answer returns before hideProgress and the loading reset; the newer
                // range's own request, already sent, does both when it answers.
                if (range != rangeNo || getActivity() == null) {
                    return;
                }
                hideProgress();
                loading = false;
                Auth.httpStatusFilter(getActivity(), status.getCode());
                // A null JSON object, a null model or a null results list are all handled as a
                // failed page.
                ModelSessonsOfCustomer page = object == null ? null : GsonUtils.getInstance().gsonToModelSessonsOfUser(object);
                ArrayList<MSessionDetailRoot> rows = page == null ? null : page.getResultsList();
                if (rows == null) {
                    // A failed page ends the paging; a new tab or range tries again.
                    lastPage = true;
                } else {
                    // A full page of 10 rows lets paging go on and 7 rows end it. A range with
                    // exactly 10 sessions asks once more, gets 0 rows, and then stops.
                    lastPage = rows.size() < LIMIT;
                    skip += rows.size();
                    sessions.addAll(rows);
                }
                noDataCtxv.setText("There are no sessions in this period.");
                // Shown only when the range has no rows at all, including after a failed first
                // page.
                noDataCtxv.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
                try {
                    // The first page after a reset creates the adapter over the shared list, and
                    // later pages only notify it.
                    if (adapter == null) {
                        adapter = new DorviliaSessionAdapter(getActivity(), sessions, getUserID(), getAccessToken());
                        sessionsRcv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
