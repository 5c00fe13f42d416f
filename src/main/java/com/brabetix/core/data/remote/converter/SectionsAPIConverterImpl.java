/*
 * Turns each section of a SectionResponse, in order, into a TipsAndTricksItem carrying its id and
 * name, false for the boolean argument and a fresh empty list.
 */
package com.brabetix.core.data.remote.converter;

import com.brabetix.core.data.entity.TipsAndTricksItem;
import com.brabetix.core.data.remote.response.SectionResponse;

import java.util.ArrayList;
import java.util.List;

public class SectionsAPIConverterImpl implements SectionsAPIConverter {
    @Override
    public List<TipsAndTricksItem> convertToTipsAndTricksItem(SectionResponse sectionResponse) {
        List<TipsAndTricksItem> result = new ArrayList<>();
        // A null response or an empty sections list gives an empty mutable list, never null.
        if (sectionResponse != null && sectionResponse.sections.size() > 0) {
            for (SectionResponse.Sections section : sectionResponse.sections) {
                TipsAndTricksItem tipsAndTricksItem = new TipsAndTricksItem(section.id, section.name, false, new ArrayList<>());
                result.add(tipsAndTricksItem);
            }
        }

        return result;
    }
}
