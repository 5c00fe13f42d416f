/*
 * Turns entity objects into Android ContentValues for writing to the local database, with one
 * mapper per entity kind. Each method makes a fresh ContentValues, fills it inside run so every
 * put targets it, and returns it; no state is kept between calls. Keys are column names, mostly
 * literals, with mapForm taking several from FormsColumn. Nested data such as contacts, questions
 * and GPS becomes JSON text through SPJsonWriter, and date-times become text through DateTimeUtil.
 * Some nullable fields are left out rather than stored as null.
 */
package com.brabetix.core.data.local

import android.content.ContentValues
import com.brabetix.core.data.entity.Anketa
import com.brabetix.core.data.entity.AnketaTemplate
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.PriceScan
import com.brabetix.core.data.entity.PriceScanTemplate
import com.brabetix.core.data.entity.RestPeriod
import com.brabetix.core.data.entity.extended.AnketaTipEnum
import com.brabetix.core.data.entity.extended.PriceScanStavka
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.SPJsonWriter

class DatabaseWriter {

    /**
     * napomena and kontakt are put only when non-null. Every other Lokacija field is put as given,
     * so a null in one of those fields is stored as null.
     */
    fun mapPlace(place: Lokacija): ContentValues {
        val data = ContentValues()

        data.run {
            put("id", place.id)
            put("adresa1", place.adresa1)
            put("nacinPlacanjaId", place.nacinPlacanjaId)
            place.napomena?.let { put("napomena", it) }
            put("naziv", place.naziv)
            put("nazivKupac", place.nazivKupac)
            put("search", place.search)
            put("sifra", place.sifra)
            put("sifraKupac", place.sifraKupac)
            put("sort", place.sort)
            put("aktivan", place.aktivan)
            put("blokiran", place.blokiran)
            put("rabat", place.rabat)
            put("rokPlacanja", place.rokPlacanja)
            put("statusKupcaId", place.statusKupcaId)
            put("tags", place.tags)
            put("cjenikId", place.cjenikId)
            put("adresaKupac", place.adresaKupac)
            put("territoryId", place.territoryId)
            put("latitude", place.latitude)
            put("longitude", place.longitude)
            put("s3URL", place.s3URL)
            put("placeId", place.placeId)
            put("attributions", place.attributions)
            put("status", place.status)
            put("isDirectlyAssignedToMe", place.isDirectlyAssignedToMe)
            put("accountId", place.accountId)
            // The contact JSON is built with the place's own latitude and longitude, so the stored
            // kontakt text changes when the coordinates do.
            place.kontakt?.let { contact ->
                put(
                    "kontakt", SPJsonWriter.contactToJson(
                        contact,
                        place.latitude,
                        place.longitude
                    )
                )
            }
        }

        return data
    }

    /**
     * Builds one place–file link row per call; nothing here checks for duplicate pairs.
     */
    fun mapPlaceFiles(placeId: String, fileId: String): ContentValues {
        val data = ContentValues()

        data.run {
            put("placeId", placeId)
            put("fileId", fileId)
        }

        return data
    }

    fun mapPriceScanTemplate(input: PriceScanTemplate): ContentValues {
        val data = ContentValues()
        data.run {
            put("id", input.id)
            put("naziv", input.naziv)
            put("sort", input.sort)
            put("aktivan", input.aktivan)
            put("koristiPredupis", input.koristiPredupis)
            put("dostupnaPolja", input.dostupnaPolja)
            // pitanja becomes a single JSON text column through
            // SPJsonWriter.anketaPitanjeArrayToJson, the same call that the item, template and
            // form mappers use.
            put("pitanja", SPJsonWriter.anketaPitanjeArrayToJson(input.pitanja))
        }
        return data
    }

    fun mapPriceScanStavka(input: PriceScanStavka): ContentValues {
        val data = ContentValues()
        data.run {
            put("id", input.id)
            put("priceScanId", input.priceScanId)
            put("proizvodSifra", input.proizvodSifra)
            put("proizvodNaziv", input.proizvodNaziv)
            put("sort", input.sort)
            put("napomena", input.napomena)
            put("prisutan", input.prisutan)
            put("cijena", input.cijena)
            put("promocija", input.promocija)
            put("zaliha", input.zaliha)
            put("rasprodan", input.rasprodan)
            put("udioNaPolici", input.udioNaPolici)
            put("udioNaPoliciPostotak", input.udioNaPoliciPostotak)
            // Written only when the list is non-null and non-empty, so an item with pitanja = []
            // gets no pitanja key at all, the same as an item with null.
            input.pitanja?.let { pitanja ->
                if (pitanja.isNotEmpty()) {
                    put("pitanja", SPJsonWriter.anketaPitanjeArrayToJson(input.pitanja))
                }
            }
        }
        return data
    }

