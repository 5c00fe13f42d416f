/*
 * Holds a product group's id, title, key, search title, sort key and active flag.
 */
package com.brabetix.core.data.entity;

public class ProductGroup {

    public String id;
    public String title;
    public String key;
    public String titleSearch;
    public String sort;
    public int active;

}
