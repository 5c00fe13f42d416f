/*
 * Contract that converts a SectionResponse into a list of TipsAndTricksItem entries;
 * implementations decide how null input is handled.
 */
package com.brabetix.core.data.remote.converter;

import com.brabetix.core.data.entity.TipsAndTricksItem;
import com.brabetix.core.data.remote.response.SectionResponse;

import java.util.List;

public interface SectionsAPIConverter {
    List<TipsAndTricksItem> convertToTipsAndTricksItem(SectionResponse sectionResponse);
}
