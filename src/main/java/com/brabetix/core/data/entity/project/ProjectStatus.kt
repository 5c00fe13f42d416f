package com.brabetix.core.data.entity.project

/**
 * Three project states, with ordinals following declaration order from UPCOMING.
 */
enum class ProjectStatus {
    UPCOMING,
    IN_PROGRESS,
    COMPLETED
}
