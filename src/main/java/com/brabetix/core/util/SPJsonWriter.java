/*
 * Turns app entities (contacts, places, document items, survey questions, GPS fixes, photos,
 * e-mails, price scans, packaging) into org.json objects, arrays or strings for sending. Larger
 * converters delegate to smaller ones. A document item embeds its packaging and sequence rows, a
 * price-scan item embeds survey questions, and a multiphoto question embeds its photo answers and
 * categories. The instance form wraps one JSONObject; the photo, e-mail and account builders use
 * it to nest a "data" object inside an outer object that also carries "table" and "id". Most
 * private converters catch JSONException, print it and return null, so callers of the wrappers
 * must handle null results. anketaPitanjeArrayToJson also changes the questions it is given.
 */
package com.brabetix.core.util;

import android.util.Base64;

import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.Contact;
import com.brabetix.core.data.entity.Email;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.InternaNarudzbaStavka;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.extended.AnketaFile;
import com.brabetix.core.data.entity.extended.AnketaFileIds;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum;
import com.brabetix.core.data.entity.extended.DnevnikRadaDogadjajExtraData;
import com.brabetix.core.data.entity.extended.DokumentStavka;
import com.brabetix.core.data.entity.extended.DokumentStavkaSlijednost;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer;
import com.brabetix.core.data.entity.extended.Pakiranje;
import com.brabetix.core.data.entity.extended.PorukaDogadjajExtraData;
import com.brabetix.core.data.entity.extended.PriceScanStavka;
import com.brabetix.core.data.entity.extended.ProductCategory;
import com.brabetix.core.data.local.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializes entities to JSON for the server.
 */
public class SPJsonWriter {

	/**
	 * Public, so the upload builders can nest one writer's object as the "data" value of another
	 * writer.
	 */
	public final JSONObject json;

	public SPJsonWriter() {
		json = new JSONObject();
	}

