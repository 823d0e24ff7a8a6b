/*
 * Callback for a tapped row, given its view and adapter position.
 */
package com.fennemex.videos.ui.base;

import android.view.View;

public interface RecyclerItemClickListener {
    void onItemClickListener(View view, int position);
}
