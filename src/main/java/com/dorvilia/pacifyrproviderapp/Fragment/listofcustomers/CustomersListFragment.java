/*
 * Shows customers fetched page by page from the server's "search/customers" endpoint and lets the
 * user filter the loaded rows with a `SearchView`. `getCustomerLists` requests offset 0 when the
 * view is created. When the scroll listener calls `loadMoreItems`, `currentPage` advances by 10
 * and `loadNextPage` requests that offset. Both requests POST `initiatorId`, `country` and `skip`
 * with the stored access token. On success they append the results to the adapter and then either
 * add a loading footer or set `isLastPage`, based on the server's total count. `isLoading` and
 * `isLastPage` are shared with the scroll listener, and the fragment also serves as the adapter's
 * `EmptyListner`.
 */
package com.dorvilia.pacifyrproviderapp.Fragment.listofcustomers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvilia.pacifyrproviderapp.R;
import com.dorvilia.pacifyrproviderapp.event.NotifyEvent;
import com.dorvilia.pacifyrproviderapp.network.Auth;
import com.dorvilia.pacifyrproviderapp.network.GsonUtils;
import com.dorvilia.pacifyrproviderapp.utility.BaseFragment;
import com.melvavia.model.dorvilia.MUser;
import com.melvavia.network.UtilityNetworkService;
import com.melvavia.utils.PrefManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CustomersListFragment extends BaseFragment implements CustomersListAdapter.EmptyListner {
    private static final int PAGE_START = 0;
    /**
     * Holds the server's `totalCount`, a number of users rather than pages, and is compared with
     * `currentPage` + 10. It is static, so every instance shares it.
     */
    private static int TOTAL_PAGES;
    public Integer totalCount = 0;
    public List<MUser> PaginatedList;
    /**
     * Offset of the most recently requested page, stepped by 10 per page.
     */
    public int currentPage = 0;
    public int displayed_count = 0;
    private RecyclerView rcv_custome_list;
    private SearchView customerSearchView;
    private RelativeLayout empty_layout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set once a response shows nothing further to fetch; the scroll listener reads it through
     * `isLastPage()`.
     */
    private boolean isLastPage = false;
    /**
     * True from `loadMoreItems` until that page's response arrives, so scrolling cannot start a
     * second request meanwhile.
     */
    private boolean isLoading = false;
    private CustomersListAdapter mCustomersListAdapter;
    private LinearLayout searchLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSetValues(View view) throws Exception {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customerlist, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcv_custome_list = (RecyclerView) view.findViewById(R.id.rcv_custome_list);
        customerSearchView = (SearchView) view.findViewById(R.id.customerSearchView);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        // Runs before the query listener is attached, because `onQueryTextChange` uses the
        // adapter; it also sends the first request.
        prepareListAdapter();


        customerSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters only rows already loaded; no request is sent. Filtering also drops the
                // footer.
                mCustomersListAdapter.filter(newText);
                return false;
            }
        });

        customerSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the search view expands it for typing.
                customerSearchView.setIconified(false);
            }
        });


    }

    /**
     * Builds and shows the fragment's progress HUD, then resets `currentPage` to 0 before posting
     * the request.
     */
    private void getCustomerLists(String offset) {
        try {
            setLoading();
            showProgress();
            PrefManager prefManager = PrefManager.getInstance(getContext());
            String AccessTokenAtt = prefManager.getAccessToken();
            String setInitiatorId = prefManager.getUserID();
            String country = prefManager.getCountry();
            prefManager.getCompanyId();
            String _strURL = UtilityNetworkService.GLOBAL_URL + "search/customers";
            currentPage = 0;
            AjaxCallback requestCall = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    // The HTTP status code goes to `Auth.httpStatusFilter` before the body is
                    // examined.
                    Auth.httpStatusFilter(getActivity(), status.getCode());
                    try {
                        hideProgress();
                        if (isValid(json)) {
                            CustomerListObject customerListObject = GsonUtils.getInstance().gsonToCustomerListObject(json);
                            if (isValid(customerListObject)) {
                                // Example: with a total of 8, 0 + 10 < 8 is false, so no footer is
                                // added and `isLastPage` becomes true.
                                TOTAL_PAGES = customerListObject.getTotalCount();
                                empty_layout.setVisibility(View.GONE);
                                if (isValid(customerListObject.getResults())) {
                                    mCustomersListAdapter.addAll(customerListObject.getResults());
                                    // A footer is added only if the next offset is still below
                                    // totalCount.
                                    if (currentPage + 10 < TOTAL_PAGES) {
                                        mCustomersListAdapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                    }
                                    empty_layout.setVisibility(View.GONE);
                                } else {
                                    // Shows the empty view when the response has no results list;
                                    // the same happens when the body or its parse is null.
                                    empty_layout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                empty_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            empty_layout.setVisibility(View.VISIBLE);
                            hideProgress();
                        }
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            };

            try {
                AQuery _aQueryOrder = new AQuery(getContext());

                // The token is sent in an "AccessToken" header; `putOpt` skips null values, and
                // `skip` is sent as the string offset.
                requestCall.header("Content-Type", "application/json");
                requestCall.header("AccessToken", AccessTokenAtt);
                JSONObject jsonObject = new JSONObject();

                jsonObject.putOpt("initiatorId", setInitiatorId);
                jsonObject.putOpt("country", country);
                jsonObject.put("skip", offset);

                // AQuery posts asynchronously; `callback` runs when the response or failure
                // arrives.
                _aQueryOrder.post(_strURL, jsonObject, JSONObject.class, requestCall);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds no HUD of its own; the `hideProgress` in its callback affects whatever HUD the
     * fragment last built.
     */
    private void loadNextPage(String offset) {
        try {
            PrefManager prefManager = PrefManager.getInstance(getContext());
            String AccessTokenAtt = prefManager.getAccessToken();
            String setInitiatorId = prefManager.getUserID();
            String country = prefManager.getCountry();
            prefManager.getCompanyId();
            String _strURL = UtilityNetworkService.GLOBAL_URL + "search/customers";
            AjaxCallback requestCall = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    Auth.httpStatusFilter(getActivity(), status.getCode());
                    try {
                        hideProgress();
                        // The footer is removed before new rows are appended, so they follow the
                        // last real user instead of the placeholder.
                        mCustomersListAdapter.removeLoadingFooter();
                        // isLoading is cleared for every response, with or without results.
                        isLoading = false;
                        if (isValid(json)) {
                            CustomerListObject customerListObject1 = GsonUtils.getInstance().gsonToCustomerListObject(json);
                            if (isValid(customerListObject1)) {
                                empty_layout.setVisibility(View.GONE);
                                if (isValid(customerListObject1.getResults())) {
                                    mCustomersListAdapter.addAll(customerListObject1.getResults());
                                    // Paging ends once the next offset reaches totalCount. With
                                    // totalCount 30, a footer follows skip 10, and skip 20 marks the last page.
                                    if (currentPage + 10 < TOTAL_PAGES) {
                                        mCustomersListAdapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                    }
                                    empty_layout.setVisibility(View.GONE);
                                } else {
                                    // An empty page ends paging, even if the total count suggests
                                    // more.
                                    isLastPage = true;
                                }
                            } else {
                                // The offset is rolled back by 10 so the next scroll requests the
                                // same page again, e.g. a failed skip 20 leaves `currentPage` at
                                // 10.
                                currentPage -= 10;
                            }
                        } else {
                            currentPage -= 10;
                        }
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            };

            try {
                AQuery _aQueryOrder = new AQuery(getContext());

                requestCall.header("Content-Type", "application/json");
                requestCall.header("AccessToken", AccessTokenAtt);

                JSONObject jsonObject = new JSONObject();

                jsonObject.putOpt("initiatorId", setInitiatorId);
                jsonObject.putOpt("country", country);
                jsonObject.put("skip", offset);
                _aQueryOrder.post(_strURL, jsonObject, JSONObject.class, requestCall);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the recycler view with the paginated list of customers.
     */
    private void prepareListAdapter() {
        // Passing the Activity matters, because the adapter casts its context to Activity and
        // DorviliaActivity.
        mCustomersListAdapter = new CustomersListAdapter(getActivity(), this);
        rcv_custome_list.setAdapter(mCustomersListAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rcv_custome_list.setLayoutManager(mLayoutManager);
        rcv_custome_list.setItemAnimator(new DefaultItemAnimator());
        rcv_custome_list.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is set before the request, so the listener's `isLoading()` blocks
                // repeat calls while it is in flight.
                isLoading = true;
                currentPage += 10;
                loadNextPage(String.valueOf(currentPage));
            }

            @Override
            public int getTotalPageCount() {
                // Returns the total customer count, not a page count.
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        //load first page
        getCustomerLists("0");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching this fragment also finishes its hosting activity.
        getActivity().finish();
    }

    @Override
    @Subscribe
    public void onNotifyEvent(NotifyEvent message) {

    }

    @Override
    public void onResultEmpty(List<MUser> list) {
        if (isValid(list)) {
            if (isValid(list.size())) {
                empty_layout.setVisibility(View.GONE);
            } else {
                empty_layout.setVisibility(View.VISIBLE);
            }
        } else {
            empty_layout.setVisibility(View.VISIBLE);
        }

    }
}