	public void add(String key, Object value) throws Exception {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new Exception("SPJsonWriter error", e);
		}
	}

	/**
	 * Compact JSON text of the wrapped object, with no indentation.
	 */
	@Override
	public String toString() {
		return json.toString();
	}

	/*
	 * Contact
	 */
	public static String contactToJson(Contact contact, double defaultLatitude, double defaultLongitude) {
		// Returns null when building the object failed, so callers must check before sending.
		JSONObject jsonContact = contactToJSONObject(contact, defaultLatitude, defaultLongitude);
		if (jsonContact != null)
			return jsonContact.toString();
		else
			return null;
	}

	/**
	 * Coordinates fall back to the caller's defaults unless both stored values are non-zero. For
	 * example, latitude 45.8 with longitude 0 sends the defaults. Payment id is sent as JSON null
	 * when it is null, empty or the literal text "null"; otherwise it is sent unchanged. Returns
	 * null if any put fails.
	 */
	private static JSONObject contactToJSONObject(Contact contact, double defaultLatitude, double defaultLongitude) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("person", contact.person);
			obj.put("email", contact.email);
			obj.put("contactName", contact.contactName);
			obj.put("contactTitle", contact.contactTitle);
			obj.put("phone", contact.phone);
			obj.put("mobile", contact.mobile);
			obj.put("other", contact.other);
			obj.put("note", contact.note);

			obj.put("name", contact.name);
			obj.put("streetAddress", contact.streetAddress);
			obj.put("city", contact.city);
			obj.put("zip", contact.zip);
			obj.put("zipEx", contact.zipEx);
			obj.put("state", contact.state);
			obj.put("country", contact.country);
			obj.put("discount", contact.discount);
			obj.put("dueDate", contact.dueDays);

			if(contact.latitude != 0 && contact.longitude != 0){
				obj.put("gpsLatitude", contact.latitude);
				obj.put("gpsLongitude", contact.longitude);
			}
			else{
				obj.put("gpsLatitude", defaultLatitude);
				obj.put("gpsLongitude", defaultLongitude);
			}

			// The second null test is redundant after the first; the effective rule is null, empty
			// or "null" string gives JSON null.
			if (contact.paymentId == null || (contact.paymentId != null && (StringHelper.isNullOrEmpty(contact.paymentId) || contact.paymentId.equals("null"))))
				obj.put("paymentMethodId", JSONObject.NULL);
			else
				obj.put("paymentMethodId", contact.paymentId);

			obj.put("oib", contact.oib);
			obj.put("website", contact.webSite);
			// Goes through jsonNull, so an empty or "null" status also becomes JSON null.
			obj.put("statusKupcaId", jsonNull(contact.statusKupcaId));

			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the contact part with the place's own coordinates as fallback, then replaces "name"
	 * with the place name. Adds account and territory fields for a manually entered place. Passes
	 * on null if the contact part failed.
	 */
	public static JSONObject parseContactForManualPlace(Lokacija lokacija){
		try {
			JSONObject obj = contactToJSONObject(lokacija.kontakt, lokacija.latitude, lokacija.longitude);

			if(obj != null) {
				obj.put("name", lokacija.naziv);
				// Missing tags go as explicit JSON null rather than being left out of the object.
				obj.put("tags", (lokacija.tags == null) ? JSONObject.NULL : lokacija.tags);
				obj.put("accountID", lokacija.accountId);
				obj.put("accountCode", lokacija.accountCode);
				obj.put("territoryRowId", lokacija.territoryId);
			}

			return obj;
		}catch (JSONException e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same base as the manual-place variant, but adds the picked place's storage URL, place id and
	 * attributions instead of account fields.
	 */
	public static JSONObject parseContactForPlacePicker(Lokacija lokacija){
		try {
			JSONObject obj = contactToJSONObject(lokacija.kontakt, lokacija.latitude, lokacija.longitude);

			if(obj != null) {
				obj.put("name", lokacija.naziv);
				obj.put("tags", (lokacija.tags == null) ? JSONObject.NULL : lokacija.tags);
				obj.put("s3URL", lokacija.s3URL);
				obj.put("placeID", lokacija.placeId);
				obj.put("attributions", lokacija.attributions);
				obj.put("territoryRowId", lokacija.territoryId);
			}

			return obj;
		}catch (JSONException e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A null user yields an empty object, not null. If a put fails, the partly filled object is
	 * still returned.
	 */
	public static JSONObject putnikToJSONObject(CPutnik putnik) {
		JSONObject obj = new JSONObject();

		if (putnik == null)
			return new JSONObject();

		try {
			obj.put("id", putnik.id == null ? JSONObject.NULL : putnik.id);
			obj.put("avatarUrl", putnik.avatarUrl == null ? JSONObject.NULL : putnik.avatarUrl);
			obj.put("putnikPrefiks", putnik.putnikPrefiks == null ? JSONObject.NULL : putnik.putnikPrefiks);
			obj.put("putnik", putnik.putnik == null ? JSONObject.NULL : putnik.putnik);
			obj.put("tvrtka", putnik.tvrtka  == null ? JSONObject.NULL : putnik.tvrtka);
			obj.put("active", putnik.active);
			obj.put("confirmed", putnik.confirmed);
			obj.put("slikeTagoviPopis", putnik.slikeTagoviPopis  == null ? JSONObject.NULL : putnik.slikeTagoviPopis);
			// The boolean is sent as 1 or 0, not as true/false.
			obj.put("slikeTagovi", (putnik.slikeTagovi == true ? 1 : 0));
			obj.put("napomena", putnik.napomena == null ? JSONObject.NULL : putnik.napomena);
			obj.put("email", putnik.email);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	/*
	 * DokumentStavka
	 */
	private static JSONObject dokumentStavkaToJSONObject(DokumentStavka dokumentStavka) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", dokumentStavka.id);
			obj.put("naziv", dokumentStavka.naziv);
			obj.put("sifra", dokumentStavka.sifra);
			obj.put("cijena", dokumentStavka.cijena);
			obj.put("porezPostotak", dokumentStavka.porezPostotak);
			obj.put("porezIznos", dokumentStavka.porezIznos);
			obj.put("rabatPostotak", dokumentStavka.rabatPostotak);			
			obj.put("rabatPostotakPersisted", dokumentStavka.rabatPostotakPersisted);
			obj.put("rabatRedovniPostotak", dokumentStavka.rabatRedovniPostotak);
			obj.put("rabatDodatniPostotak", dokumentStavka.rabatDodatniPostotak);
			obj.put("rabatIznos", dokumentStavka.rabatIznos);
			obj.put("kolicina", dokumentStavka.kolicina);
			obj.put("iznos", dokumentStavka.iznos);
			obj.put("osnovicaIznos", dokumentStavka.osnovicaIznos);
			obj.put("ukupnoIznos", dokumentStavka.ukupnoIznos);
			obj.put("napomena", dokumentStavka.napomena);
			obj.put("maloprodaja", dokumentStavka.maloprodaja);	
			// Both discount-display keys carry the same value.
			obj.put("rabatStavPrikaz", dokumentStavka.prikazRabat);
			obj.put("rabatPrikaz", dokumentStavka.prikazRabat);
			// The tag id is sent as a number and left out when empty or equal to the marker
			// meaning "without group". NumberHelper does the parsing.
			if (!StringHelper.isNullOrEmpty(dokumentStavka.documentItemTagID) && !dokumentStavka.documentItemTagID.equals("ITEM_ATTRIBUTE_GROUP_ID_WITHOUT_GROUP"))
				obj.put("DocumentItemTagID", NumberHelper.getInstance().parseInt(dokumentStavka.documentItemTagID));
			if(dokumentStavka.pakiranje != null)
				obj.put("pakiranje", pakiranjeToJSONObject(dokumentStavka.pakiranje));
			// An empty sequence list is left out, same as a null one.
			if(dokumentStavka.slijednost != null && dokumentStavka.slijednost.size() > 0)
				obj.put("slijednost", dokumentStavkaSlijednostArrayToJsonArray(dokumentStavka.slijednost));

			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Keeps list order; one object per item.
	 */
	public static JSONArray dokumentStavkaArrayToJsonArray(ArrayList<DokumentStavka> dokStavke) {
		JSONArray jsonArray = new JSONArray();
		for (DokumentStavka dokumentStavka : dokStavke) {
			jsonArray.put(dokumentStavkaToJSONObject(dokumentStavka));
		}
		return jsonArray;
	}

	/**
	 * Uses the compact custom-attribute shape below, not the full survey format.
	 */
	public static JSONArray anketaQuestionArrayToJsonArray(List<AnketaQuestion> questions) {
		JSONArray jsonArray = new JSONArray();
		for (AnketaQuestion anketaQuestion : questions) {
			jsonArray.put(anketaQuestionsToCustomAttributesJSONObject(anketaQuestion));
		}
		return jsonArray;
	}

	/**
	 * Capitalized keys, and the type is the enum's own name with no remapping. This differs from
	 * anketaPitanjeToJSONObject, which renames some types.
	 */
	private static JSONObject anketaQuestionsToCustomAttributesJSONObject(AnketaQuestion anketaQuestion) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("ID", anketaQuestion.id);
			obj.put("Title", anketaQuestion.pitanje);
			obj.put("Type", anketaQuestion.type.toString());
			obj.put("Value", anketaQuestion.odgovor);

			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * GPS
	 */
	public static String gpsToJson(GPS gps) {
		// Null when the fix could not be written.
		JSONObject jsonGps = gpsToJSONObject(gps);
		if (jsonGps != null)
			return jsonGps.toString();
		else
			return null;
	}

	
	/**
	 * Full fix: position, reading age and accuracy. Used for photo uploads.
	 */
	private static JSONObject gpsToJSONObject(GPS gps) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("latitude", gps.latitude);
			obj.put("longitude", gps.longitude);
			obj.put("starostOcitanja", gps.starostOcitanja);
			obj.put("preciznost", gps.preciznost);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Like gpsToJSONObject but without accuracy. Catching Exception here also turns a null fix
	 * into a null result instead of a crash. gpsWorkdayEndJsonObject relies on this.
	 */
	public static JSONObject jsonObjectFromGPS(GPS gps) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("latitude", gps.latitude);
			obj.put("longitude", gps.longitude);
			obj.put("starostOcitanja", gps.starostOcitanja);
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Position only; used for e-mail activities.
	 */
	private static JSONObject gpsLatLongToJSONObject(GPS gps) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("latitude", gps.latitude);
			obj.put("longitude", gps.longitude);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * Pitanje
	 */
	private static String anketaPitanjeToJson(AnketaQuestion anketaQuestion) {
		// String form of one question; null when it could not be built.
		JSONObject jsonQuestion = anketaPitanjeToJSONObject(anketaQuestion);
		if (jsonQuestion != null)
			return jsonQuestion.toString();
		else
			return null;
	}
	
	/**
	 * Full survey-question format. The type name is remapped for several types, and the answer is
	 * reshaped by type: date, multiselect, multiphoto and decimal each get their own handling.
	 * File references are added from fileIds only when there are no anketaFiles.
	 */
	private static JSONObject anketaPitanjeToJSONObject(AnketaQuestion anketaQuestion) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", anketaQuestion.id);
			obj.put("sort", anketaQuestion.sort);
			obj.put("isRequired", anketaQuestion.isRequired);
			
			// yesNo questions are sent as "checkbox", and checkbox questions as the yesNo enum
			// name. Photo goes as "foto". Product also gets an extraData object with code and
			// name.
			switch (anketaQuestion.type) {
			case yesNo:
				obj.put("type", "checkbox");
				break;
			case checkbox:
				obj.put("type", AnketaQuestionEnum.yesNo.toString());
				break;
			case barcode:
				obj.put("type", "barcode");
				break;
			case photo:
				obj.put("type", "foto");
				break;
			case product:
				obj.put("type", "product");
				JSONObject extraData = new JSONObject();
				extraData.put("code", anketaQuestion.productCode);
				extraData.put("name", anketaQuestion.productName);
				obj.put("extraData", extraData);
				break;
			default:
				obj.put("type", anketaQuestion.type.toString());
				break;
			}

			obj.put("pitanje", anketaQuestion.pitanje);

			// A date answer is parsed from its stored text and rewritten as an ISO date. An empty
			// date answer falls through to the last branch and is sent as-is.
			if ((anketaQuestion.type == AnketaQuestionEnum.date) && !StringHelper.isNullOrEmpty(anketaQuestion.odgovor))
				obj.put("odgovor", DateTimeUtil.toISODate(DateTimeUtil.getDateFromString(anketaQuestion.odgovor)));
			else if(anketaQuestion.type == AnketaQuestionEnum.multiselect) {
				// A multiselect answer must hold JSON array text. new JSONArray throws otherwise,
				// and the whole question becomes null. An empty answer sends [].
				if (!StringHelper.isNullOrEmpty(anketaQuestion.odgovor))
					obj.put("odgovor", new JSONArray(anketaQuestion.odgovor));
				else
					obj.put("odgovor", new JSONArray());
			}
			else if(anketaQuestion.type == AnketaQuestionEnum.multiphoto) {
				// For multiphoto, the text answer is replaced by an object built from the photo
				// answers and categories.
				obj.put("odgovor", multiPhotoArrayToJsonObject(anketaQuestion.multiPhotoAnswers, anketaQuestion.productCategories));
				obj.put("isForImageRecognition", anketaQuestion.isImageRecognition);
			}else if (anketaQuestion.type == AnketaQuestionEnum.decimal && !StringHelper.isNullOrEmpty(anketaQuestion.odgovor)) {
				// Only the first character is checked. For example ".5" goes as "0.5" and ",5" as
				// "0,5"; "1.5" is unchanged.
				if (anketaQuestion.odgovor.charAt(0) == ',' || anketaQuestion.odgovor.charAt(0) == '.') {
					// dodajem nulu ispred decimalnog separatora
					obj.put("odgovor", "0" + anketaQuestion.odgovor);
				}
				else
					obj.put("odgovor", anketaQuestion.odgovor);
			}
			else
				obj.put("odgovor", anketaQuestion.odgovor);
			
			obj.put("instructions", anketaQuestion.instructions);

			// Option names and option ids go as two separate arrays that match by position. Each
			// array is sent only when non-empty.
			if (anketaQuestion.options != null && anketaQuestion.options.name != null && anketaQuestion.options.name.length > 0) {
				JSONArray options = new JSONArray();
				for (String option : anketaQuestion.options.name)
					options.put(option);
				obj.put("options", options);
			}

			if (anketaQuestion.options != null && anketaQuestion.options.id != null && anketaQuestion.options.id.length > 0) {
				JSONArray optionsIds = new JSONArray();
				for (String optionId : anketaQuestion.options.id)
					optionsIds.put(optionId);
				obj.put("optionIds", optionsIds);
			}

			// Plain ids are written until the first entry with a version id. From then on every
			// entry, that one included, is written as a FileId/FileVersionId object, and the array
			// goes under "Files" instead of "FileIds". With no version ids at all, the result is a
			// flat id list under "FileIds".
			if (anketaQuestion.fileIds != null && !anketaQuestion.fileIds.isEmpty() && (anketaQuestion.anketaFiles == null || anketaQuestion.anketaFiles.isEmpty())) {
				JSONArray fileIdsJSONArray = new JSONArray();
				boolean dictionaryArray = false;
				for (AnketaFileIds aFileIds : anketaQuestion.fileIds) {
					if(!dictionaryArray && StringHelper.isNullOrEmpty(aFileIds.getVersionId()))
						fileIdsJSONArray.put(aFileIds.getId());
					else {
						JSONObject fileIdsObject = new JSONObject();
						fileIdsObject.put("FileId", aFileIds.getId());
						fileIdsObject.put("FileVersionId", aFileIds.getVersionId());
						fileIdsJSONArray.put(fileIdsObject);
						dictionaryArray = true;
					}
				}

				if(!dictionaryArray)
					obj.put("FileIds", fileIdsJSONArray);
				else
					obj.put("Files", fileIdsJSONArray);
			}
			else if(anketaQuestion.anketaFiles != null && !anketaQuestion.anketaFiles.isEmpty()){
				// Only files that have both an id and a version id are included. If none qualify,
				// "Files" is left out entirely.
				JSONArray fileIdsJSONArray = new JSONArray();
				for (AnketaFile aFile : anketaQuestion.anketaFiles) {
					if(!StringHelper.isNullOrEmpty(aFile.getId()) && !StringHelper.isNullOrEmpty(aFile.getVersionId())) {
						JSONObject fileIdsObject = new JSONObject();
						fileIdsObject.put("FileId", aFile.getId());
						fileIdsObject.put("FileVersionId", aFile.getVersionId());
						fileIdsJSONArray.put(fileIdsObject);
					}
				}

				if(fileIdsJSONArray.length() > 0)
					obj.put("Files", fileIdsJSONArray);
			}

			// Always written, even when the question has no condition.
			obj.put("conditionUniDocStavRowID", anketaQuestion.conditionParentId);
			obj.put("conditionTerm", anketaQuestion.conditionTerm);

			return obj;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the array text by string joining. Before each item it overwrites the question's sort
	 * with its zero-padded index, for example index 7 gives "00007". It also replaces a null
	 * answer with "". The caller's objects are modified. An empty list gives "[]".
	 */
	public static String anketaPitanjeArrayToJson(List<AnketaQuestion> anketaQuestions) {
		String json = "";
		String delim = "";

		for (int s = 0; s < anketaQuestions.size(); s++) {
			AnketaQuestion anketaQuestion = anketaQuestions.get(s);

			// sort sequence follows the list order
			anketaQuestion.sort = String.format(Locale.US, "%05d", s);
			if(anketaQuestion.odgovor == null)
				anketaQuestion.odgovor = "";

			json = json + delim + anketaPitanjeToJson(anketaQuestion);
			// The delimiter is empty only before the first item, so commas appear only between
			// items.
			if (delim.equalsIgnoreCase(""))
				delim = ",";
		}

		return "[" + json + "]";
	}

	/*
	 * Config
	 */
	public static HashMap<String, String> configToDictionary(String jsonString) {
		HashMap<String, String> dictionary = new HashMap<String, String>();

		try {
			JSONArray entries = new JSONArray(jsonString);

			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = (JSONObject) entries.get(i);
				// getString throws if "id" is missing. The data value is read through
				// SPJsonReader.getString.
				dictionary.put(entry.getString("id"), SPJsonReader.getString(entry, "data"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dictionary;
	}

	/*
	 * PorukaDogadjajEkstraData
	 */
	public static JSONObject porukaDogadjajExtraDataToJSONObject(PorukaDogadjajExtraData porukaDogadjajExtraData) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("porukaId", porukaDogadjajExtraData.porukaId);
		obj.put("originId", porukaDogadjajExtraData.originId);
		obj.put("conversationId", porukaDogadjajExtraData.conversationId);
		obj.put("text", porukaDogadjajExtraData.text);
		return obj;
	}

	/*
	 * DnevnikRadaDogadjajEkstraData
	 */
	public static JSONObject dnevnikRadaDogadjajExtraDataToJSONObject(DnevnikRadaDogadjajExtraData dnevnikRadaDogadjajExtraData) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("vrijeme", DateTimeUtil.toISODateTime(dnevnikRadaDogadjajExtraData.vrijeme));
			obj.put("kilometri", dnevnikRadaDogadjajExtraData.kilometri);
			obj.put("jm", dnevnikRadaDogadjajExtraData.jedinicaMjere);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}

	}

	/**
	 * Starts from the given JSON text, or a new object when it is empty. It then adds the stored
	 * mileage and the current GPS fix. Invalid JSON text makes the whole call return null.
	 */
	public static JSONObject gpsWorkdayEndJsonObject(String fotoEndOfDayStatus) {
		try {
			JSONObject obj;
			if (StringHelper.isNullOrEmpty(fotoEndOfDayStatus)) {
				obj = new JSONObject();
			} else {
				obj = new JSONObject(fotoEndOfDayStatus);
			}
			obj.put("mileage", PreferenceManager.getInstance().getMileage());
			JSONObject jObj;

			// Failing to get a location does not fail the call; the "gpsWorkdayEnd" key is just
			// left out.
			try {
				jObj = SPJsonWriter.jsonObjectFromGPS(LocationHelper.getLocation());
			} catch (Exception e) {
				e.printStackTrace();
				jObj = null;
			}
			if (jObj != null) {
				obj.put("gpsWorkdayEnd", jObj);
			}
			return obj;

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * PriceScanStavka
	 */
	public static JSONArray priceScanStavkaArrayToJsonArray(ArrayList<PriceScanStavka> listStavki) {
		JSONArray array = new JSONArray();

		for (PriceScanStavka s : listStavki) {
			array.put(priceScanStavkaToJSONObject(s));
		}

		return array;
	}

	/**
	 * Optional flags and shares go through jsonNull, so missing values go as JSON null. Questions
	 * use the full survey format, but without the sort and empty-answer normalizing done by
	 * anketaPitanjeArrayToJson.
	 */
	private static JSONObject priceScanStavkaToJSONObject(PriceScanStavka priceScanStavka) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", priceScanStavka.id);
			obj.put("proizvodSifra", priceScanStavka.proizvodSifra);
			obj.put("proizvodNaziv", priceScanStavka.proizvodNaziv);
			obj.put("sort", priceScanStavka.sort);
			obj.put("napomena", priceScanStavka.napomena);
			obj.put("prisutan", priceScanStavka.prisutan);
			obj.put("cijena", priceScanStavka.cijena);
			obj.put("promocija", priceScanStavka.promocija);
			obj.put("zaliha", priceScanStavka.zaliha);
			obj.put("rasprodan", jsonNull(priceScanStavka.rasprodan));
			obj.put("udioNaPolici", jsonNull(priceScanStavka.udioNaPolici));
			obj.put("udioNaPoliciPostotak", jsonNull(priceScanStavka.udioNaPoliciPostotak));

			if (priceScanStavka.pitanja != null && priceScanStavka.pitanja.size() > 0) {
				JSONArray jsonPitanjaAnkete = new JSONArray();
				for (AnketaQuestion anketaQuestion : priceScanStavka.pitanja) {
					jsonPitanjaAnkete.put(anketaPitanjeToJSONObject(anketaQuestion));
				}
				obj.put("pitanja", jsonPitanjaAnkete);
			}

			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A null array gives null and an empty array gives "[]". Items are joined as text like
	 * anketaPitanjeArrayToJson.
	 */
	public static String pakiranjeArrayToJson(Pakiranje[] pakiranja) {
		if(pakiranja == null)
			return null;

		String json = "";
		String delim = "";
		for (Pakiranje dokumentStavkaPakiranje : pakiranja) {
			json = json + delim + pakiranjeToJson(dokumentStavkaPakiranje);
			if (delim.equalsIgnoreCase(""))
				delim = ",";
		}
		
		return "[" + json + "]";
	}

	public static String pakiranjeToJson(Pakiranje pakiranje) {
		JSONObject jsonPakiranje = pakiranjeToJSONObject(pakiranje);
		if (jsonPakiranje != null)
			return jsonPakiranje.toString();
		else
			return null;
	}

	/**
	 * The stored id goes under "id" and the "zadano" flag under "default".
	 */
	private static JSONObject pakiranjeToJSONObject(Pakiranje pakiranje) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", pakiranje.pakiranjeId);
			obj.put("sifra", pakiranje.sifra);
			obj.put("naziv", pakiranje.naziv);
			obj.put("pretvorba", pakiranje.pretvorba);
			obj.put("default", pakiranje.zadano);
			obj.put("kolicinaPakiranja", pakiranje.kolicinaPakiranja);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only reached with a non-empty list from dokumentStavkaToJSONObject.
	 */
	private static JSONArray dokumentStavkaSlijednostArrayToJsonArray(ArrayList<DokumentStavkaSlijednost> slijednost) {
		if(slijednost == null)
			return null;

		JSONArray array = new JSONArray();

		for (DokumentStavkaSlijednost dss : slijednost) {
			array.put(dokumentStavkaSlijednostToJSONObject(dss));
		}

		return array;
	}

	/**
	 * Missing production or expiry dates go as JSON null; present ones go as ISO date-time.
	 */
	private static JSONObject dokumentStavkaSlijednostToJSONObject(DokumentStavkaSlijednost dokumentStavkaSlijednost) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", dokumentStavkaSlijednost.id);
			obj.put("dokumentStavkaId", dokumentStavkaSlijednost.dokumentStavkaId);
			obj.put("dokumentId", dokumentStavkaSlijednost.dokumentId);
			obj.put("kolicina", dokumentStavkaSlijednost.kolicina);
			obj.put("datumProizvodnje", dokumentStavkaSlijednost.datumProizvodnje == null ? JSONObject.NULL : DateTimeUtil.toISODateTime(dokumentStavkaSlijednost.datumProizvodnje));
			obj.put("datumIsteka", dokumentStavkaSlijednost.datumIsteka == null ? JSONObject.NULL : DateTimeUtil.toISODateTime(dokumentStavkaSlijednost.datumIsteka));
			obj.put("lot", jsonNull(dokumentStavkaSlijednost.LOT));
			obj.put("akcija", jsonNull(dokumentStavkaSlijednost.akcija));
			obj.put("opis", jsonNull(dokumentStavkaSlijednost.opis));
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Null, empty or the literal text "null" all become JSON null. Any other text is kept.
	 */
	private static Object jsonNull(String text){
		return  !StringHelper.isNullOrEmpty(text) && !text.equals("null") ? text : JSONObject.NULL;
	}

	/**
	 * Tri-state flag: null gives JSON null, true gives 1, false gives 0.
	 */
	private static Object jsonNull(Boolean flag){
		if(flag == null)
			return JSONObject.NULL;
		else
			return flag == true ? 1 : 0;
	}

	/**
	 * Java picks among these three overloads by the argument's declared type at compile time, not
	 * its runtime type.
	 */
	private static Object jsonNull(Object obj){
		return obj != null ? obj : JSONObject.NULL;
	}

	public static JSONArray internaNarudzbaStavkaArrayToJsonArray(ArrayList<InternaNarudzbaStavka> stavke) {
		JSONArray jsonArray = new JSONArray();
		for (InternaNarudzbaStavka stavka : stavke) {
			jsonArray.put(internaNarudzbaStavkaToJSONObject(stavka));
		}
		return jsonArray;
	}

	/**
	 * Minimal line: id, code, quantity and note.
	 */
	private static JSONObject internaNarudzbaStavkaToJSONObject(InternaNarudzbaStavka stavka) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", stavka.id);
			obj.put("sifra", stavka.sifra);
			obj.put("kolicina", stavka.kolicina);
			obj.put("napomena", stavka.napomena);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds an envelope of "table", "id" and "data", plus "feedData" when an array is given. The
	 * entry type picks both the inner "vezanoTip" and the outer table name. An unmatched type gets
	 * table "Foto" and no "vezanoTip". Only this variant adds "TeamIds" for plain photos.
	 */
	public static String fotoToJson(Foto foto, JSONArray arrayJson) throws Exception {
		SPJsonWriter spJsonWriterUpper = new SPJsonWriter();
		SPJsonWriter spJsonWriter = new SPJsonWriter();

		spJsonWriter.add("id", foto.id);
		spJsonWriter.add("datum", foto.datum);
		spJsonWriter.add("lokacijaId", foto.lokacijaId);
		spJsonWriter.add("status", foto.status);
		spJsonWriter.add("napomena", foto.napomena);
		spJsonWriter.add("vezanoDogadjajId", foto.vezanoDogadjajId);
		if(foto.tags != null && !foto.tags.isEmpty())
			spJsonWriter.add("tags", new JSONArray(foto.tags));
		spJsonWriter.add("datumVrijeme", DateTimeUtil.toISODateTime(foto.datumVrijeme));

		if (foto.gps != null)
			spJsonWriter.add("gps", SPJsonWriter.gpsToJSONObject(foto.gps));

		if(foto.entryType.equals(Foto.EntryType.foto)){
			spJsonWriter.add("vezanoTip", "foto");
			if(foto.teamIds != null && !foto.teamIds.isEmpty())
				spJsonWriter.add("TeamIds", new JSONArray(foto.teamIds));
			spJsonWriterUpper.add("table", "Foto");
		}
		else if(foto.entryType.equals(Foto.EntryType.signatureDocument)){
			spJsonWriter.add("vezanoTip", "dokument");
			spJsonWriterUpper.add("table", "Potpis");
		}
		else if(foto.entryType.equals(Foto.EntryType.signaturePoll)){
			spJsonWriter.add("vezanoTip", "anketa");
			spJsonWriterUpper.add("table", "Potpis");
		}
		else if(foto.entryType.equals(Foto.EntryType.anketaFoto)){
			spJsonWriter.add("vezanoTip", "anketaPolje");
			spJsonWriterUpper.add("table", "AnketaPoljeFoto");
		}
		else if(foto.entryType.equals(Foto.EntryType.documentFoto)){
			spJsonWriter.add("vezanoTip", "documentFoto");
			spJsonWriterUpper.add("table", "AnketaPoljeFoto");
		}
		else if(foto.entryType.equals(Foto.EntryType.multiPhoto)){
			spJsonWriter.add("vezanoTip", "multiPhoto");
			spJsonWriterUpper.add("table", "AnketaPoljeFoto");
		}
		else
			spJsonWriterUpper.add("table", "Foto");

		// The group sequence and count are sent only together with a group id.
		if(foto.photoGroupID != null) {
			spJsonWriter.add("PhotoGroupID", foto.photoGroupID);
			spJsonWriter.add("PhotoGroupSequence", foto.photoGroupSequence);
			spJsonWriter.add("PhotoGroupCount", foto.photoGroupCount);
		}

		spJsonWriterUpper.add("id", foto.id);
		// The inner writer's object is nested as an object, not as a string.
		spJsonWriterUpper.add("data", spJsonWriter.json);

		if(arrayJson != null)
			spJsonWriterUpper.add("feedData", arrayJson);

        return spJsonWriterUpper.toString();
	}

	/**
	 * Same envelope as the overload above, but without team ids or feed data.
	 */
	public static String fotoToJson(Foto foto) throws Exception {
		SPJsonWriter spJsonWriterUpper = new SPJsonWriter();
		SPJsonWriter spJsonWriter = new SPJsonWriter();

		spJsonWriter.add("id", foto.id);
		spJsonWriter.add("datum", foto.datum);
		spJsonWriter.add("lokacijaId", foto.lokacijaId);
		spJsonWriter.add("status", foto.status);
		spJsonWriter.add("napomena", foto.napomena);
		spJsonWriter.add("vezanoDogadjajId", foto.vezanoDogadjajId);
		if(foto.tags != null && foto.tags.size() > 0)
			spJsonWriter.add("tags", new JSONArray(foto.tags));
		spJsonWriter.add("datumVrijeme", DateTimeUtil.toISODateTime(foto.datumVrijeme));

		if (foto.gps != null)
			spJsonWriter.add("gps", SPJsonWriter.gpsToJSONObject(foto.gps));

		if(foto.entryType.equals(Foto.EntryType.foto)){
			spJsonWriter.add("vezanoTip", "foto");
			spJsonWriterUpper.add("table", "Foto");
		}
		else if(foto.entryType.equals(Foto.EntryType.signatureDocument)){
			spJsonWriter.add("vezanoTip", "dokument");
			spJsonWriterUpper.add("table", "Potpis");
		}
		else if(foto.entryType.equals(Foto.EntryType.signaturePoll)){
			spJsonWriter.add("vezanoTip", "anketa");
			spJsonWriterUpper.add("table", "Potpis");
		}
		else if(foto.entryType.equals(Foto.EntryType.anketaFoto)){
			spJsonWriter.add("vezanoTip", "anketaPolje");
			spJsonWriterUpper.add("table", "AnketaPoljeFoto");
		}
		else if(foto.entryType.equals(Foto.EntryType.documentFoto)){
			spJsonWriter.add("vezanoTip", "documentFoto");
			spJsonWriterUpper.add("table", "AnketaPoljeFoto");
		}
		else if(foto.entryType.equals(Foto.EntryType.multiPhoto)){
			spJsonWriter.add("vezanoTip", "multiPhoto");
			spJsonWriterUpper.add("table", "AnketaPoljeFoto");
		}
		else
			spJsonWriterUpper.add("table", "Foto");

		if(foto.photoGroupID != null) {
			spJsonWriter.add("PhotoGroupID", foto.photoGroupID);
			spJsonWriter.add("PhotoGroupSequence", foto.photoGroupSequence);
			spJsonWriter.add("PhotoGroupCount", foto.photoGroupCount);
		}

		spJsonWriterUpper.add("id", foto.id);
		spJsonWriterUpper.add("data", spJsonWriter.json);

		return spJsonWriterUpper.toString();
	}
	
	/**
	 * The name goes as JSON null when empty. Language and avatar id are always null. The avatar
	 * file, when a path is given, is read whole and Base64-encoded with DEFAULT flags, which
	 * insert line breaks in the output.
	 */
	public static String accountInfoToJson(String avatarPath, String naziv) throws Exception {
		SPJsonWriter spJsonWriterUpper = new SPJsonWriter();

		if(!StringHelper.isNullOrEmpty(naziv)){
			spJsonWriterUpper.add("naziv", naziv);
		}
		else{
			spJsonWriterUpper.add("naziv", JSONObject.NULL);
		}

		spJsonWriterUpper.add("jezik", JSONObject.NULL);
		spJsonWriterUpper.add("AvatarId", JSONObject.NULL);

		if(!StringHelper.isNullOrEmpty(avatarPath)){
			byte[] avatar = BrabetixFileManager.readFileFromPath(avatarPath);
			spJsonWriterUpper.add("Avatar", Base64.encodeToString(avatar, Base64.DEFAULT));
		}
		else{
			spJsonWriterUpper.add("Avatar", JSONObject.NULL);
		}

		return spJsonWriterUpper.toString();
	}

	/**
	 * Summary reports carry a date range, recipients, subject and body. Other activities add the
	 * sender, status, GPS and the linked activity row. Both kinds get the same outer table, id and
	 * data envelope.
	 */
	public static String emailToJson(Email email) throws Exception {
		SPJsonWriter spJsonWriterUpper = new SPJsonWriter();
		SPJsonWriter spJsonWriter = new SPJsonWriter();
		if(email.activityType == Email.ActivityType.summaryReport) {
			spJsonWriter.add("DateBegin", email.fromDate);
			spJsonWriter.add("DateEnd", email.toDate);
			spJsonWriter.add("Emails", email.choosenEmails);
			spJsonWriter.add("Subject", email.subject);
			spJsonWriter.add("CC", email.choosenCcEmails);
			spJsonWriter.add("Body", email.body);
		}else {
			if (email.gps != null)
				spJsonWriter.add("gps", SPJsonWriter.gpsLatLongToJSONObject(email.gps));
			spJsonWriter.add("putnikNaziv", email.putnikNaziv);
			spJsonWriter.add("status", email.status);
			spJsonWriter.add("datumVrijeme", email.datumVrijeme);
			spJsonWriter.add("putnikId", email.putnikId);

			spJsonWriter.add("Recipients", email.choosenEmails);
			spJsonWriter.add("Recipients_CC", email.choosenCcEmails);
			spJsonWriter.add("Subject", email.subject);
			spJsonWriter.add("Body", email.body);
			spJsonWriter.add("ActivityRowID", email.activityRowID);

			// Any activity type not listed here leaves ActivityTableName out.
			switch (email.activityType) {
				case order:
					spJsonWriter.add("ActivityTableName", "DokumentZag");
					break;
				case form:
					spJsonWriter.add("ActivityTableName", "AnketaZag");
					break;
				case priceScan:
					spJsonWriter.add("ActivityTableName", "AsortimanInfoZag");
					break;
			}
		}

		spJsonWriterUpper.add("id", email.id);
		spJsonWriterUpper.add("table", email.table);
		spJsonWriterUpper.add("data", spJsonWriter.json);

		return spJsonWriterUpper.toString();
	}


	/**
	 * The total photo count is the size of the answer list. Categories are added only when
	 * non-empty. Returns null on failure.
	 */
	public static JSONObject multiPhotoArrayToJsonObject(List<MultiPhotoAnswer> answers,
													   List<ProductCategory> productCategories) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("totalNumberOfPhotos", answers.size());
			obj.put("answer", multiPhotoArrayToJsonArray(answers));

			if (productCategories != null && !productCategories.isEmpty())
				obj.put("categories", productCategoriesToJsonArray(productCategories));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return obj;
	}

	public static JSONArray multiPhotoArrayToJsonArray(List<MultiPhotoAnswer> answers) {
		JSONArray jsonArray = new JSONArray();
		for (MultiPhotoAnswer answer : answers) {
			jsonArray.put(multiPhotoToJSONObject(answer));
		}
		return jsonArray;
	}

	/**
	 * Overlay percentage is left out when it is exactly 0.
	 */
	private static JSONObject multiPhotoToJSONObject(MultiPhotoAnswer answer) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", answer.id);
			obj.put("order", answer.order);
			obj.put("extension", answer.extension);
			if (answer.overlayLeftPercentage != 0)
				obj.put("overlayLeftPercentage", answer.overlayLeftPercentage);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Keeps list order; one id/display-name object per category.
	 */
	public static JSONArray productCategoriesToJsonArray(List<ProductCategory> productCategories) {
		JSONArray jsonArray = new JSONArray();
		for (ProductCategory productCategory : productCategories) {
			jsonArray.put(productCategoryToJSONObject(productCategory));
		}
		return jsonArray;
	}

	private static JSONObject productCategoryToJSONObject(ProductCategory productCategory) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", productCategory.id);
			obj.put("displayName", productCategory.displayName);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
