/*
 * One visibility rule: its type, the values it matches, and an optional entityId and operator.
 */
package com.brabetix.core.data.entity.forms

data class FormVisibilityCondition(
    var type: FormVisibilityType,
    var values: List<String>,
    var entityId: String?,
    var operator: OperatorType?,
    var visibilityId: String
)
