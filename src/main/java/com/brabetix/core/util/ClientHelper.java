/*
 * Static helpers that resolve the navigation router lazily through Koin and read the local
 * database through DbHandler. They build the broadcast PendingIntent for a check-in in progress,
 * find the place of an unfinished visit, test whether a place has an open check-in, and open the
 * visit screen for a place.
 */
package com.brabetix.core.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.router.INavigationRouter;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ClientHelper {

    /**
     * The router is injected lazily, so Koin must already be started before any method first calls
     * getValue().
     */
    private static Lazy<INavigationRouter> router = KoinJavaComponent.inject(INavigationRouter.class);

    public static PendingIntent getCheckInProgressIntent(Context context) {
        Intent intent = new Intent(context, router.getValue().provideCheckInProgressReceiver());
        // From Android 12 (API 31) every PendingIntent must state its mutability, so FLAG_MUTABLE
        // is added only there. With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse
        // one pending intent and refresh its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static String checkForVisitInProgress() {
        return DbHandler.getDbHandler().getUnfinishedVisitPlaceId();
    }

    public static boolean isNotCheckedInToPlace(String placeId) {
        if (StringHelper.isNullOrEmpty(placeId))
            return true;

        Obilazak checkInObilazak = Obilazak.getActiveByLokacijaId(DbHandler.getDbHandler(), placeId);
        // This returns false only when an active record has a start time and no end time. A null
        // or empty placeId, or no active record, counts as not checked in.
        return !(checkInObilazak != null && checkInObilazak.datumVrijemePoc != null && checkInObilazak.datumVrijemeKraj == null);
    }

    public static void openPlaceWithId(Context context, String placeId) {
        try {
            Intent i = new Intent(context, router.getValue().providePlaceVisitActivity());
            Bundle b = new Bundle();
            // The visit screen receives the place id under the "LokacijaId" key. Any failure to
            // start it is printed and swallowed.
            b.putString("LokacijaId", placeId);
            i.putExtras(b);
            context.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
