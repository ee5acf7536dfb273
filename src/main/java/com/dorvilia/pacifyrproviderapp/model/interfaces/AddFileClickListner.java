/*
 * Callback contract that passes a tapped view and its list position to a listener.
 */
package com.dorvilia.pacifyrproviderapp.model.interfaces;

import android.view.View;

public interface AddFileClickListner {

    public void onClick(View view, int position);
}
