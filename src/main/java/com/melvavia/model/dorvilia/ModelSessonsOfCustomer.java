/*
 * Holds a list of MSessionDetailRoot entries in one array that callers can replace, read back as a
 * fresh ArrayList copy, or grow by appending. Both setters and addResults write the same field, so
 * whichever runs last decides the contents.
 */
package com.melvavia.model.dorvilia;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelSessonsOfCustomer {

    private MSessionDetailRoot[] results;

    public MSessionDetailRoot[] getResults() {
        return results;
    }

    /**
     * A null list is ignored and the previous array is kept, whereas the array overload stores
     * null.
     */
    public void setResults(ArrayList<MSessionDetailRoot> results) {
        if (results != null) {
            this.results = results.toArray(new MSessionDetailRoot[results.size()]);
        }
    }

    public ArrayList<MSessionDetailRoot> getResultsList() {
        ArrayList<MSessionDetailRoot> list = null;
        try {
            if (results != null) {
                list = new ArrayList(Arrays.asList(results));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Old entries stay first, so two held plus three passed gives five. With nothing held and null
     * passed, the result is an empty array, not null.
     */
    public void addResults(MSessionDetailRoot[] results) {
        ArrayList arrayList = new ArrayList();
        if (getResultsList() != null) {
            arrayList.addAll(getResultsList());
        }
        if (results != null) {
            arrayList.addAll(Arrays.asList(results));
        }
        this.results = (MSessionDetailRoot[]) arrayList.toArray(new MSessionDetailRoot[arrayList.size()]);
    }

    public void setResults(MSessionDetailRoot[] results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "ClassPojo [results = " + results + "]";
    }
}
