package com.dorvilia.pacifyrproviderapp.quickblox.fragments;

/**
 * Implemented by the activity hosting the incoming-call screen.
 */
public interface IncomeCallFragmentCallbackListener {
    void onAcceptCurrentSession();

    void onRejectCurrentSession();
}
