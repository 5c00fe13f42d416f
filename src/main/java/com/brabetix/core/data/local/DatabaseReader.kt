/*
 * Turns the current row of an Android Cursor into app entities: locations, forms and their
 * templates, price scans and their items, rest period records and accounts. For feed comments it
 * builds a JSON payload instead. Each parse method reads only the row the cursor points at, so the
 * caller must position the cursor first and must have selected every column name the method asks
 * for. All column access goes through the top-level helpers at the end, which turn a name into an
 * index and map SQL NULL to null or a default. Columns holding JSON text go to SPJsonReader, and
 * most parse failures are only printed.
 */
package com.brabetix.core.data.local

import android.database.Cursor

import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.Anketa
import com.brabetix.core.data.entity.AnketaTemplate
import com.brabetix.core.data.entity.PriceScan
import com.brabetix.core.data.entity.PriceScanTemplate
import com.brabetix.core.data.entity.RestPeriodHistory
import com.brabetix.core.data.entity.RestPeriodNotification
import com.brabetix.core.data.entity.extended.AnketaTipEnum
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.data.entity.extended.PriceScanStavka
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.SPJsonReader
import com.brabetix.core.util.SPJsonWriter
import com.brabetix.core.util.StringHelper

import java.util.Date

import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent

/**
 * Has no fields; every method works only from its arguments, so one instance can be reused for any
 * cursor and any row.
 */
class DatabaseReader : KoinComponent {

    /**
     * NULL coordinates become 0.0 rather than null, and a NULL numberOfJobs becomes 0. The columns
     * read without a null fallback are expected to hold values.
     */
    fun parsePlaceListView(c: Cursor): LokacijaListView {

        val li = LokacijaListView()
        li.id = getStringByColumnName(c, "id")
        li.naziv = getStringByColumnName(c, "naziv")
        li.adresa = getStringByColumnName(c, "adresa1")
        li.napomena = getStringOrNullByColumnName(c, "napomena")
        li.nazivKupac = getStringByColumnName(c, "nazivKupac")
        li.latitude = getDoubleOrNullByColumnName(c, "latitude") ?: 0.0
        li.longitude = getDoubleOrNullByColumnName(c, "longitude") ?: 0.0
        li.numberOfJobs = getIntOrDefaultByColumnName(c, "numberOfJobs")
        li.accountThumbnailUrl = getStringOrNullByColumnName(c, "accountThumbnailUrl")
        li.accountName = getStringOrNullByColumnName(
            c,
            "accountName"
        )

        return li
    }

    /**
     * Reads columns named with a fic prefix, so the query must alias its comment columns to these
     * names. The flat comment object is built first and then wrapped.
     */
    fun parseFeedItemCommentToWrite(c: Cursor): JSONObject {
        val commentJson = JSONObject() // JSON za unos komentara
        commentJson.put("rowid", getStringByColumnName(c, "ficId"))
        commentJson.put("feedItemRowID", getStringByColumnName(c, "ficItemId"))

        // opcionalno activity (event) za koji se komentar veže
        val activityId = getStringOrNullByColumnName(c, "ficActivityId")
        // When the activity column is NULL or absent, the feedItemActivityRowID key is left out
        // entirely rather than written as null.
        if (activityId != null)
            commentJson.put("feedItemActivityRowID", activityId)

        commentJson.put("dateTimeLocal", getStringByColumnName(c, "ficDateTimeLocal"))
        commentJson.put("dateTimeUTC", getStringByColumnName(c, "ficDateTimeUTC"))

        commentJson.put("comment", getStringByColumnName(c, "comment"))
        commentJson.put("EmployeeName", getStringByColumnName(c, "userName"))

        // The returned object is the writer's json, with commentJson placed under the data key
        // next to a table entry of FeedItemComment.
        val writer = SPJsonWriter() // SP JSON
        writer.add("table", "FeedItemComment")
        writer.add("data", commentJson)

        return writer.json
    }

