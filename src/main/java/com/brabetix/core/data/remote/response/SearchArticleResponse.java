/*
 * Gson target for article search results. The JSON results array lands in articles, which the
 * constructor starts as an empty list, and each nested Article adds a snippet.
 */
package com.brabetix.core.data.remote.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleResponse {

    /**
     * Has no SerializedName, so Gson maps it from a JSON key named query.
     */
    public String query;

    @SerializedName("results")
    public final List<Article> articles;

    public SearchArticleResponse() {
        this.articles = new ArrayList<>();
    }

    public static class Article {

        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;

        @SerializedName("html_url")
        public String url;

        @SerializedName("section_id")
        public long sectionId;

        @SerializedName("snippet")
        public String snippet;
    }
}
