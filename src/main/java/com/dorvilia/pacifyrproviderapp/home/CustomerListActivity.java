/*
 * Shows a customer list in a RecyclerView built from the shared NetworkService.customerList model.
 * onCreate asks NetworkService for the first page and wires pull-to-refresh. It then finds the
 * views in onSetActionBar and builds the adapter once from whatever list is cached at that moment.
 * Replies arrive later as Otto NotifyEvent posts. A non-paged success rebuilds the adapter, while
 * a paged success appends to customerAlllist and hands the page to
 * NetworkService.customerList.addResults. Chat events reach onChatEvent through Otto or through
 * callchatEventListner. A greenrobot EventBus subscription, active between onStart and onStop,
 * reacts to connectivity changes.
 */
package com.dorvilia.pacifyrproviderapp.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.adapter.CustomerListAdapter;
import com.dorvilia.pacifyrproviderapp.customviews.MainTextView;
import com.dorvilia.pacifyrproviderapp.event.AlertTypeEvent;
import com.dorvilia.pacifyrproviderapp.event.CallEvent;
import com.dorvilia.pacifyrproviderapp.event.ChatEvent;
import com.dorvilia.pacifyrproviderapp.event.InternetConnectionEvent;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.model.MCustomerList;
import com.dorvilia.pacifyrproviderapp.model.interfaces.CallChatEventListner;
import com.dorvilia.pacifyrproviderapp.network.NetworkService;
import com.dorvilia.pacifyrproviderapp.utility.DorviliaAppCompactActivity;
import com.dorvilia.pacifyrproviderapp.utils.LogUtils;
import com.squareup.otto.Subscribe;
import com.melvavia.CustomFontTextView;
import com.melvavia.DeviceFitImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerListActivity extends DorviliaAppCompactActivity {
    private LinearLayout actionBarTopLlay;
    private RelativeLayout bottomPanel;
    private LinearLayout leftLlay;
    private DeviceFitImageView backImv;
    private MainTextView leftTxv, titleTxv, rightTxv;
    private LinearLayout rightLlay;
    private DeviceFitImageView rightImv;
    /**
     * Assigned in onSetActionBar rather than with the other list setup, so it is null until that
     * method has run.
     */
    RecyclerView customerRcv;
    CustomerListAdapter adapter;
    private SwipeRefreshLayout swipeLay;
    private CustomFontTextView emptyDtxv;
    private boolean isLoading = false;
    private boolean isFullLoaded = false;
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    private RecyclerView.Adapter CustomerListAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Counts setAdapter calls. When the list is unusable, the empty view reads "Loading .." while
     * it is 0 and "No items in your feed" afterwards.
     */
    int flag = 0;
    /**
     * setAdapter replaces this with the cached results list, and paged replies append to it before
     * the adapter is notified.
     */
    ArrayList<MCustomerList.Results> customerAlllist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        // Asks for 20 customers starting at offset 0. The reply comes back as a NotifyEvent, so
        // the setAdapter call below only sees what NetworkService.customerList already holds.
        NetworkService.startActionListCustomer(this, 0,20);

        // Any exception while wiring the views is printed and swallowed, which can leave the
        // screen only partly set up.
        try {
            //setLayout contents
            emptyDtxv = (CustomFontTextView) findViewById(R.id.empty_dtxv);
            swipeLay = (SwipeRefreshLayout) findViewById(R.id.swipe_lay);
            swipeLay.setColorSchemeResources(
                    R.color.md_blue_300,
                    R.color.colorPrimary,
                    R.color.colorPrimaryDark,
                    R.color.md_amber_300);
            swipeLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Any NotifyEvent clears this spinner, whether the refresh succeeded or
                    // failed. The refresh passes 0 and 10, where the first load passes
                    // 0 and 20.
                    swipeLay.setRefreshing(true);
                    NetworkService.startActionListCustomer(CustomerListActivity.this, 0,10);

                }
            });
            // Must run before setAdapter because customerRcv is looked up here. In the other
            // order, setAdapter would hit a null RecyclerView and only log the exception.
            onSetActionBar();
            setAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setAdapter() {
        try {
            LogUtils.LOGD("SAMSAD", "FF  setAdapter ");
            // Has three outcomes. A cached model whose list passes isValid gets the real adapter.
            // A cached model with an unusable list, or no model at all, gets an empty adapter plus
            // the empty-state text.
            if (isValid(NetworkService.customerList)) {

                customerAlllist = NetworkService.customerList.getResultsList();
                if (isValid(customerAlllist)) {
                    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    customerRcv.setLayoutManager((LinearLayoutManager) layoutManager);
                    customerRcv.setHasFixedSize(true);

                    ArrayList<MCustomerList.Results> resultsList = NetworkService.customerList.getResultsList();
                    // Removal goes through this second list because removing from resultsList
                    // inside its own for-each loop would throw ConcurrentModificationException.
                    ArrayList<MCustomerList.Results> removeList = new ArrayList<MCustomerList.Results>();

                    // drop entries that have no user attached
                    for (MCustomerList.Results results : resultsList) {
                        if (!isValid(results.getUser())) {
                            removeList.add(results);
                        }
                    }
                    for (MCustomerList.Results results : removeList) {
                        resultsList.remove(results);
                    }
                    // The adapter receives the list after entries without a valid user have been
                    // removed.
                    adapter = new CustomerListAdapter(this, resultsList);
                    customerRcv.setAdapter(adapter);



                    final LinearLayoutManager mLayoutManager = (LinearLayoutManager) customerRcv.getLayoutManager();
                    customerRcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }


                    });
                } else {
                    adapter = new CustomerListAdapter(this);
                    customerRcv.setItemAnimator(new DefaultItemAnimator());
                    customerRcv.setAdapter(adapter);
                    // flag is 0 only on the first call, which comes from onCreate, so later
                    // rebuilds with no data show the no-items text.
                    if (flag == 0) {
                        emptyDtxv.setText("Loading ..");
                    } else {
                        defSetText(emptyDtxv, "No items in your feed");
                    }
                }
            } else {
                adapter = new CustomerListAdapter(this);
                customerRcv.setItemAnimator(new DefaultItemAnimator());
                customerRcv.setAdapter(adapter);
                if (flag == 0) {
                    emptyDtxv.setText("Loading ..");
                } else {
                    defSetText(emptyDtxv, "No items in your feed");
                }
            }
            // Reached only if nothing above threw, so a failed call does not advance the
            // first-call check.
            flag++;
        } catch (Exception e) {
            // Failures only log the message, and the RecyclerView keeps whatever adapter it
            // already had.
            LogUtils.LOGD("exception", "FF  setAdapter " + e.getMessage());
        }

    }

    /**
     * Apart from stopping the refresh spinner, only success events are handled. A paged event
     * appends to the shown list. Any other success event rebuilds the adapter through setAdapter.
     */
    @Subscribe
    @Override
    public void onNotifyEvent(NotifyEvent event) {
        // The isValid guard covers an event that arrives before swipeLay has been found.
        if (isValid(swipeLay)) {
            if (swipeLay.isRefreshing()) {
                swipeLay.setRefreshing(false);
            }
        }
        if (event.isSuccess) {

            LogUtils.LOGD("SAMSAD LOG", "FF onNotifyEvent");
            if (event.isPaged) {
                if (isValid(NetworkService.listCustomer1Paged)) {
                    // A page is appended only while the shared model, customerAlllist and the
                    // RecyclerView all pass their checks. A page that arrives when customerAlllist
                    // fails isValidSize is dropped without a notify.
                    if (isValid(NetworkService.customerList) && isValidSize(customerAlllist) && isValid(customerRcv)) {
                        ArrayList<MCustomerList.Results> resultsList = NetworkService.listCustomer1Paged.getResultsList();
                        isLoading = false;
                        if (isValid(resultsList)) {
                            // New rows are appended to customerAlllist, and the whole data set is
                            // reported as changed instead of just the inserted range.
                            customerAlllist.addAll(resultsList);

                            adapter.notifyDataSetChanged();
                            LogUtils.LOGD("layerutils", "MF customerlist paged list " + resultsList.size());
                            // The page's results are written back into the page model and then
                            // passed to customerList.addResults, so a later non-paged rebuild
                            // reads them from the shared model.
                            NetworkService.listCustomer1Paged.setResults(resultsList);
                            NetworkService.customerList.addResults(NetworkService.listCustomer1Paged.getResults());
                        } else {
                            // Here resultsList failed isValid. The null check keeps addAll from
                            // throwing NullPointerException, and a non-null list that failed
                            // isValid is still appended.
                            if (resultsList != null) {
                                customerAlllist.addAll(resultsList);
                            }
                            adapter.notifyDataSetChanged();
                            NetworkService.customerList.addResults(NetworkService.listCustomer1Paged.getResults());
                        }
                    }
                } else {
                    // With no paged model, the adapter is only asked to redraw.
                    adapter.notifyDataSetChanged();
                }

            } else {
                // Any success without isPaged rebuilds the adapter from scratch through
                // setAdapter.
                setAdapter();
            }
        }

    }

    /**
     * Finds the toolbar views and customerRcv. It shows only the back arrow and the customers
     * title, and tapping the left area closes the screen.
     */
    private void onSetActionBar() {
        try {
            actionBarTopLlay = (LinearLayout) findViewById(R.id.action_bar_top_llay);
            bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
            leftLlay = (LinearLayout) findViewById(R.id.left_llay);
            backImv = (DeviceFitImageView) findViewById(R.id.back_imv);
            leftTxv = (MainTextView) findViewById(R.id.left_txv);
            titleTxv = (MainTextView) findViewById(R.id.title_txv);
            rightLlay = (LinearLayout) findViewById(R.id.right_llay);
            rightTxv = (MainTextView) findViewById(R.id.right_txv);
            rightImv = (DeviceFitImageView) findViewById(R.id.right_imv);
            customerRcv = (RecyclerView) findViewById(R.id.customers_rcv);

            rightImv.setVisibility(View.INVISIBLE);
            rightTxv.setVisibility(View.INVISIBLE);
            rightLlay.setVisibility(View.INVISIBLE);
            leftTxv.setVisibility(View.INVISIBLE);
            backImv.setVisibility(View.VISIBLE);
            titleTxv.setVisibility(View.VISIBLE);
            defSetText(titleTxv, getResources().getString(R.string.my_customers));
            backImv.setImageDrawable(getResources().getDrawable(R.drawable.backarrow));
            leftLlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerListActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


@Override
    public void onAlertTypeEvent(AlertTypeEvent event) {

    }

    /**
     * Otto subscriber that callchatEventListner also calls directly. It returns early when the
     * two-argument isValid rejects event.mpacifyer, and otherwise starts a chat with it.
     * Exceptions are logged, not rethrown.
     */
    @Subscribe
    public void onChatEvent(ChatEvent event) { try{
        LogUtils.LOGD("session","CPA onCallEvent called ");
        if(!isValid(event.mpacifyer,"Network Error")){
            return;
        }
        startChat(event.mpacifyer);
    }catch (Exception e){
        LogUtils.LOGD("session","CPA ChatEvent exce "+e.getMessage());
    }

    }
    /**
     * Only chat clicks act: they go to onChatEvent. Call clicks, errors and exceptions are
     * ignored.
     */
    public CallChatEventListner callchatEventListner = new CallChatEventListner() {
        @Override
        public void onCallEventClick(CallEvent callEvent) {

        }

        @Override
        public void onChatEventClick(ChatEvent chatEvent) {
            onChatEvent(chatEvent);

        }

        @Override
        public void onError(String message) {

        }

        @Override
        public void onException(Exception e) {

        }
    };

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }


    /**
     * Delivered on the main thread by greenrobot EventBus, so it can touch views directly. Nothing
     * happens unless isShowDialogs returns true.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(InternetConnectionEvent internetConnectionEvent){
        try {
            if (isValid(internetConnectionEvent)) {
                if (isShowDialogs()) {
                    if (!internetConnectionEvent.isConnected()) {
                        // A lost connection shows an alert. Its click listener hides the progress
                        // and status views and then calls finishAffinity, which finishes this
                        // activity and the ones below it in the task.
                        setAlertStatusInWhiteNoInternet("No Internet connection!", "Please turn on internet connection to continue.", "Exit", "Ok",  new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideProgress();
                                hideStatus2();
                                finishAffinity();
                            }
                        });

                     } else {
                        // A restored connection just dismisses the progress and status views that
                        // the alert path may have shown.
                        hideProgress();
                        hideStatus2();
                    }
                 }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the register call in onStart, so connectivity events reach this screen only
        // while it is started.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

    }
    @Override
    public void onSetValues() throws Exception {

    }

}