    /**
     * Template rows reuse PriceScanStavka: its id goes to templateStavkaId, and priceScanId, the
     * answer fields and pitanja are not copied.
     */
    fun mapPriceScanStavkaTemplate(input: PriceScanStavka): ContentValues {
        val data = ContentValues()
        data.run {
            put("templateStavkaId", input.id)
            put("proizvodSifra", input.proizvodSifra)
            put("proizvodNaziv", input.proizvodNaziv)
            put("templateId", input.templateId)
            put("sort", input.sort)
            put("napomena", input.napomena)
        }
        return data
    }

    fun mapPriceScan(input: PriceScan): ContentValues {
        val data = ContentValues()
        data.run {
            put("id", input.id)
            put("datum", input.datum)
            put("lokacijaId", input.lokacijaId)
            put("projectId", input.projectId)
            put("templateId", input.templateId)
            put("status", input.status)
            put("naziv", input.naziv)
            // Stored as the text that DateTimeUtil.toISODateTime returns, while datum is put
            // unchanged.
            put("datumVrijeme", DateTimeUtil.toISODateTime(input.datumVrijeme))
            put("dostupnaPolja", input.dostupnaPolja)
            put("storno", input.storno)
            // A null gps leaves the key out instead of being serialized.
            if (input.gps != null) {
                put("gps", SPJsonWriter.gpsToJson(input.gps))
            }
            put("putnikId", input.putnikId)
            put("putnikNaziv", input.putnikNaziv)
        }
        return data
    }

    fun mapFormTemplate(input: AnketaTemplate): ContentValues {
        val data = ContentValues()
        data.run {
            put("id", input.id)
            put("naziv", input.naziv)
            put("description", input.description)
            // A sort equal to the text "null" is skipped just like a real null, so that string
            // never reaches the column.
            if (input.sort != null && input.sort != "null") {
                put("sort", input.sort)
            }
            put("aktivan", input.aktivan)
            put("koristiPredupis", input.koristiPredupis)
            put("uniDocVersion", input.uniDocVersion)
            put("tipAnkete",
                    when (input.tipAnkete) {
                        AnketaTipEnum.anketa -> 0
                        AnketaTipEnum.radniNalogInput -> 1
                        AnketaTipEnum.radniNalogOutput -> 2
                        AnketaTipEnum.extraInfo -> 3
                        AnketaTipEnum.globalnaAnketa -> 4
                        AnketaTipEnum.dokumentAnketa -> 5
                        else -> 0
                    }
            )
            put("pitanja", SPJsonWriter.anketaPitanjeArrayToJson(input.pitanja))
        }
        return data
    }

    fun mapForm(input: Anketa): ContentValues {
        val data = ContentValues()

        data.run {
            // FormsColumn.ID, PROJECT_ID, TEMPLATE_ID, STATUS, DESCRIPTION and GPS hold the same
            // strings that the other mappers write as literals, such as "id" and "gps".
            put(FormsColumn.ID, input.id)
            put("datum", input.datum)
            put("lokacijaId", input.lokacijaId)
            put(FormsColumn.PROJECT_ID, input.projectId)
            put(FormsColumn.TEMPLATE_ID, input.templateId)
            put(FormsColumn.STATUS, input.status)
            put("naziv", input.naziv)
            put(FormsColumn.DESCRIPTION, input.description)
            put("pitanja", SPJsonWriter.anketaPitanjeArrayToJson(input.pitanja))
            put("datumVrijeme", DateTimeUtil.toISODateTime(input.datumVrijeme))
            put("uniDocVersion", input.uniDocVersion)
            // putnikId, putnikNaziv and gps are left out when null, while extra and usingSurveys
            // are put as given.
            if (input.putnikId != null) put("putnikId", input.putnikId)
            if (input.putnikNaziv != null) put("putnikNaziv", input.putnikNaziv)
            if (input.gps != null) put(FormsColumn.GPS, SPJsonWriter.gpsToJson(input.gps))
            put("extra", input.extra)
            put("usingSurveys", input.usingSurveys)
        }

        return data
    }

    fun mapRestPeriod(restPeriod: RestPeriod): ContentValues {
        val data = ContentValues()

        data.run {
            // These keys start with a capital letter, unlike the camelCase keys of the other
            // mappers.
            put("RestPeriodRowId", restPeriod.restPeriodRowId)
            put("Name", restPeriod.name)
            put("TimeOffsetInMinutes", restPeriod.timeOffsetInMinutes)
            put("Message", restPeriod.message)
            put("DurationMinutes", restPeriod.durationMinutes)
            put("Paid", restPeriod.paid)
            put("Deleted", restPeriod.deleted)
        }

        return data
    }
}
