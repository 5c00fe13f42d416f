/*
 * Sends requests to the configured server and turns the reply into parsed objects. A constructor
 * seeds a parameter map with generic device and app fields; callers add their own with addParam,
 * then call execute. It picks the URL path from the action and sends the map as a query string for
 * GET or a form body for POST through NetworkHelper's auth client. It then stores the status code,
 * action and body. getResponseParsed reads that stored state, so it must follow execute.
 * clearParameters resets the map so the client can be reused.
 */
package com.brabetix.core.data.remote;

import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.SPJsonReader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class RestClient {

    /**
     * Keyed by parameter name and shared by GET and POST; being a HashMap, the order of parameters
     * on the wire is not fixed.
     */
    private final Map<String, String> params;
    private final CommonConfig mConfig;

    private String responseString;
    /**
     * Action and status of the most recent execute; getResponseParsed reads both to choose a
     * parser, so it only reflects the latest call.
     */
    private ServerActionEnum action;
    private int responseCode;

    private String getResponseString() {
        return responseString;
    }

    /**
     * Looks up the generation through ConfigHelper with the given helper before adding the generic
     * parameters.
     */
    public RestClient(CommonConfig commonConfig, SpDbHelper spDbHelper) {
        mConfig = commonConfig;
        params = new HashMap<>();
        addGenericParams(spDbHelper);
    }

    /**
     * Takes the generation directly, but clearParameters later re-reads it through ConfigHelper,
     * so this value lasts only until the first clear.
     */
    public RestClient(CommonConfig commonConfig, long generation) {
        mConfig = commonConfig;
        params = new HashMap<>();
        addGenericParams(generation);
    }

    private void addGenericParams(SpDbHelper spDbHelper) {
        addGenericParams(ConfigHelper.getInstance().getGeneration(spDbHelper));
    }

    /**
     * Adds the fields sent with every request. The date and generation are captured now, so a
     * reused client keeps sending these construction-time values until clearParameters rebuilds
     * them.
     */
    private void addGenericParams(long generation) {
        addParam("ssn", ConfigHelper.getInstance().getSimSerial());
        addParam("dbType", mConfig.getDbType());
        // Sent as a fixed literal rather than read from configuration.
        addParam("dbVersion", "" + "1.0.1");
        addParam("appVersion", mConfig.getAppVersion());
        addParam("clientType", mConfig.getClientType());
        addParam("putnikDate", DateTimeUtil.toISODateTime(null));
        addParam("generation", generation + "");
        addParam("timezoneOffset", DateTimeUtil.getTimezoneOffset());
    }

    /**
     * Map put replaces any earlier value, so a later call with the same name wins, and a caller
     * can override a generic field such as generation.
     */
    public void addParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * Returns the HTTP status. Network failures propagate as exceptions. responseString changes
     * only on a successful or 403 response with a body, so after any other failed call it still
     * holds the previous value, or null if there was none.
     */
    public int execute(RequestMethod method, ServerActionEnum action) throws Exception {
        // Stored before the request is sent, so if the call throws, action already names the new
        // call while responseCode still holds the previous status.
        this.action = action;
        String url = formUrl(action);

        // This local shadows the field and is copied into it only after the switch completes.
        int responseCode;
        switch (method) {
            case GET: {
                // Builds "?k=v&k=v" from params; only values are URL-encoded as UTF-8, and keys go
                // in as they are. With no params nothing is appended to the URL.
                StringBuilder combinedParams = new StringBuilder();
                if (!params.isEmpty()) {
                    combinedParams.append("?");
                    for (Map.Entry mapEntry : params.entrySet()) {
                        String singleParams = mapEntry.getKey() + "=" + URLEncoder.encode((String) mapEntry.getValue(), "UTF-8");
                        // After the first step the builder already holds "?", so a length above 1
                        // means a pair was added; e.g. a=1 and b="x y" give "?a=1", then
                        // "?a=1&b=x+y", with the pair order not fixed.
                        if (combinedParams.length() > 1) {
                            combinedParams.append("&")
                                    .append(singleParams);
                        } else {
                            combinedParams.append(singleParams);
                        }
                    }
                }
                URL completeUrl = new URL(url + combinedParams);

                Request request = new Request.Builder().url(completeUrl).build();
                // The call is synchronous, so execute blocks the calling thread until the response
                // arrives.
                Response response = NetworkHelper.getInstance().getAuthClient().newCall(request).execute();
                ResponseBody body = response.body();
                // 403 bodies are read as well, because getResponseParsed turns them into a server
                // error object.
                if ((response.isSuccessful() || response.code() == HttpURLConnection.HTTP_FORBIDDEN) && body != null) {
                    responseString = body.string();
                }
                responseCode = response.code();
                // Closing releases the connection; the body has already been read into a String,
                // so nothing needed is lost.
                response.close();
                break;
            }
            case POST: {
                URL completeUrl = new URL(url);

                FormBody.Builder formBuilder = new FormBody.Builder();
                // Each parameter becomes a form field; FormBody encodes both names and values
                // itself, unlike the GET branch, which encodes only values.
                for (String key : params.keySet()) {
                    formBuilder.add(key, params.get(key));
                }

                Request request = new Request.Builder()
                        .url(completeUrl)
                        .post(formBuilder.build())
                        .build();

                Response response = NetworkHelper.getInstance().getAuthClient().newCall(request).execute();
                ResponseBody body = response.body();
                if ((response.isSuccessful() || response.code() == HttpURLConnection.HTTP_FORBIDDEN) && body != null) {
                    responseString = body.string();
                }
                responseCode = response.code();
                response.close();
                break;
            }
            // Both RequestMethod constants are handled above; this branch sends nothing and
            // reports -1 without touching responseString.
            default:
                responseCode = -1;
        }
        this.responseCode = responseCode;
        return responseCode;
    }

    /**
     * Maps an action to an endpoint under the configured server URL. E.g. HISTORY yields the
     * server URL followed by "/historyver2". Actions without a case, such as READ_MORE and
     * READ_MORE_PRICESCAN, fall through to "/read".
     */
    private String formUrl(ServerActionEnum action) {
        String output;
        String serverUrl = mConfig.getServerUrl();
        switch (action) {
            case HISTORY:
                output = serverUrl + "/historyver2";
                break;
            case REGISTER_GCM:
                output = serverUrl + "/RegisterDevice";
                break;
            case BREADCRUMB:
                output = serverUrl + "/Breadcrumb";
                break;
            case READ_CJENIK_KUPAC:
                output = serverUrl + "/CjenikDownload";
                break;
            case READ_CJENIK_GRUPA_RABAT:
                output = serverUrl + "/CjenikAsortimanskiRabat";
                break;
            case SEND_EMAIL:
                output = serverUrl + "/SendEmail";
                break;
            case SEND_SUMMARY_EMAIL:
                output = serverUrl + "/SendReportByEmail";
                break;
            case NOTIFICATIONS:
                output = serverUrl + "/FeedNotifications";
                break;
            case PLACE_S3_URL:
                output = serverUrl + "/GetPreSignedURL";
                break;
            case REPS_REPORT:
                output = serverUrl + "/repsreport";
                break;
            default:
                output = serverUrl + "/read";
        }
        return output;
    }

    /**
     * Parses response from server
     *
     * @param response response string
     * @return parsed Object or null if wrong ServerActionEnum
     */
    private Object parseResponse(String response, ServerActionEnum action) {
        // Stays null for any action without a case, which among the shown constants is
        // REGISTER_GCM; several actions share one parser.
        Object retObj = null;
        switch (action) {
            case READ_MORE:
                retObj = SPJsonReader.parseREADMORE(response);
                break;
            case HISTORY:
            case READ_MORE_PRICESCAN:
                retObj = SPJsonReader.parseHISTORY(response);
                break;
            case BREADCRUMB:
            case SEND_EMAIL:
                retObj = SPJsonReader.parseWRITE(response);
                break;
            case READ_CJENIK_KUPAC:
            case READ_CJENIK_GRUPA_RABAT:
            case REPS_REPORT:
                retObj = SPJsonReader.parseREAD(response);
                break;
            case SEND_SUMMARY_EMAIL:
                retObj = SPJsonReader.parseSendSummaryReportByEmail(response);
                break;
            case NOTIFICATIONS:
                retObj = SPJsonReader.parseFeedNotification(response);
                break;
            case PLACE_S3_URL:
                // For this action the raw body is returned without parsing.
                retObj = response;
                break;
        }
        return retObj;
    }

    /**
     * Reads the status and action left by the last execute. A 403 is parsed as a server error,
     * yielding null if its JSON is malformed; any other status goes to the action's parser.
     * Because the cast is unchecked, the caller's T must match the parser's return type, or a
     * ClassCastException appears where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T> T getResponseParsed() throws IllegalStateException {
        Object retObj;

        if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            try {
                retObj = SPJsonReader.parseServerError(getResponseString());
            } catch (JSONException e) {
                retObj = null;
            }
        } else {
            retObj = parseResponse(getResponseString(), action);
        }

        return (T) retObj;
    }

    /**
     * Drops the caller's parameters and re-adds the generic ones, refreshing the date and
     * re-reading the generation through the helper, so the client can serve another call.
     */
    public void clearParameters(SpDbHelper spDbHelper) {
        params.clear();
        addGenericParams(spDbHelper);
    }

    //region enums
    public enum RequestMethod {
        GET, POST
    }
    //endregion
}
