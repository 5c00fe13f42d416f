/*
 * Builds SQLite query text for forms (Anketa templates and the forms filled from them), for price
 * scans (copying a scan with its items and listing template items with tag and search filters) and
 * for rest period history of a work diary. Each method escapes its string arguments through
 * escapeSqlValue before putting them inside quoted literals, while enum codes and numbers go in
 * unquoted. The class keeps no state beyond the SQL_UUID constant, and the caller runs each
 * returned string. The two copy queries take the same new scan id, so the copied items point at
 * the copied scan.
 */
package com.brabetix.core.data.local

import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.extended.AnketaTipEnum
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.StringHelper

/**
 * Stateless; every method only returns SQL text and never touches the database itself.
 */
class DatabaseQueryBuilder {

    companion object {
        /**
         * SQLite expression that yields a new random lowercase hex id in the dashed version-4 UUID
         * layout; being an expression, it is evaluated once per inserted row, so each copied item
         * gets its own id.
         */
        private const val SQL_UUID = "lower (hex( randomblob(4)) || '-' || hex( randomblob(2)) || '-' || '4' || substr( hex( randomblob(2)), 2) || '-' || substr('AB89', 1 + (abs(random()) % 4) , 1)  ||substr(hex(randomblob(2)), 2) || '-' || hex(randomblob(6)))"
    }

    /**
     * Get all active form templates of the given type, with the latest form for specified location id
     */
    fun anketaTemplateArrayListWithAnswersQuery(type: AnketaTipEnum, placeId: String): String {
        // The numeric code goes into the SQL unquoted, so it compares as a number against
        // tipAnkete.
        val tipAnkete = parseFormType(type)
        val placeId = escapeSqlValue(placeId)

        // The join keeps, per template, only the form at this location whose datumVrijeme equals
        // the latest one for that template; templates with no such form still appear with null
        // anketaId and pitanja2, and two forms sharing the latest time would both appear.
        return """
            SELECT AnketaTemplate.id, 
                   AnketaTemplate.naziv, 
                   Anketa.id              AS anketaId, 
                   AnketaTemplate.pitanja AS pitanja1, 
                   Anketa.pitanja         AS pitanja2 
            FROM   AnketaTemplate 
                   LEFT OUTER JOIN Anketa 
                                ON AnketaTemplate.id = Anketa.templateId 
                                   AND Anketa.lokacijaId = '$placeId' 
                                   AND Anketa.datumVrijeme = (SELECT Max(datumVrijeme) 
                                                              FROM   Anketa 
                                                              WHERE 
                                       AnketaTemplate.id = Anketa.templateId 
                                       AND Anketa.lokacijaId = '$placeId') 
            WHERE  AnketaTemplate.aktivan = 1 
                   AND AnketaTemplate.tipAnkete = $tipAnkete 
            ORDER  BY sort 
        """.trimIndent()
    }

