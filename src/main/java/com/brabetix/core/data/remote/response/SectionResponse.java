/*
 * Gson target for a sections list, starting as an empty list, where each entry carries only an id
 * and a name.
 */
package com.brabetix.core.data.remote.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SectionResponse {

    @SerializedName("sections")
    public final List<Sections> sections;

    public SectionResponse() {
        this.sections = new ArrayList<>();
    }

    public static class Sections{

        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;
    }
}
