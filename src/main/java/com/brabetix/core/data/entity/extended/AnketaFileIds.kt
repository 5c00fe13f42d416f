/*
 * Pairs a file id with an optional version id, Serializable for Java object serialization.
 */
package com.brabetix.core.data.entity.extended

import java.io.Serializable

data class AnketaFileIds(val versionId: String?, val id: String) : Serializable