    fun anketaTemplateArrayListQuery(
        placeId: String,
        type: AnketaTipEnum,
        templateId: String?,
        checkPermissions: Boolean
    ): String {
        val type = parseFormType(type)
        val placeId = escapeSqlValue(placeId)
        val templateId = templateId?.let { escapeSqlValue(it) }
        // Subquery b counts status 0 forms per template at the location as hasDraft; the outer
        // subquery groups all forms of the template at the location, so isSubmitted is their total
        // count whatever the status. A template row is joined only when that group's status is 0,
        // 1 or 2 and its putnikId is null or equal to the current configured putnikId; otherwise
        // anketaId, hasDraft and isSubmitted come back null.
        var query = """
            SELECT AnketaTemplate.id,
                   AnketaTemplate.naziv,
                   a.anketaId,
                   a.hasDraft,
                   a.isSubmitted
            FROM   AnketaTemplate
                   LEFT OUTER JOIN (SELECT anketaId AS anketaId,
                                           Anketa.naziv,
                                           Anketa.lokacijaId,
                                           Anketa.status,
                                           Anketa.putnikId,
                                           Anketa.templateId,
                                           hasDraft,
                                           Count(*) AS isSubmitted
                                    FROM   Anketa
                                           LEFT JOIN (SELECT id       AS anketaId,
                                                             naziv,
                                                             lokacijaId,
                                                             status,
                                                             putnikId,
                                                             templateId,
                                                             Count(*) AS hasDraft
                                                      FROM   Anketa
                                                      WHERE  lokacijaId = '$placeId'
                                                             AND status = 0
                                                      GROUP  BY templateId) b
                                                  ON Anketa.templateId = b.templateId
                                    WHERE  Anketa.lokacijaId = '$placeId'
                                    GROUP  BY Anketa.templateId) a
                                ON AnketaTemplate.id = a.templateId
                                   AND a.lokacijaId = '$placeId'
                                   AND a.status IN ( 0, 1, 2 )
                                   AND ( a.putnikId IS NULL
                                          OR a.putnikId = '${escapeSqlValue(ConfigHelper.getInstance().getPutnikId().toString())}' )
            WHERE  AnketaTemplate.tipAnkete = $type 
        """.trimIndent()

        // Without this check inactive templates of the type are listed too.
        if (checkPermissions) {
            query += " and AnketaTemplate.aktivan = 1 "
        }

        // An empty templateId is treated like null and adds no filter.
        if (!templateId.isNullOrEmpty()) {
            query += " AND AnketaTemplate.id = '$templateId' "
        }

        // Rows whose sort equals the text 'null' come first, then all rows are ordered by sort.
        query += " order by case AnketaTemplate.sort when 'null' then 0 else 1 end, AnketaTemplate.sort "

        return query
    }

    /**
     * Parse Form type into number form
     */
    private fun parseFormType(type: AnketaTipEnum): String {
        // Any enum value not matched below keeps the default code "0".
        var formType = "0"
        when (type) {
            AnketaTipEnum.anketa -> formType = "0"
            AnketaTipEnum.radniNalogInput -> formType = "1"
            AnketaTipEnum.radniNalogOutput -> formType = "2"
            AnketaTipEnum.extraInfo -> formType = "3"
            AnketaTipEnum.globalnaAnketa -> formType = "4"
            AnketaTipEnum.dokumentAnketa -> formType = "5"
        }
        return formType
    }

    /**
     * Escape a value for use inside a quoted SQL string literal
     */
    private fun escapeSqlValue(value: String): String {
        // All quoting of user-supplied values relies on StringHelper.sqlEscapeString.
        return StringHelper.sqlEscapeString(value)
    }

    /**
     * Copy price scan with temp status.
     */
    fun copyTempPriceScanQuery(oldPricescanId: String, newPricescanId: String): String {
        val oldPricescanId = escapeSqlValue(oldPricescanId)
        val newPricescanId = escapeSqlValue(newPricescanId)
        // Copies one scan row under the new id with today's date, the current ISO timestamp,
        // status '3' and storno 0, keeping location, template, name, stavke and dostupnaPolja.
        // Because of the inner join, nothing is inserted if the old scan's template is not in
        // PricescanTemplate.
        val query = """
            INSERT INTO PriceScan
                        (id,
                         datum,
                         lokacijaId,
                         templateId,
                         status,
                         naziv,
                         stavke,
                         datumVrijeme,
                         dostupnaPolja,
                         storno)
            SELECT '$newPricescanId',
                   '${DateTimeUtil.getDate(null)}',
                   PriceScan.lokacijaId,
                   PriceScan.templateId,
                   '3',
                   PriceScan.naziv,
                   PriceScan.stavke,
                   '${DateTimeUtil.toISODateTime(null)}',
                   PriceScan.dostupnaPolja,
                   0
            FROM   PriceScan
                   INNER JOIN PricescanTemplate
                           ON Pricescan.templateId = PricescanTemplate.id
            WHERE  PriceScan.id = '$oldPricescanId' 
            """.trimIndent()
        return query
    }

