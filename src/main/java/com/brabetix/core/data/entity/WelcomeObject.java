/*
 * Builds a sync record announcing a mobileConnected event. An inner JSON payload with a fresh id,
 * status 1, time and GPS reading is wrapped with the table name Dogadjaj and the same id.
 * getWelcomeObject is the only method and stores the wrapper in the public writer field.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.SPJsonWriter;

import org.json.JSONObject;

public class WelcomeObject {

    public SPJsonWriter writer;

    public static WelcomeObject getWelcomeObject() {
        WelcomeObject welcomeObject = new WelcomeObject();

        // The wrapper is created before the try, so if any step throws, the stack trace is printed
        // and a partly filled or empty wrapper is still returned.
        SPJsonWriter sync = new SPJsonWriter();
        String id = GuidUtil.newId();
        try {
            SPJsonWriter spJsonWriter = new SPJsonWriter();
            spJsonWriter.add("id", id);
            spJsonWriter.add("tip", DogadjajTypeEnum.mobileConnected.toString());
            spJsonWriter.add("lokacijaId", null);
            spJsonWriter.add("status", 1);
            spJsonWriter.add("opis", null);
            spJsonWriter.add("datumVrijeme", DateTimeUtil.toISODateTime(null));

            GPS gps = LocationHelper.getLocation();
            if (gps == null) {
                // With no location fix a default GPS is used, so a gps object is still written.
                gps = new GPS();
            }

            JSONObject gpsJson = new JSONObject();
            gpsJson.put("latitude", gps.latitude);
            gpsJson.put("longitude", gps.longitude);
            // The reading's age is sent as a string, while the coordinates keep their own types.
            gpsJson.put("starostOcitanja", String.valueOf(gps.starostOcitanja));
            spJsonWriter.add("gps", gpsJson);

            spJsonWriter.add("porukaId", null);

            sync.add("table", "Dogadjaj");
            sync.add("id", id);
            sync.add("data", spJsonWriter.json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        welcomeObject.writer = sync;
        return welcomeObject;
    }
}
