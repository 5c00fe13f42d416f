/*
 * Pairs a rest period name with one string holding its time and duration.
 */
package com.brabetix.core.data.entity

class RestPeriodHistoryItem(val name: String, val timeAndDuration: String)
