package com.dorvilia.pacifyrproviderapp.Fragment.listofcustomers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvavia.model.dorvilia.MUser;

import java.util.List;

/**
 * Answer of POST search/customers: one page of customers and the total count.
 */
public class CustomerListObject {

    @SerializedName("results")
    @Expose
    private List<MUser> results;
    @SerializedName("totalCount")
    @Expose
    private int totalCount;

    public List<MUser> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
