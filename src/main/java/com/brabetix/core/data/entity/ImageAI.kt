/*
 * Subclass of BasicActionData that adds no members of its own.
 */
package com.brabetix.core.data.entity

class ImageAI : BasicActionData()
