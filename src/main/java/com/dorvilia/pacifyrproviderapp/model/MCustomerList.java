/*
 * Stores customer Results as an array and offers list-based access around it. setResults and
 * addResults turn incoming lists or arrays into the stored array, while getResultsList hands back
 * a fresh ArrayList copy. Each Results carries an id, an average rating, a spending string and an
 * MUser.
 */
package com.dorvilia.pacifyrproviderapp.model;

import com.melvavia.model.dorvilia.MUser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class MCustomerList {

    private Results[] results;

    public Results[] getResults ()
    {
        return results;
    }

    /**
     * A null list is ignored and the existing array kept, whereas the array overload below stores
     * null as given.
     */
    public void setResults (ArrayList<Results> results) {
        if (results != null) {
            this.results = results.toArray(new Results[results.size()]);
        }
    }

    /**
     * Returns null rather than an empty list when no array is stored; otherwise it returns a new
     * list, so changes to that list never touch the stored array.
     */
    public ArrayList<Results> getResultsList() {
        ArrayList<Results> mResults = null;
        try {
            if (results != null) mResults = new ArrayList<>(Arrays.asList(results));
        } catch (Exception ignored) {
        }
        return mResults;
    }

    /**
     * Builds a new array holding the stored entries followed by the given ones: for example, 2
     * stored plus 3 passed gives 5, in that order. A null argument just recopies the stored
     * entries.
     */
    public void addResults(final Results[] results) {
        ArrayList<Results> tempResults = new ArrayList<>();
        if (getResultsList() != null) {
            tempResults.addAll(getResultsList());
        }
        if (results != null) {
            tempResults.addAll(Arrays.asList(results));
        }
        this.results = tempResults.toArray(new Results[tempResults.size()]);
    }

    public void setResults (Results[] results) {
        this.results = results;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [results = "+results+"]";
    }


    public class Results {
        private String id;
        private String averageRating;
        private String totalSpending;
        private MUser user;

        public Results() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAverageRating() {
            return averageRating;
        }

        public void setAverageRating(String averageRating) {
            this.averageRating = averageRating;
        }

        public MUser getUser() {
            return user;
        }

        public void setUser(MUser user) {
            this.user = user;
        }

        public String getTotalSpending() {
            return totalSpending;
        }

        public String getPrecisedTotalSpending() {
            // The "00.00" pattern pads to at least two integer digits and rounds to two decimals
            // using the default locale's symbols, so "5.5" becomes "05.50" and "123.456" becomes
            // "123.46". A null or non-numeric totalSpending throws instead.
            DecimalFormat df = new DecimalFormat("00.00");
            return df.format(Double.valueOf(totalSpending));
        }

        public void setTotalSpending(String totalSpending) {
            this.totalSpending = totalSpending;
        }

        @Override
        public String toString() {
            return "ClassPojo [id = " + id + ", averageRating = " + averageRating + ", user = " + user + ", totalSpending = " + totalSpending + "]";
        }
    }
}
