/*
 * Callback with a single no-argument method, onLoadMore, that returns nothing.
 */
package com.melvavia.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
