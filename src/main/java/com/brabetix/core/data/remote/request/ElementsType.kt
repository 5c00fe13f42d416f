/*
 * Each constant carries its JSON string in value, e.g. MODIFIED holds "Modified".
 */
package com.brabetix.core.data.remote.request

enum class ElementsType(val value: String) {
    MODIFIED("Modified"),
    INCLUDE_DELETED("IncludeDeleted")
}
