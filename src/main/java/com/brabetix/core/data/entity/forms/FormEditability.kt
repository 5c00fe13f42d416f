/*
 * Enumerates four form editability states; no values or behaviour are attached to them.
 */
package com.brabetix.core.data.entity.forms

enum class FormEditability {
    TEMPLATE_CHANGED,
    OTHER_REP,
    ALLOWED,
    UNKNOWN
}