    /**
     * Fills a list row of the given DataType. Both spremljenoId and anketaId come from the
     * anketaId column, so they are equal, and both are null when that column is absent or NULL.
     */
    fun parseAnketaTransakcijaListView(
        c: Cursor,
        type: AnketaTransakcijaListView.DataType
    ): AnketaTransakcijaListView {
        val aetl: AnketaTransakcijaListView = AnketaTransakcijaListView()

        aetl.id = getStringByColumnName(c, "id")
        aetl.spremljenoId = getStringOrNullByColumnName(
            c,
            "anketaId"
        )
        aetl.anketaId = getStringOrNullByColumnName(c, "anketaId")
        aetl.naziv = getStringByColumnName(c, "naziv")
        aetl.type = type
        // hasDraft is 0 when NULL. isSubmitted below is true only for exactly 2, so NULL (read as
        // 0), 1 or 3 all give false.
        aetl.hasDraft = getIntOrDefaultByColumnName(
            c,
            "hasDraft"
        )
        // status 2 znači da je anketa predana
        aetl.isSubmitted = getIntOrDefaultByColumnName(
            c,
            "isSubmitted"
        ) == 2

        return aetl
    }

    /**
     * Writes into the passed template instead of returning a new one. If the pitanja column is
     * NULL, item.pitanja keeps whatever it already held. Nothing here catches errors, so any
     * exception from the question parser reaches the caller.
     */
    fun parseAnketaTemplate(item: AnketaTemplate, c: Cursor) {
        item.id = getStringByColumnName(c, "id")
        item.naziv = getStringByColumnName(c, "naziv")
        item.aktivan = getIntOrDefaultByColumnName(c, "aktivan")
        item.sort = getStringOrNullByColumnName(c, "sort")
        item.koristiPredupis = getIntOrDefaultByColumnName(c, "koristiPredupis")
        item.description = getStringOrNullByColumnName(c, "description")
        item.uniDocVersion = getIntOrDefaultByColumnName(c, "uniDocVersion")

        // Example: a stored 3 gives extraInfo. 0, NULL (read as 0) or any number outside 1 to 4,
        // such as 7, falls to anketa.
        when (getIntOrDefaultByColumnName(c, "tipAnkete")) {
            1 -> item.tipAnkete = AnketaTipEnum.radniNalogInput
            2 -> item.tipAnkete = AnketaTipEnum.radniNalogOutput
            3 -> item.tipAnkete = AnketaTipEnum.extraInfo
            4 -> item.tipAnkete = AnketaTipEnum.globalnaAnketa
            else -> item.tipAnkete = AnketaTipEnum.anketa
        }

        val pitanja = getStringOrNullByColumnName(c, "pitanja")
        if (pitanja != null)
            item.pitanja = SPJsonReader.parseAnketaQuestionArray(pitanja)
    }

