/*
 * Holds an MEmotion array called results; getResultsList returns a separate ArrayList copy, or
 * null when no array is set, and addResults extends it.
 */
package com.melvavia.model.dorvilia;

import java.util.ArrayList;
import java.util.Arrays;

public class MListNegativeEmotions {
    private MEmotion[] results;

    public MEmotion[] getResults() {
        return results;
    }

    public void setResults(MEmotion[] results) {
        this.results = results;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [results = "+results+"]";
    }

    /**
     * Ignores null, so existing results survive; setResults(MEmotion[]) instead stores whatever
     * array it gets, null included.
     */
    public void setResults(ArrayList<MEmotion> results) {
        if (results != null) {
            this.results = results.toArray(new MEmotion[results.size()]);
        }
    }

    public ArrayList<MEmotion> getResultsList() {
        if (this.results != null) {
            try {
                return new ArrayList<>(
                        Arrays.asList(this.results));
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Example: two existing entries plus three new ones give five, in that order; a null argument
     * just rebuilds the array from the current entries.
     */
    public void addResults(MEmotion[] MEmotions) {
        ArrayList<MEmotion> MEmotionList = new ArrayList<>();
        if (getResultsList() != null) {
            MEmotionList.addAll(this.getResultsList());
        }
        if (MEmotions != null) {
            MEmotionList.addAll(Arrays.asList(MEmotions));
        }
        this.results = MEmotionList.toArray(new MEmotion[MEmotionList
                .size()]);
    }
}