    fun copyTempPriceScanStavkaQuery(oldPricescanId: String, newPricescanId: String): String {
        val oldPricescanId = escapeSqlValue(oldPricescanId)
        val newPricescanId = escapeSqlValue(newPricescanId)
        // Each item of the old scan is inserted under the new scan id with a fresh SQL_UUID id;
        // product name and sort come from the matching template item, not from the old item. Items
        // whose product code has no template item for the scan's template are dropped by the inner
        // join.
        val query = """
            INSERT INTO PriceScanStavka
                        (id,
                         priceScanId,
                         proizvodSifra,
                         proizvodNaziv,
                         sort,
                         napomena,
                         prisutan,
                         cijena,
                         pitanja,
                         promocija,
                         zaliha)
            SELECT $SQL_UUID,
                   '$newPricescanId',
                   PriceScanStavka.proizvodSifra,
                   PricescanStavkaTemplate.proizvodNaziv,
                   PricescanStavkaTemplate.sort,
                   PriceScanStavka.napomena,
                   PriceScanStavka.prisutan,
                   PriceScanStavka.cijena,
                   PriceScanStavka.pitanja,
                   PriceScanStavka.promocija,
                   PriceScanStavka.zaliha
            FROM   PriceScanStavka
                   INNER JOIN Pricescan
                           ON PriceScanStavka.pricescanId = Pricescan.id
                   INNER JOIN PricescanStavkaTemplate
                           ON Pricescan.templateId = PricescanStavkaTemplate.templateId
                              AND PricescanStavka.proizvodSifra =
                                  PricescanStavkaTemplate.proizvodSifra
            WHERE  PriceScanStavka.priceScanId = '$oldPricescanId'  
        """.trimIndent()
        return query
    }

    /**
     * Price scan template items for specified price scan and template, filtered by tags and search text
     */
    fun priceScanStavkeTemplateArrayListQuery(
        priceScanId: String,
        templateId: String,
        tagsList: List<TagFilter>?,
        search: String?
    ): String {
        val priceScanId = escapeSqlValue(priceScanId)
        val templateId = escapeSqlValue(templateId)
        // One row per template item for the template; prisutan defaults to 0 and imaPodataka is 1
        // only when this scan already has an item for the product code. Rows whose product or
        // product group is missing or inactive are filtered out.
        var query = """
            SELECT DISTINCT PriceScanStavkaTemplate.id,
                            Products.title,
                            Products.tags                        AS tags,
                            PriceScanStavkaTemplate.proizvodSifra,
                            Ifnull (PriceScanStavka.prisutan, 0) AS prisutan,
                            PriceScanStavka.cijena,
                            PriceScanStavka.napomena,
                            PriceScanStavka.rasprodan,
                            PriceScanStavka.promocija            AS promocija,
                            CASE
                              WHEN PriceScanStavka.id IS NULL THEN 0
                              ELSE 1
                            END                                  AS imaPodataka
            FROM   PriceScanStavkaTemplate
                   LEFT OUTER JOIN Products
                                ON PriceScanStavkaTemplate.proizvodSifra = Products.KEY
                   LEFT OUTER JOIN PriceScanStavka
                                ON PriceScanStavkaTemplate.proizvodSifra =
                                   PriceScanStavka.proizvodSifra
                                   AND PriceScanStavka.priceScanId = '$priceScanId'
                   LEFT OUTER JOIN ProductGroups
                                ON ProductGroups.id = Products.productGroupRowId
            WHERE  PriceScanStavkaTemplate.templateId = '$templateId'
                   AND Products.active = 1
                   AND ProductGroups.active = 1 
        """.trimIndent()

        // Each tag filter appends its own "and (...)" clause, so a product must match every
        // filter.
        if (!tagsList.isNullOrEmpty()) {
            for (tagFilter in tagsList) {
                query += tagsLokacijaWherePart(tagFilter.naziv, "Products.tags")
            }
        }

        // Example: search "Cola Zero" becomes "cola zero" and yields "(Products.key like '%cola
        // zero%' OR Products.titleSearch like '%cola%') and (Products.key like '%cola zero%' OR
        // Products.titleSearch like '%zero%')", so the key is matched against the whole text and
        // the title against each word.
        if (!search.isNullOrEmpty()) {
            val temp = search.lowercase()
            val escapedSearch: String = StringHelper.sqlEscapeString(temp)!!

            val strSearch = StringBuilder()
            // dropLastWhile removes only trailing empty pieces; a double space in the middle still
            // gives an empty fragment, whose title match is '%%'.
            val searchFragments = escapedSearch.split(Regex(" ", RegexOption.IGNORE_CASE)).dropLastWhile { it.isEmpty() }
            var operator = ""

            for (searchFragment in searchFragments) {
                strSearch.append(operator)
                    .append("(Products.key like '%" + escapedSearch + "%' OR Products.titleSearch like '%")
                    .append(searchFragment).append("%')")
                if (operator == "") {
                    operator = " and "
                }
            }

            // The ORDER BY must follow the search clauses, so it is appended last in both
            // branches.
            query += " and $strSearch" + " order by PriceScanStavkaTemplate.sort"
        } else {
            query += " order by PriceScanStavkaTemplate.sort "
        }

        return query
    }

