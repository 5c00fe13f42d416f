/*
 * A mutable holder that bundles a document, its location, defaults, feature flags and labels so
 * they travel as one object; it has no logic of its own.
 */
package com.brabetix.android.ui.ordersnew.documentdetails

import com.brabetix.core.data.entity.CDefaults
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.util.DocFunctions
import java.util.ArrayList

class DocumentDetailsInitModel {
	/**
	 * Object references stay null and flags false until set, so readers must handle unset entries.
	 */
	var document: Dokument? = null
	var location: Lokacija? = null
	var cdefaults: CDefaults? = null
	var docFunctions: DocFunctions? = null
	var hasUnosDatumaDokument = false
	var hasRokoviPlacanja = false
	var isCustomOrderNumberActive = false
	var taxDocument = ""
	var vrstaTransakcijeName = ""
	var isEmailingEnabled = false
	var isGalleryEnabled = false
	var hasSignature = false
	var signatureFoto: Foto? = null
	var hasCamera = false
	var hasSd = false
	var customOrderNumberName: String = ""
	var tagFilter: ArrayList<TagFilter>? = null
	var hasOrderTags = false
}
