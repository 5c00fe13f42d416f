/*
 * A plain bean for one catalogue product. Every field is a String except the active flag, and each
 * field has a getter and a setter with no logic in them. SpDbHelper.saveProduct writes all fields
 * but the local photo path to the Products table, and productFromRow reads them all back. Being
 * Serializable with only String and boolean fields, it can be serialized whole.
 */
package com.brabetix.core.data.entity;

/**
 * A product of the catalogue (the Products table).
 */
public class Product implements java.io.Serializable {

    /**
     * The Products key. saveProduct updates by it and inserts a row only when no stored row has
     * this id.
     */
    private String id;
    private boolean active;
    private String title;
    private String productGroupRowid;
    private String note;
    private String sort;
    /**
     * The product's code. The order screens join Products to price-list rows on key =
     * Cjenik.sifra, and getProducts matches search text against it together with the title.
     */
    private String key;
    private String titleSearch;
    /**
     * The barcode that getEanFromBarcode and getEanFromProduct read. A scan matches it as given,
     * without its first digit, or with a leading 0 added.
     */
    private String ean;
    private String tags;
    private String imageFileName;
    private String imageThumbnailFileName;
    private String imageUrl;
    private String imageThumbnailUrl;
    /**
     * Where the product image was saved on the device. saveProduct leaves the stored value alone
     * and saveLocalProductImageUri writes it, so a product synced again keeps its downloaded
     * image.
     */
    private String localPhotoUri;
    private String categoryID;
    /**
     * Extra barcodes held as one string. getArtiklListView matches search text anywhere inside it
     * with like.
     */
    private String additionalBarcodes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductGroupRowid() {
        return productGroupRowid;
    }

    public void setProductGroupRowid(String productGroupRowid) {
        this.productGroupRowid = productGroupRowid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitleSearch() {
        return titleSearch;
    }

    public void setTitleSearch(String titleSearch) {
        this.titleSearch = titleSearch;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getImageThumbnailFileName() {
        return imageThumbnailFileName;
    }

    public void setImageThumbnailFileName(String imageThumbnailFileName) {
        this.imageThumbnailFileName = imageThumbnailFileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageThumbnailUrl() {
        return imageThumbnailUrl;
    }

    public void setImageThumbnailUrl(String imageThumbnailUrl) {
        this.imageThumbnailUrl = imageThumbnailUrl;
    }

    public String getLocalPhotoUri() {
        return localPhotoUri;
    }

    public void setLocalPhotoUri(String localPhotoUri) {
        this.localPhotoUri = localPhotoUri;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getAdditionalBarcodes() {
        return additionalBarcodes;
    }

    public void setAdditionalBarcodes(String additionalBarcodes) {
        this.additionalBarcodes = additionalBarcodes;
    }
}
