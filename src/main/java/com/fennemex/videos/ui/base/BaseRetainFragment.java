package com.fennemex.videos.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A BaseFragment that keeps its instance across configuration changes.
 */
public class BaseRetainFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
