/*
 * Pager page that only inflates the forbidden-document layout and adds no behaviour of its own
 * beyond BaseFragment.
 */
package com.brabetix.android.ui.client.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabetix.android.R;
import com.brabetix.core.base.BaseFragment;

public class ForbiddenDocumentPagerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forbidden_document_pager, container, false);
    }
}
