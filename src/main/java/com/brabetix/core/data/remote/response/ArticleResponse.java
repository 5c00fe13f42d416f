/*
 * Gson target for an article list. Each nested Article maps the JSON keys html_url to url and
 * section_id to sectionId, while id and name keep their names.
 */
package com.brabetix.core.data.remote.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleResponse {

    @SerializedName("articles")
    public final List<Article> articles;

    public ArticleResponse(List<Article> articles) {
        this.articles = articles;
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
    }
}
