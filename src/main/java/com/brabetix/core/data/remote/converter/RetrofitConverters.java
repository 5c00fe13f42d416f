/*
 * Groups Retrofit converter factories that all work the same way. Each factory ignores the
 * requested type, annotations and Retrofit instance and returns a new instance of one fixed
 * converter. Each converter reads the whole response body as a string and passes it, either raw or
 * wrapped in an org.json object or array, to an SPJsonReader parser. Since a factory answers for
 * any type it is asked about, nothing checks the service method's declared return type against
 * what the converter produces. JSON errors differ by converter: StatusPageConverter returns an
 * empty model, the PriceScan, Anketa and Territory converters return null, and the other three do
 * no local handling.
 */
package com.brabetix.core.data.remote.converter;

import com.brabetix.core.data.entity.AnketaTemplate;
import com.brabetix.core.data.entity.JsonFeedObject;
import com.brabetix.core.data.entity.JsonReadObject;
import com.brabetix.core.data.entity.PriceScanTemplate;
import com.brabetix.core.data.entity.ServerWriteResult;
import com.brabetix.core.data.entity.Territory;
import com.brabetix.core.data.entity.UnresolvedIncidentsModel;
import com.brabetix.core.util.SPJsonReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class RetrofitConverters {

    public static class StatusPageConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                return new StatusPageConverter();
        }
    }

    /**
     * StatusPage Converter
     * Retirve UnresolvedIncidentsModel from String.
     * Returns an empty model if the body is not valid JSON.
     */
    static class StatusPageConverter implements Converter<ResponseBody, UnresolvedIncidentsModel> {

        StatusPageConverter() {
        }

        @Override
        public UnresolvedIncidentsModel convert(ResponseBody value) throws IOException {
            try {
                // string() reads the entire body into memory and consumes it. An IOException from
                // that read is not caught here and propagates, because only JSONException falls
                // back to the empty model.
                JSONObject incidentsObj = new JSONObject(value.string());
                return SPJsonReader.parseUnresolvedIncidents(incidentsObj);
            } catch (JSONException e) {
                return new UnresolvedIncidentsModel();
            }
        }
    }

    public static class WriteConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new WriteConverter();
        }
    }

    /**
     * Write Converter
     * Retirve ServerWriteResult[] from String.
     */
    static class WriteConverter implements Converter<ResponseBody, ServerWriteResult[]> {

        WriteConverter() {
        }

        @Override
        public ServerWriteResult[] convert(ResponseBody value) throws IOException {
            // The raw string goes straight to parseWRITE and this method catches nothing, so
            // malformed input is handled, or not, entirely by that parser.
            return SPJsonReader.parseWRITE(value.string());
        }
    }

    public static class PriceScanTemplateConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new PriceScanTemplateConverter();
        }
    }

    /**
     * PriceScanTemplate Converter
     * Retirve PriceScanTemplate from Object.
     */
    static class PriceScanTemplateConverter implements Converter<ResponseBody, PriceScanTemplate> {


        @Override
        public PriceScanTemplate convert(ResponseBody value) throws IOException {
            try {
                JSONObject readObj = new JSONObject(value.string());
                // Expects an object whose PriceScan key holds an array, and only the first element
                // is parsed. For example, {"PriceScan":[a,b]} yields a template built from a
                // alone.
                JSONArray readArray = readObj.getJSONArray("PriceScan");
                return SPJsonReader.parsePriceScanTemplate(readArray.getJSONObject(0));
            } catch (JSONException e) {
                // A malformed body, a missing key or an empty array all end here. The trace is
                // printed and the call completes with a null body rather than an exception.
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class AnketaTemplateConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new AnketaTemplateConverter();
        }
    }

    /**
     * AnketaTemplate Converter
     * Retirve AnketaTemplate from Object.
     */
    static class AnketaTemplateConverter implements Converter<ResponseBody, AnketaTemplate> {

        @Override
        public AnketaTemplate convert(ResponseBody value) throws IOException {
            try {
                JSONObject readObj = new JSONObject(value.string());
                // Only the nested AnketaTemplate object is parsed. If that key is missing or is
                // not an object, getJSONObject throws and the converter returns null.
                return  SPJsonReader.parseAnketaTemplate(readObj.getJSONObject("AnketaTemplate"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class TerritoryConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new TerritoryConverter();
        }
    }

    /**
     * Territory Converter
     * Retirve List<Territory> from Object.
     */
    static class TerritoryConverter implements Converter<ResponseBody, List<Territory>> {

        @Override
        public List<Territory> convert(ResponseBody value) throws IOException {
            try {
                // The body must be a top-level JSON array such as [{...},{...}]. An object body
                // throws JSONException and yields null.
                JSONArray jsonArray = new JSONArray(value.string());
                return SPJsonReader.parseTerritories(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class ReadConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new ReadConverter();
        }
    }

    /**
     * Read Converter
     * Retirve JsonReadObject from String.
     */
    static class ReadConverter implements Converter<ResponseBody, JsonReadObject> {

        @Override
        public JsonReadObject convert(ResponseBody value) throws IOException {
            // Follows the same raw-string path as WriteConverter, with no local JSON handling.
            return SPJsonReader.parseREAD(value.string());
        }
    }

    public static class ReadFeedConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new ReadFeedConverter();
        }
    }

    /**
     * ReadFeed Converter
     * Retirve JsonFeedObject from String.
     */
    static class ReadFeedConverter implements Converter<ResponseBody, JsonFeedObject> {

        @Override
        public JsonFeedObject convert(ResponseBody value) throws IOException {
            // Uses the same raw-string path, but the string is parsed as a feed.
            return SPJsonReader.parseFeed(value.string());
        }
    }
}
