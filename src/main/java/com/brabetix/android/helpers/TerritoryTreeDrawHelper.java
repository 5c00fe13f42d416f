/*
 * Builds an expandable territory tree inside a CardView from a flat Territory list and routes node
 * clicks to a listener. drawTerritoriesToView nests territories by matching each parentPath to a
 * node's path, marks each placed territory so it appears once, then attaches the tree view and
 * expands every node. A click blocks further clicks until setClickEnabledTerritory is called, and
 * deleteTerritoriesView clears the tree and the card.
 */
package com.brabetix.android.helpers;

import android.content.Context;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.brabetix.android.ui.filter.TerritoryDialogItemHolder;
import com.brabetix.android.ui.filter.TerritoryItemHolder;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.Territory;
import com.brabetix.core.util.StringHelper;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

public class TerritoryTreeDrawHelper {

    private AndroidTreeView treeView = null;
    private TreeNode root;
    private final TerritoryListener listener;
    private final boolean onlyLeafAreClickable;
    /**
     * Cleared by the node click handler; set again by setClickEnabledTerritory or after a rejected
     * branch click.
     */
    private boolean isClickEnabledTerritory = true;

    public TerritoryTreeDrawHelper(TerritoryListener listener, boolean onlyLeafAreClickable) {
        this.listener = listener;
        this.onlyLeafAreClickable = onlyLeafAreClickable;
    }

    public void deleteTerritoriesView(CardView cardViewTerritory) {
        if(treeView != null) {
            if(root != null && root.getChildren() != null) {
                // Goes from last child to first so each deletion does not shift the indexes still
                // to be visited.
                for(int i = root.getChildren().size() - 1; i >= 0; i--) {
                    root.deleteChild(root.getChildren().get(i));
                }

                treeView.removeNode(root);
            }
        }

        root = null;
        cardViewTerritory.removeAllViews();
    }

    /**
     * Recursively attaches each unplaced territory whose parentPath equals parent under
     * parentNode, then descends into its path. A territory with hasParent 0 and a parentPath other
     * than "/" goes straight under root instead. isAddedToView is never reset here, so drawing the
     * same objects again places none of them.
     */
    private void addTerritoriesToView(String parent, List<Territory> territories, TreeNode parentNode) {
        for (Territory territory : territories) {
            //Dodati sve teritorije koji pripadaju branchu se paddaju koji u pathu sadrže parrent path
            if (!territory.isAddedToView && !StringHelper.isNullOrEmpty(territory.parentPath)) {

                if(territory.parentPath.equals(parent)) {
                    territory.isAddedToView = true;
                    TreeNode tempChild = new TreeNode(territory);
                    parentNode.addChild(tempChild);

                    addTerritoriesToView(territory.path, territories, tempChild);

                } else if (territory.hasParent == 0 && !territory.parentPath.equals("/")) {

                    territory.isAddedToView = true;
                    TreeNode tempChild = new TreeNode(territory);
                    root.addChild(tempChild);
                    addTerritoriesToView(territory.path, territories, tempChild);
                }
            }
        }
    }

    public void drawTerritoriesToView(List<Territory> territories, CardView cardTerritoryTreeView, Context width, boolean isDialog) {
        root = TreeNode.root();
        // An empty list throws IndexOutOfBoundsException here. Children are matched to the first
        // territory's path but attached to root, so this node sits beside them rather than above
        // them, and dialogs remove it.
        TreeNode rootTemp = new TreeNode(territories.get(0));
        root.addChild(rootTemp);
        addTerritoriesToView(territories.get(0).path, territories, root);

        if(isDialog) {
            root.deleteChild(rootTemp);
        }

        treeView = new AndroidTreeView(width, root);
        treeView.setDefaultAnimation(true);

        if(isDialog) {
            treeView.setDefaultViewHolder(TerritoryDialogItemHolder.class);
        } else {
            treeView.setDefaultViewHolder(TerritoryItemHolder.class);
        }
        treeView.setUseAutoToggle(false);
        treeView.setUse2dScroll(true);
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);

        // In leaf-only mode a branch click shows a toast and unblocks clicks at once, whereas an
        // accepted click keeps them blocked until the caller re-enables them.
        treeView.setDefaultNodeClickListener((node, item) -> {
            if(this.isClickEnabledTerritory) {
                this.isClickEnabledTerritory = false;
                Territory tempTerritory = (Territory) item;
                if (onlyLeafAreClickable) {
                    if (node.isLeaf()) {
                        this.listener.doOnTerritoryItemClick(tempTerritory);
                    } else {
                        Toast.makeText(width, width.getString(R.string.places_added_only_to_lowest_level), Toast.LENGTH_SHORT).show();
                        this.isClickEnabledTerritory = true;
                    }
                } else {
                    this.listener.doOnTerritoryItemClick(tempTerritory);
                }
            }
        });
        cardTerritoryTreeView.addView(treeView.getView());
        treeView.expandAll();
    }

    public void setClickEnabledTerritory() {
        this.isClickEnabledTerritory = true;
    }

    public interface TerritoryListener {
        void doOnTerritoryItemClick(Territory item);
    }
}
