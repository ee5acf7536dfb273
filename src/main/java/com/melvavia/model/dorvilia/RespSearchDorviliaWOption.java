/*
 * Wraps search results as an array of MUser with replace, copy-out and append operations.
 * addResults rebuilds the array on every call, keeping earlier users ahead of newly added ones.
 */
package com.melvavia.model.dorvilia;

import java.util.ArrayList;
import java.util.Arrays;

public class RespSearchDorviliaWOption {
    public MUser[] getResults() {
        return results;
    }

    public void setResults(MUser[] results) {
        this.results = results;
    }

    /**
     * A null list leaves the current results untouched.
     */
    public void setResults(ArrayList<MUser> results) {
        if (results != null) {
            this.results = results.toArray(new MUser[results.size()]);
        }
    }

    public ArrayList<MUser> getResultsList() {
        ArrayList<MUser> list = null;
        try {
            if (results != null) {
                list = new ArrayList(Arrays.asList(results));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * With three held and two passed, the new array has five, with the held three first. When both
     * are null, an empty array replaces null.
     */
    public void addResults(MUser[] results) {
        ArrayList arrayList = new ArrayList();
        if (getResultsList() != null) {
            arrayList.addAll(getResultsList());
        }
        if (results != null) {
            arrayList.addAll(Arrays.asList(results));
        }
        this.results = (MUser[]) arrayList.toArray(new MUser[arrayList.size()]);
    }


    private MUser[] results;

    public RespSearchDorviliaWOption() {
    }

    @Override
    public String toString() {
        return "ClassPojo [results = " + results + "]";
    }
}
