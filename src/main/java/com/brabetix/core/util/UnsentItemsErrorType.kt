/*
 * Three states for unsent items: none, unsent while offline, and unsent while online.
 */
package com.brabetix.core.util

enum class UnsentItemsErrorType {
	NO_ERRORS,
	HAS_UNSENT_ITEMS_NO_INTERNET,
	HAS_UNSENT_ITEMS_WITH_INTERNET
}