    /**
     * Builds a form row of type ANKETA that can carry two question sets, from columns pitanja1 and
     * pitanja2.
     */
    fun parseFormListView(c: Cursor): AnketaTransakcijaListView {
        val ftl = AnketaTransakcijaListView()
        ftl.id = getStringByColumnName(c, "id")
        ftl.naziv = getStringByColumnName(c, "naziv")
        ftl.type = AnketaTransakcijaListView.DataType.ANKETA
        ftl.spremljenoId = getStringOrNullByColumnName(c, "anketaId")

        // Both question sets share one try block. If pitanja1 throws a JSONException, pitanja2 is
        // never read and stays at its default. Empty strings are skipped like NULL.
        try {
            var zanketaJSON = getStringOrNullByColumnName(c, "pitanja1")
            if (zanketaJSON != null && zanketaJSON.isNotEmpty())
                ftl.pitanja = SPJsonReader.parseAnketaQuestionArray(zanketaJSON)

            zanketaJSON = getStringOrNullByColumnName(c, "pitanja2")
            if (zanketaJSON != null && zanketaJSON.isNotEmpty())
                ftl.pitanja2 = SPJsonReader.parseAnketaQuestionArray(zanketaJSON)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ftl
    }

    /**
     * datumVrijeme goes to fromISODateTime through the non-null getter, so the row is expected to
     * have it. Optional text columns become null when missing or NULL.
     */
    fun parseForm(c: Cursor): Anketa {
        val anketa = Anketa()
        anketa.id = getStringByColumnName(c, "id") //SQLite
        anketa.naziv = getStringOrNullByColumnName(c, "naziv")
        anketa.datum = getIntOrDefaultByColumnName(c, "datum")
        anketa.datumVrijeme = DateTimeUtil.fromISODateTime(
            getStringByColumnName(
                c,
                "datumVrijeme"
            )
        )
        anketa.lokacijaId = getStringByColumnName(c, "lokacijaId")
        anketa.templateId = getStringByColumnName(c, "templateId")
        anketa.status = getIntOrDefaultByColumnName(c, "status")
        anketa.extra = getStringOrNullByColumnName(c, "extra")
        anketa.description = getStringOrNullByColumnName(c, "description")
        anketa.uniDocVersion = getIntOrDefaultByColumnName(c, "uniDocVersion")
        anketa.putnikId = getStringOrNullByColumnName(c, "putnikId")
        anketa.putnikNaziv = getStringOrNullByColumnName(c, "putnikNaziv")


        // An exception holding the row, template and location ids is logged, not thrown, so a form
        // without a name is still returned.
        if (anketa.naziv.isNullOrEmpty())
            BrabetixAnalytics.log(java.lang.Exception("From naziv null (parseForm) - ID: ${anketa.id} templateId: ${anketa.templateId} locationID: ${anketa.lokacijaId}"))

        // A gps value that fails to parse sets gps to null. A pitanja value that fails to parse
        // sets an empty list. A NULL column leaves the field at its default.
        var zAnketaJSON = getStringOrNullByColumnName(c, "gps")
        if (zAnketaJSON != null)
            try {
                anketa.gps = SPJsonReader.parseGPS(zAnketaJSON)
            } catch (e: JSONException) {
                anketa.gps = null
                e.printStackTrace()
            }

        zAnketaJSON = getStringOrNullByColumnName(c, "pitanja")
        if (zAnketaJSON != null)
            try {
                anketa.pitanja = SPJsonReader.parseAnketaQuestionArray(zAnketaJSON)
            } catch (e: JSONException) {
                anketa.pitanja = ArrayList()
                e.printStackTrace()
            }

        // projectId is assigned only when non-empty, so an empty or NULL column leaves the
        // entity's own value in place.
        val projectId = getStringOrNullByColumnName(c, "projectId")
        if (!StringHelper.isNullOrEmpty(projectId)) {
            anketa.projectId = projectId
        }

        return anketa
    }

    /**
     * sort and dostupnaPolja use the non-null getter here, while the scan item parser reads sort
     * as optional. A JSONException in the question schema leaves pitanja at its default.
     */
    fun parsePriceScanTemplate(c: Cursor): PriceScanTemplate {
        val pst = PriceScanTemplate()
        pst.id = getStringByColumnName(c, "id")
        pst.naziv = getStringByColumnName(c, "naziv")
        pst.sort = getStringByColumnName(c, "sort")
        pst.aktivan = getIntOrDefaultByColumnName(c, "aktivan")
        pst.koristiPredupis = getIntOrDefaultByColumnName(c, "koristiPredupis")
        pst.dostupnaPolja = getStringByColumnName(c, "dostupnaPolja")

        val pShema = getStringOrNullByColumnName(c, "pitanja")
        if (pShema != null) {
            try {
                pst.pitanja = SPJsonReader.parseAnketaQuestionArray(pShema)
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
        }
        return pst
    }

    /**
     * Mirrors parseForm, but it also reads dostupnaPolja and storno and has no question or project
     * fields.
     */
    fun parsePriceScan(c: Cursor): PriceScan {
        val ps = PriceScan()

        ps.id = getStringByColumnName(c, "id") //SQLite

        ps.naziv = getStringOrNullByColumnName(c, "naziv")
        ps.datum = getIntOrDefaultByColumnName(c, "datum")
        ps.datumVrijeme = DateTimeUtil.fromISODateTime(
            getStringByColumnName(
                c,
                "datumVrijeme"
            )
        )
        ps.lokacijaId = getStringByColumnName(c, "lokacijaId")
        ps.status = getIntOrDefaultByColumnName(c, "status")
        ps.templateId = getStringByColumnName(c, "templateId")
        ps.dostupnaPolja = getStringByColumnName(c, "dostupnaPolja")
        ps.storno = getIntOrDefaultByColumnName(c, "storno")
        ps.putnikId = getStringOrNullByColumnName(c, "putnikId")
        ps.putnikNaziv = getStringOrNullByColumnName(c, "putnikNaziv")

        if (ps.naziv.isNullOrEmpty())
            BrabetixAnalytics.log(java.lang.Exception("Price scan naziv null (parsePriceScan) - ID: ${ps.id} templateId: ${ps.templateId} locationID: ${ps.lokacijaId}"))

        // Unlike parseForm, a failed gps parse leaves ps.gps untouched instead of setting it to
        // null.
        val zPriceScanJSON = getStringOrNullByColumnName(c, "gps")
        if (zPriceScanJSON != null) {
            try {
                ps.gps = SPJsonReader.parseGPS(zPriceScanJSON)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return ps
    }

    /**
     * cijena and zaliha fall back to 0.0 when NULL. rasprodan is true only for exactly 1.
     */
    fun parsePriceScanStavka(c: Cursor): PriceScanStavka {
        val pss = PriceScanStavka()
        pss.id = c.getString(c.getColumnIndex("id"))
        pss.proizvodNaziv = getStringByColumnName(c, "proizvodNaziv")
        pss.proizvodSifra = getStringByColumnName(c, "proizvodSifra")
        pss.sort = getStringOrNullByColumnName(c, "sort")
        pss.prisutan = getIntOrDefaultByColumnName(c, "prisutan")
        pss.cijena = getDoubleOrDefaultByColumnName(c, "cijena")
        pss.napomena = getStringOrNullByColumnName(c, "napomena")
        pss.priceScanId = getStringOrNullByColumnName(c, "priceScanId")
        pss.promocija = getIntOrDefaultByColumnName(c, "promocija")
        pss.zaliha = getDoubleOrDefaultByColumnName(c, "zaliha")
        pss.rasprodan = getIntOrDefaultByColumnName(c, "rasprodan") == 1
        pss.udioNaPolici = getIntOrDefaultByColumnName(c, "udioNaPolici")
        pss.udioNaPoliciPostotak =
            getIntOrDefaultByColumnName(c, "udioNaPoliciPostotak")

        val pShema = getStringOrNullByColumnName(c, "pitanja")
        if (pShema != null) {
            try {
                pss.pitanja = SPJsonReader.parseAnketaQuestionArray(pShema)
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
        }

        return pss
    }

    /**
     * Builds a new scan item from a template row. The id is a fresh value from GuidUtil.newId on
     * every call, so two calls on the same row give two different ids. The template row's id is
     * not read.
     */
    fun parsePriceScanStavkaTemplate(c: Cursor): PriceScanStavka {
        val pss = PriceScanStavka()
        pss.id = GuidUtil.newId()
        pss.proizvodNaziv =
            getStringByColumnName(c, "proizvodNaziv")
        pss.proizvodSifra =
            getStringByColumnName(c, "proizvodSifra")
        pss.sort = getStringByColumnName(c, "sort")
        pss.prisutan = getIntOrDefaultByColumnName(c, "prisutan")
        pss.cijena = getDoubleOrDefaultByColumnName(c, "cijena")
        pss.napomena = getStringOrNullByColumnName(c, "napomena")

        pss.priceScanId = getStringOrNullByColumnName(c, "priceScanId")

        return pss
    }

    /**
     * The item name comes from a column aliased as title. cijena is read straight with getDouble,
     * with no NULL check.
     */
    fun parsePriceScanStavkaListView(c: Cursor): PriceScanStavkeListView {
        val psl = PriceScanStavkeListView()

        psl.id = getStringByColumnName(c, "id")
        psl.naziv = getStringByColumnName(c, "title")
        psl.proizvodSifra = getStringByColumnName(c, "proizvodSifra")
        psl.prisutan = getIntOrDefaultByColumnName(c, "prisutan")
        psl.cijena = c.getDouble(c.getColumnIndex("cijena"))
        psl.promocija = getIntOrDefaultByColumnName(c, "promocija")
        psl.napomena = getStringOrNullByColumnName(c, "napomena")

        return psl
    }
    
    /**
     * Expects PascalCase column names. Each date is parsed with fromServerISODateTime2 only when
     * its string is non-empty; otherwise it stays null.
     */
    fun parseRestPeriodHistory(c: Cursor): RestPeriodHistory {
        val id = getStringByColumnName(c, "Id")
        val restPeriodRowId = getStringByColumnName(c, "RestPeriodRowId")
        val dnevnikRadaRowId = getStringByColumnName(c, "DnevnikRadaRowId")
        val name = getStringByColumnName(c, "Name")
        val expectedDurationInMinutes = getIntOrDefaultByColumnName(c, "ExpectedDuration")
        val actualDurationInMinutes = getIntOrDefaultByColumnName(c, "ActualDuration")

        var dateTimeUtc: Date? = null
        val dateTimeUtcStr = getStringOrNullByColumnName(c, "DateTimeUtc")
        if (!dateTimeUtcStr.isNullOrEmpty()) {
            dateTimeUtc = DateTimeUtil.fromServerISODateTime2(dateTimeUtcStr)
        }
        var dateTimeLocal: Date? = null
        val dateTimeLocalStr = getStringOrNullByColumnName(c, "DateTimeLocal")
        if (!dateTimeLocalStr.isNullOrEmpty()) {
            dateTimeLocal = DateTimeUtil.fromServerISODateTime2(dateTimeLocalStr)
        }
        // Done and IsAccepted are true only for exactly 1, with NULL read as 0. Paid uses a
        // default of 1, so a NULL Paid column means paid.
        val done = getIntOrDefaultByColumnName(c, "Done") == 1
        val status = getIntOrDefaultByColumnName(c, "Status")
        val message = getStringOrNullByColumnName(c, "Message")
        val paid = getIntOrDefaultByColumnName(c, "Paid", 1) == 1
        val isAccepted = getIntOrDefaultByColumnName(c, "IsAccepted") == 1
        val offsetInMinutes = getIntOrDefaultByColumnName(c, "TimeOffsetInMinutes")

        // The arguments are positional and their order differs from the reading order above:
        // message comes before paid, and status after it. Reordering them would silently swap
        // same-typed values.
        return RestPeriodHistory(id, restPeriodRowId, dnevnikRadaRowId, name, dateTimeUtc, dateTimeLocal,
                expectedDurationInMinutes, actualDurationInMinutes, done, message,
                paid, status, isAccepted, offsetInMinutes)
    }

    /**
     * The Id column fills the notification's restPeriodRowId. The constructor takes the offset
     * before the message.
     */
    fun parseRestPeriodNotification(c: Cursor): RestPeriodNotification {
        val restPeriodRowId = getStringByColumnName(c, "Id")
        val message = getStringOrNullByColumnName(c, "Message")
        val offsetInMinutes = getIntOrDefaultByColumnName(c, "TimeOffsetInMinutes")
        val name = getStringOrNullByColumnName(c, "Name")

        return RestPeriodNotification(restPeriodRowId, offsetInMinutes, message, name)
    }

    /**
     * Read Accounts from cursor
     */
    fun parseAccounts(c: Cursor): Account {
        // active is true only when the column holds exactly 1. The last-modified time is kept as
        // the raw string, not parsed to a Date.
        val accountId = getStringByColumnName(c, "accountId")
        val name = getStringByColumnName(c, "name")
        val code = getStringOrNullByColumnName(c, "code")
        val active = getIntOrDefaultByColumnName(c, "active") == 1
        val thumbnailUrl = getStringOrNullByColumnName(c, "thumbnailUrl")
        val dateTimeLastModifiedUTC = getStringOrNullByColumnName(c, "dateTimeLastModifiedUTC")
        return Account(accountId, name, code, active, thumbnailUrl, dateTimeLastModifiedUTC)
    }
}

/**
 * Does not check for a missing column (index -1) or a NULL value, unlike the OrNull variant below.
 * Use it only for columns the query always returns.
 */
fun getStringByColumnName(c: Cursor, name: String): String {
    return c.getString(c.getColumnIndex(name))
}

/**
 * Returns null both when the column is absent from the query and when its value is NULL. This lets
 * shared parsers read optional columns that some queries leave out.
 */
fun getStringOrNullByColumnName(c: Cursor, name: String): String? {
    return if (c.getColumnIndex(name) < 0 || c.isNull(c.getColumnIndex(name))) {
        null

    } else {
        c.getString(c.getColumnIndex(name))
    }
}

/**
 * Unlike the string variant, it has no guard for a missing column; it maps only SQL NULL to null.
 */
fun getDoubleOrNullByColumnName(c: Cursor, name: String): Double? {
    val index = c.getColumnIndex(name)
    return if (c.isNull(index)) {
        null

    } else {
        c.getDouble(index)
    }
}

/**
 * Private to this file. A NULL value becomes the default, which is 0.0 unless a caller passes
 * another.
 */
private fun getDoubleOrDefaultByColumnName(c: Cursor, name: String, default: Double = 0.0): Double {
    val index = c.getColumnIndex(name)
    return c.isNull(index).let { if (it) null else c.getDouble(index) } ?: default
}

/**
 * Example: for Paid, a NULL value with a default of 1 returns 1, while a stored 0 returns 0. With
 * no default given, NULL returns 0.
 */
fun getIntOrDefaultByColumnName(c: Cursor, name: String, default: Int = 0): Int {
    val index = c.getColumnIndex(name)
    return c.isNull(index).let { if (it) null else c.getInt(index) } ?: default
}
