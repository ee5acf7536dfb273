/*
 * Holds specialist entries as an array of the inner Results type, with the same replace, copy-out
 * and append operations as the other result wrappers in this package. Each Results carries strings
 * for id, title, image and timestamps plus a select flag, and prints as its title. Results is an
 * inner, non-static class, so creating one needs an enclosing ModelSpecialist, as in outer.new
 * Results().
 */
package com.melvavia.model.dorvilia;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelSpecialist {

    private Results[] results;

    public Results[] getResults() {
        return results;
    }

    public void setResults(ArrayList<ModelSpecialist.Results> results) {
        if (results != null) {
            this.results = results.toArray(new ModelSpecialist.Results[results.size()]);
        }
    }

    /**
     * Returns a new mutable ArrayList built from the array, so adding to or removing from it
     * leaves the held array unchanged. Returns null when no array is held, and also if copying
     * throws.
     */
    public ArrayList<ModelSpecialist.Results> getResultsList() {
        ArrayList<ModelSpecialist.Results> list = null;
        try {
            if (results != null) {
                list = new ArrayList(Arrays.asList(results));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Builds a fresh array of the held entries followed by the given ones, in that order. A null
     * argument just recopies what is held, and both null leaves an empty array.
     */
    public void addResults(ModelSpecialist.Results[] results) {
        ArrayList arrayList = new ArrayList();
        if (getResultsList() != null) {
            arrayList.addAll(getResultsList());
        }
        if (results != null) {
            arrayList.addAll(Arrays.asList(results));
        }
        this.results = (ModelSpecialist.Results[]) arrayList.toArray(new ModelSpecialist.Results[arrayList.size()]);
    }

    public void setResults(Results[] results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return results + " ";
    }

    public class Results {
        private String updatedAt;

        private String id;

        private String title;

        private String createdAt;

        private String image;

        /**
         * Is false until setSelect is called.
         */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String toString() {
            // Returns the title reference itself, so an entry with no title gives null rather than
            // text.
            return title;
        }
    }
}
