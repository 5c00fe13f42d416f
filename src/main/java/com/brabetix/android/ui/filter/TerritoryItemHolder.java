package com.brabetix.android.ui.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brabetix.android.databinding.TreeArrowHolderBinding;
import com.brabetix.core.data.entity.Territory;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Row of the territory tree in the filter screens: the territory's name, indented by its depth,
 * with an arrow on territories that have sub-territories.
 */
public class TerritoryItemHolder extends TreeNode.BaseNodeViewHolder<Territory> {

    private static final int INDENT_DP = 16;

    protected TreeArrowHolderBinding binding;

    public TerritoryItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, Territory territory) {
        binding = TreeArrowHolderBinding.inflate(LayoutInflater.from(context));
        binding.mainText.setText(territory.name);
        binding.arrow.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        int indent = (int) (Math.max(0, node.getLevel() - 1) * INDENT_DP * context.getResources().getDisplayMetrics().density);
        binding.getRoot().setPadding(indent, 0, 0, 0);
        return binding.getRoot();
    }

    /**
     * The arrow points down while the children are shown.
     */
    @Override
    public void toggle(boolean active) {
        if (binding != null) {
            binding.arrow.setRotation(active ? 90f : 0f);
        }
    }
}