    /**
     * Returns at most one template item id that passes the active and tag filters, which lets the
     * caller test whether any exists without loading the list.
     */
    fun priceScanStavkeTemplateArrayListQueryOnlyOne(
        templateId: String,
        tagsList: List<TagFilter>?
    ): String {
        val templateId = escapeSqlValue(templateId)
        var query = """
            SELECT PriceScanStavkaTemplate.id
            FROM   PriceScanStavkaTemplate
                   LEFT OUTER JOIN Products
                                ON PriceScanStavkaTemplate.proizvodSifra = Products.KEY
                   LEFT OUTER JOIN Cjenik
                                ON Cjenik.sifra = Products.KEY
                   LEFT OUTER JOIN PriceScanStavka
                                ON PriceScanStavkaTemplate.proizvodSifra =
                                   PriceScanStavka.proizvodSifra
                   LEFT OUTER JOIN ProductGroups
                                ON ProductGroups.id = Products.productGroupRowId
            WHERE  PriceScanStavkaTemplate.templateId = '$templateId'
                   AND Products.active = 1
                   AND ProductGroups.active = 1 
        """.trimIndent()

        if (!tagsList.isNullOrEmpty()) {
            for (tagFilter in tagsList) {
                query += tagsLokacijaWherePart(tagFilter.naziv, "Products.tags")
            }
        }
        // LIMIT 1 has to come after every WHERE clause, so it is appended last.
        query += " LIMIT 1"

        return query
    }

    /**
     * Available where part in queries for tags filter
     */
    private fun tagsLokacijaWherePart(tags: String, tagsColumnName: String): String {
        // Example: tags "red, big" on column Products.tags gives "and ((',' || Products.tags ||
        // ',' like '%,red,%') and (',' || Products.tags || ',' like '%,big,%')) "; wrapping the
        // column in commas makes each tag match a whole comma-separated entry, so "red" does not
        // match "reddish".
        var where = ""
        if (!StringHelper.isNullOrEmpty(tags)) {
            val parts: String = StringHelper.sqlEscapeString(tags)
            val strSearch = StringBuilder()
            // The tag string is split on comma plus space, while each fragment is matched between
            // bare commas in the column.
            val searchFragments = parts.split(Regex(", ", RegexOption.IGNORE_CASE)).dropLastWhile { it.isEmpty() }
            var operator = ""

            for (searchFragment in searchFragments) {
                strSearch.append(operator)
                    .append("(',' || ").append(tagsColumnName).append(" || ',' like '%,")
                    .append(searchFragment).append(",%')")
                if (operator == "") {
                    operator = " and "
                }
            }
            val clause = strSearch.toString()
            // A tags value such as ", " splits into empty pieces that dropLastWhile removes, so no
            // clause is built and an empty string is returned.
            if (clause.isNotEmpty()) {
                where = "and ($strSearch) "
            }
        }
        return where
    }

