/*
 * Builds tag lists for a tag-picking screen from tag names stored in the local database, and marks
 * the tags that are already chosen. Callers first get the chosen tags as a map keyed by tag name,
 * either from a location's comma-separated tag string or from a document's tags. They then pass
 * that map and a type code to getTags or getTagsRx, which share one private lookup-and-merge path.
 * The suspend functions run their database and config reads on the injected IO dispatcher.
 */
package com.brabetix.android.ui.tags

import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.Tagovi
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import io.reactivex.Single
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TagsModel : KoinComponent {

	private val dispatcher: BaseDispatcherProvider by inject()
	private val dbHandler: SpDbHelper by inject()
	private val configHelper: ConfigHelper by inject()

	/**
	 * Passes an empty search, so every selected tag ends up in the result, whether or not it is
	 * stored.
	 */
	suspend fun getTags(tagsSelected: HashMap<String, TagFilter>, tagsType: Int): ArrayList<TagFilter> = withContext(dispatcher.io) {
		return@withContext getTags(tagsSelected, "", tagsType)
	}

	fun getTagsRx(tagsSelected: HashMap<String, TagFilter>, search: String, tagsType: Int): Single<ArrayList<TagFilter>> {
		// Single.just takes an already computed value, so the database read runs on the caller's
		// thread as soon as this is called, not when the Single is subscribed.
		return Single.just(getTags(tagsSelected, search, tagsType))
	}

	private fun getTags(tagsSelected: HashMap<String, TagFilter>, search: String, tagsType: Int): ArrayList<TagFilter> {
		// tagsType selects the tag table; unknown types yield no stored tags
		val tags = when (tagsType) {
			0, 4 -> dbHandler.getTagovi("KUPACLOKACIJATAG", search)
			1 -> dbHandler.getTagovi("PROIZVODTAG", search)
			2 -> dbHandler.getTagovi("DOKUMENTTAG", search)
			3 -> dbHandler.getTagovi("FOTOTAG", search)
			else -> null
		}

		return mapSelectedTags(tags, tagsSelected, search)
	}

	/**
	 * Result order is stored tags first, then selected tags that are not stored. For example,
	 * stored [a, b] with selected {b, c} and an empty search gives a unselected, b selected, c
	 * selected.
	 */
	private fun mapSelectedTags(tags: Tagovi?, tagsSelected: HashMap<String, TagFilter>, search: String): ArrayList<TagFilter> {
		val tagsList = ArrayList<TagFilter>()
		if (tags?.tagoviList != null && tags.tagoviList.size > 0) {
			for (i in tags.tagoviList.indices) {
				val filter = TagFilter().apply {
					naziv = tags.tagoviList[i]
				}
				tagsList.add(filter)
			}
		}
		for (tF in tagsSelected.values) {
			var alreadyAdded = false
			for (t in tagsList) {
				// The name comparison is exact and case-sensitive.
				if (tF.naziv == t.naziv) {
					t.selected = true
					alreadyAdded = true
					break
				}
			}
			// A search filters only the appended, unstored tags; stored tags were already filtered
			// by the database query.
			if (!alreadyAdded && (search.isEmpty() || tF.naziv.contains(search))) {
				val filter = TagFilter().apply {
					naziv = tF.naziv
					selected = true
				}
				tagsList.add(filter)
			}
		}
		return tagsList
	}

	suspend fun getLocationTags(l: Lokacija?): HashMap<String, TagFilter> = withContext(dispatcher.io) {
		return@withContext hashMapOf<String, TagFilter>().apply {
			if (l?.tags?.isNotEmpty() == true) {
				// Pieces are not trimmed. A repeated name becomes a single map key.
				val localTags = l.tags.split(",")
				for (s in localTags) {
					val filter = TagFilter().apply {
						naziv = s
						selected = true
					}
					put(s, filter)
				}
			}
		}
	}

	suspend fun getLocationById(locationId: String): Lokacija = withContext(dispatcher.io) {
		return@withContext Lokacija.get(dbHandler, locationId)
	}

	suspend fun isEnableAddingNewTagOrderSummary(): Boolean = withContext(dispatcher.io) {
		return@withContext configHelper.canCreateOrderTag()
	}

	suspend fun isEnableAddingNewTagPhoto(): Boolean = withContext(dispatcher.io) {
		return@withContext configHelper.isCreateNewPhotoTag
	}

	suspend fun hasCopyTagsFromLocation(): Boolean = withContext(dispatcher.io) {
		return@withContext configHelper.hasCopyTagsFromLocation()
	}

	suspend fun getDocumentTags(documentId: String?): HashMap<String, TagFilter> = withContext(dispatcher.io) {
		// If no document is found, or it has no tags, the map is empty.
		val doc = dbHandler.getDokument(documentId)
		val tags = doc?.tags
		val documentTags = hashMapOf<String, TagFilter>()
		if (tags != null) {
			for (s in tags) {
				val filter = TagFilter()
				filter.naziv = s
				filter.selected = true
				documentTags[s] = filter
			}
		}

		return@withContext documentTags
	}
}
