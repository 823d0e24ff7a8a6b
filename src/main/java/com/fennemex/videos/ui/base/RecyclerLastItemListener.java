package com.fennemex.videos.ui.base;

/**
 * Told when a list binds its last row, so the next page can be fetched.
 */
public interface RecyclerLastItemListener {
    void onLastItem();
}
