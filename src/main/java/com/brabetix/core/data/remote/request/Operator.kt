/*
 * Comparison operators, each carrying a fixed string name in its value property.
 */
package com.brabetix.core.data.remote.request

enum class Operator(val value: String)
{
    MORE_THAN("MoreThan"),
    IS("Is")
}
