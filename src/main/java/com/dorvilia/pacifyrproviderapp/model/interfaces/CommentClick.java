/*
 * Callback that hands a tapped comments entry to its listener.
 */
package com.dorvilia.pacifyrproviderapp.model.interfaces;

import com.dorvilia.pacifyrproviderapp.model.MComments;

public interface CommentClick {
    public void CommentCliked(MComments commentlist);
}
