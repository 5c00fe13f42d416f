/*
 * Three priority levels, each carrying its own display string.
 */
package com.brabetix.core.data.entity

enum class Priority(val value: String) {
    HIGH("High"),
    MEDIUM("Medium"),
    LOW("Low");
}
