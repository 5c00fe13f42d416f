package com.brabetix.android.ui;

import android.os.Bundle;

import com.brabetix.android.databinding.PagerFragmentActivityBinding;
import com.brabetix.core.ui.ProtoActivity;

/**
 * Base of the screens that page through fragments: it shows pager_fragment_activity, whose
 * ViewPager (id pager) the subclass fills with its adapter.
 */
public abstract class PagerFragmentActivity extends ProtoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PagerFragmentActivityBinding.inflate(getLayoutInflater()).getRoot());
    }
}