    /**
     * Return all products for specified price scan
     */
    fun priceScanStavkeArrayListQuery(priceScanId: String): String {
        val priceScanId = escapeSqlValue(priceScanId)
        // Reads the scan's own items, using the name stored on each item, in the sort order saved
        // with them.
        val query = """
            SELECT PriceScanStavka.id,
                   PriceScanStavka.proizvodNaziv AS title,
                   PriceScanStavka.proizvodSifra,
                   PriceScanStavka.prisutan,
                   PriceScanStavka.cijena,
                   PriceScanStavka.napomena,
                   PriceScanStavka.rasprodan,
                   PriceScanStavka.promocija
            FROM   PriceScanStavka
            WHERE  PriceScanStavka.priceScanId = '$priceScanId'
            ORDER  BY PriceScanStavka.sort 
        """.trimIndent()
        return query
    }

    /**
     * LEFT JOIN keeps history rows whose RestPeriod is missing, with null offset, message and paid
     * fields.
     */
    fun restPeriodHistoryForDiaryId(diaryRowId: String): String {
        val diaryRowId = escapeSqlValue(diaryRowId)
        return """
            SELECT RestPeriodHistory.*, 
                   RestPeriod.TimeOffsetInMinutes, 
                   RestPeriod.Message,
                   RestPeriod.Paid
            FROM   RestPeriodHistory 
                   LEFT JOIN RestPeriod 
                          ON RestPeriodHistory.RestPeriodRowId = RestPeriod.RestPeriodRowId 
            WHERE  DnevnikRadaRowId = '$diaryRowId'
        """.trimIndent()
    }

    /**
     * Example: workTimeMinutes 240 keeps rest periods whose TimeOffsetInMinutes is at most 240;
     * rows with no matching RestPeriod have a null offset, fail the comparison and are dropped.
     */
    fun allowedRestPeriodHistoryForDiaryId(diaryRowId: String, workTimeMinutes: Long): String {
        val diaryRowId = escapeSqlValue(diaryRowId)
        return """
            SELECT RestPeriodHistory.*, 
                   RestPeriod.TimeOffsetInMinutes, 
                   RestPeriod.Message,
                   RestPeriod.Paid
            FROM   RestPeriodHistory 
                   LEFT JOIN RestPeriod 
                          ON RestPeriodHistory.RestPeriodRowId = RestPeriod.RestPeriodRowId 
            WHERE  DnevnikRadaRowId = '$diaryRowId'
                   AND TimeOffsetInMinutes <= $workTimeMinutes
        """.trimIndent()
    }

    /**
     * Same join as the diary query, but picks a single history row by Id and omits
     * TimeOffsetInMinutes.
     */
    fun restPeriodHistoryById(id: String): String {
        val id = escapeSqlValue(id)
        return """
            SELECT RestPeriodHistory.*, 
                   RestPeriod.Message,
                   RestPeriod.Paid
            FROM RestPeriodHistory 
                   LEFT JOIN RestPeriod
                          ON RestPeriodHistory.RestPeriodRowId = RestPeriod.RestPeriodRowId
            WHERE Id = '$id'
        """.trimIndent()
    }

    /**
     * Returns only the history Id with the rest period offset, message and name.
     */
    fun restPeriodNotificationsForDiaryId(diaryRowId: String): String {
        val diaryRowId = escapeSqlValue(diaryRowId)
        return """
            SELECT RestPeriodHistory.Id, 
                   RestPeriod.TimeOffsetInMinutes, 
                   RestPeriod.Message, 
                   RestPeriod.Name
            FROM   RestPeriodHistory 
                   LEFT JOIN RestPeriod 
                          ON RestPeriodHistory.RestPeriodRowId = RestPeriod.RestPeriodRowId 
            WHERE  DnevnikRadaRowId = '$diaryRowId'
        """.trimIndent()
    }
}
