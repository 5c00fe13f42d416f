package com.brabetix.android.ui.filter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brabetix.core.data.entity.Territory;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Row of the territory tree in the new-place dialog, where a place can only be added to a
 * territory of the lowest level: territories with sub-territories are shown greyed.
 */
public class TerritoryDialogItemHolder extends TerritoryItemHolder {

    public TerritoryDialogItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, Territory territory) {
        View view = super.createNodeView(node, territory);
        int color = node.isLeaf() ? com.brabetix.core.R.color.black : com.brabetix.core.R.color.gray;
        binding.mainText.setTextColor(ContextCompat.getColor(context, color));
        return view;
    }
}
