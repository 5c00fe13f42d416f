/*
 * Converts between integer event-type codes and DogadjajTypeEnum values in two code sets. The
 * server set is used by getDogadjajType and getServerDogadjajType. The filter set uses negative
 * codes for visits, workday and some other types. The file also maps event types to localized
 * labels and to fixed English segment names. Unknown codes become undefined, while a null enum
 * passed to a code getter becomes -99. The enum-to-code and code-to-enum methods of the same set
 * are meant to be used as a pair, because the two sets give some types different numbers.
 */
package com.brabetix.core.util;

import android.content.Context;

import com.brabetix.core.R;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;

public class EnumUtil {
    /**
     * Codes without a case, such as 4, 8, 10 or 12, fall to undefined.
     */
    public static DogadjajTypeEnum getDogadjajType(int dogadjajType){
        switch (dogadjajType){
            case 1:
                return DogadjajTypeEnum.anketa;
            case 2:
                return DogadjajTypeEnum.dokument;
            case 3:
                return DogadjajTypeEnum.post;
            case 5:
                return DogadjajTypeEnum.radnoVrijemePocetak;
            case 6:
                return DogadjajTypeEnum.radnoVrijemeKraj;
            case 7:
                    return DogadjajTypeEnum.poruka;
            case 9:
                return DogadjajTypeEnum.posjeta;
            case 11:
                return DogadjajTypeEnum.foto;
            case 15:
                return DogadjajTypeEnum.attachment;
            case 16:
                return DogadjajTypeEnum.priceScan;
            case 18:
                return DogadjajTypeEnum.noviKupac;
            case 19:
                return DogadjajTypeEnum.updateKupac;
            case 20:
                return DogadjajTypeEnum.promjenaStatusa;
            case 21:
                return DogadjajTypeEnum.porukaKlijent;
            case 22:
                return DogadjajTypeEnum.imageAI;
            case 23:
                return DogadjajTypeEnum.imageAINonRealTime;
            case 24:
                return DogadjajTypeEnum.imageAITraining;
            default:
                return DogadjajTypeEnum.undefined;

        }
    }

    /**
     * For every listed type this inverts getDogadjajType. For example, 9 becomes posjeta, which
     * becomes 9 again. Null gives -99, and undefined gives 0.
     */
    public static int getServerDogadjajType(DogadjajTypeEnum eventType){
        if(eventType == null)
            return -99;

        switch (eventType){
            case anketa:
                return 1;
            case dokument:
                return 2;
            case post:
                return 3;
            case radnoVrijemePocetak:
                return 5;
            case radnoVrijemeKraj:
                return 6;
            case poruka:
                return 7;
            case posjeta:
                return 9;
            case foto:
                return 11;
            case attachment:
                return 15;
            case priceScan:
                return 16;
            case noviKupac:
                return 18;
            case updateKupac:
                return 19;
            case promjenaStatusa:
                return 20;
            case porukaKlijent:
                return 21;
            case imageAI:
                return 22;
            case imageAINonRealTime:
                return 23;
            case imageAITraining:
                return 24;
            case undefined:
                return 0;

        }

        // This is reached by enum constants that have no case, such as billboard, which therefore
        // also map to 0.
        return 0;
    }

    /**
     * In the filter set, -2 stands for workday start and -1 for visits. Codes 6 and 9 have no case
     * here and return undefined.
     */
    public static DogadjajTypeEnum getDogadjajTypeForFilter(int type) {
        switch (type) {
            case -2:
                return DogadjajTypeEnum.radnoVrijemePocetak;
            case -1:
                return DogadjajTypeEnum.posjeta;
            case 1:
                return DogadjajTypeEnum.anketa;
            case 2:
                return DogadjajTypeEnum.dokument;
            case 3:
                return DogadjajTypeEnum.post;
            case 5:
                return DogadjajTypeEnum.radnoVrijemeKraj;
            case 7:
                return DogadjajTypeEnum.poruka;
            case 11:
                return DogadjajTypeEnum.foto;
            case 15:
                return DogadjajTypeEnum.attachment;
            case 16:
                return DogadjajTypeEnum.priceScan;
            case 18:
                return DogadjajTypeEnum.noviKupac;
            case 19:
                return DogadjajTypeEnum.updateKupac;
            case 20:
                return DogadjajTypeEnum.promjenaStatusa;
            case 21:
                return DogadjajTypeEnum.porukaKlijent;
            case 22:
                return DogadjajTypeEnum.imageAI;
            case 23:
                return DogadjajTypeEnum.imageAINonRealTime;
            case 24:
                return DogadjajTypeEnum.imageAITraining;
            default:
                return DogadjajTypeEnum.undefined;

        }
    }

