/*
 * Expandable help entry with a title and a list of titled URL entries. The two-argument
 * constructor starts with no title and an empty, modifiable list, while the four-argument one
 * keeps the caller's list reference.
 */
package com.brabetix.core.data.entity;

import java.util.ArrayList;
import java.util.List;

public class TipsAndTricksItem {

    public String title;
    public boolean expanded;

    public final long id;
    public final List<TipsAndTricksDetailsItems> tipsAndTricksDetailsItems;

    public TipsAndTricksItem(boolean expanded, long id) {
        this.expanded = expanded;
        this.id = id;
        this.tipsAndTricksDetailsItems = new ArrayList<TipsAndTricksDetailsItems>();
    }

    public TipsAndTricksItem(long id, String title, boolean expanded, List<TipsAndTricksDetailsItems> itemList) {
        this.id = id;
        this.title = title;
        this.expanded = expanded;
        this.tipsAndTricksDetailsItems = itemList;
    }

    /**
     * Immutable title and URL pair listed under an entry.
     */
    public static class TipsAndTricksDetailsItems {
        public final String title;
        public final String url;

        public TipsAndTricksDetailsItems(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
