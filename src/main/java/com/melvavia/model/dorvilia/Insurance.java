package com.melvavia.model.dorvilia;

import java.util.List;

/**
 * An insurance entry of a provider's profile: the uploaded document file names.
 */
public class Insurance {

    private List<Object> documents;

    public List<Object> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Object> documents) {
        this.documents = documents;
    }
}