    /**
     * Workday start and end both give -2, so a filter on either covers both. Visits give -1, post
     * gives -3 and billboard gives -6. The remaining types keep their server codes.
     */
    public static int getServerDogadjajTypeForFilter(DogadjajTypeEnum eventType) {
        if (eventType == null)
            return -99;

        switch (eventType) {
            case billboard:
                return -6;
            case radnoVrijemePocetak:
            case radnoVrijemeKraj:
                return -2;
            case anketa:
                return 1;
            case dokument:
                return 2;
            case post:
                return -3;
            case poruka:
                return 7;
            case posjeta:
                return -1;
            case foto:
                return 11;
            case attachment:
                return 15;
            case priceScan:
                return 16;
            case noviKupac:
                return 18;
            case updateKupac:
                return 19;
            case promjenaStatusa:
                return 20;
            case porukaKlijent:
                return 21;
            case imageAI:
                return 22;
            case imageAINonRealTime:
                return 23;
            case imageAITraining:
                return 24;
        }

        // This is reached by undefined and any other constant without a case, so those share -99
        // with null.
        return -99;
    }

    /**
     * This labels a raw server code. For documents (2), a non-empty docType is returned unchanged;
     * otherwise the purchase-order string is used. Codes 15 and 19 return fixed English text, and
     * 22 to 24 or unknown codes return "Undefined".
     */
    public static String getDogadjajTypeTranslated(Context context, int eventTypeId, String docType) {
        switch (eventTypeId) {
            case 1:
                return context.getString(R.string.feed_form);
            case 2:
                if(StringHelper.isNullOrEmpty(docType))
                    return context.getString(R.string.email_purchase_order);
                else
                    return docType;
            case 3:
                return context.getString(R.string.notification_post);
            case 5:
                return context.getString(R.string.feed_workday_start);
            case 6:
                return context.getString(R.string.feed_workday_end);
            case 7:
                return context.getString(R.string.messages_message);
            case 9:
                return context.getString(R.string.visit_visit);
            case 11:
                return context.getString(R.string.act_photo);
            case 15:
                return "Attachment?";
            case 16:
                return context.getString(R.string.feed_price_scan);
            case 18:
                return context.getString(R.string.clients_add);
            case 19:
                return "Client updated";
            case 20:
                return context.getString(R.string.notification_status_change);
            case 21:
                return context.getString(R.string.feed_client_note);
            default:
                return "Undefined";
        }
    }

    /**
     * Switching on a null enum throws NullPointerException, so eventType must not be null. Only
     * six types get a localized label. Price scans use the reports string here rather than the
     * feed string used by the integer overload.
     */
    public static String getDogadjajTypeTranslated(Context context, DogadjajTypeEnum eventType) {
        switch (eventType) {
            case anketa:
                return context.getString(R.string.feed_form);
            case dokument:
                return context.getString(R.string.email_purchase_order);
            case foto:
                return context.getString(R.string.act_photo);
            case priceScan:
                return context.getString(R.string.reports_pricescans);
            case promjenaStatusa:
                return context.getString(R.string.notification_status_change);
            case porukaKlijent:
                return context.getString(R.string.feed_client_note);
            default:
                return "Undefined";
        }
    }

    /**
     * These names are fixed English strings, not resources, and cover five types. A null eventType
     * throws NullPointerException, as above.
     */
    public static String getDogadjajTypeSegment(DogadjajTypeEnum eventType) {
        switch (eventType) {
            case anketa:
                return "Form";
            case dokument:
                return "Sales document";
            case foto:
                return "Photo";
            case priceScan:
                return "Retail audit";
            case porukaKlijent:
                return "Note";
            default:
                return "Undefined";
        }
    }
}
