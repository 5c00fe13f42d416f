/*
 * Opens the screen for one feed entry described by a DataLink. The public openDogadjaj overloads
 * set two static fields, the feed item activity and the view for a shared card transition, and
 * then all reach the five-argument overload. That overload logs an analytics event for every type
 * except noviKupac and promjenaStatusa, then switches on the type to one private opener. Most
 * openers look the item up in the local database first; when it is absent, they either start
 * LoadDataForActivity with the stored feed item activity or show the event_not_available toast.
 */
package com.brabetix.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.brabetix.android.entity.DataLink;
import com.brabetix.android.services.LoadDataForActivity;
import com.brabetix.android.ui.client.visit.PlaceVisitActivity;
import com.brabetix.android.ui.form.NavigationPollActivity;
import com.brabetix.android.ui.ordersnew.mainview.OrdersMainActivity;
import com.brabetix.android.ui.photo.NavigationPhotoReviewActivity;
import com.brabetix.android.ui.pricescan.NavigationPriceScanSelectedActivity;
import com.brabetix.android.ui.pricescan.NavigationPriceScanSelectionActivity;
import com.brabetix.core.Constants;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.BrabetixAnalytics;

import java.util.HashMap;

import org.koin.java.KoinJavaComponent;

public class DogadjajOpenerHelper {

    /**
     * Set by the overloads that take one and read by the openers, both to choose between reloading
     * and a toast and as a source of ids and flags; null between calls.
     */
    private static FeedItemActivity feedItemActivity;

    /**
     * Shared element for the "card" transition; when it is null, the openers start their screen
     * with basic options.
     */
    private static View transitionView;

    /**
     * Clears the feed item activity, so a missing item gets a toast instead of a reload; request
     * code -1 means a form opens without asking for a result.
     */
    public static void openDogadjaj(DataLink dataLink, Activity activity, String lokacijaId) {
        feedItemActivity = null;
        openDogadjaj(dataLink, activity, new Bundle(), -1, lokacijaId);
    }

    public static void openDogadjaj(DataLink dataLink, Activity activity, FeedItemActivity _feedItemActivity, View view, String lokacijaId) {
        openDogadjaj(dataLink, activity, _feedItemActivity, view, lokacijaId, null);
    }

    /**
     * Copies extras into a new Bundle, so the keys the openers add do not change the caller's
     * bundle.
     */
    public static void openDogadjaj(DataLink dataLink, Activity activity, FeedItemActivity _feedItemActivity, View view, String lokacijaId, Bundle extras) {
        transitionView = view;
        Bundle newExtras = new Bundle();

        if (extras != null) {
            newExtras.putAll(extras);
        }

        feedItemActivity = _feedItemActivity;
        openDogadjaj(dataLink, activity, newExtras, -1, lokacijaId);
    }

    /**
     * requestCode is used only by the form opener and lokacijaId only by the document opener. A
     * type with no case opens nothing, and a null type makes the switch throw
     * NullPointerException.
     */
    public static void openDogadjaj(DataLink dataLink, Activity activity, Bundle bundle, int requestCode, String lokacijaId) {
        switch (dataLink.dogadjajType) {
            // Both types open the place visit screen with the DataLink location id, and no
            // analytics event is logged for them.
            case noviKupac:
            case promjenaStatusa:
                openNewClient(dataLink, activity, bundle);
                break;
            case anketa:
                logSegmentActivityPreviewOpened("Form");
                openAnketa(dataLink, activity, bundle, requestCode);
                break;
            case priceScan:
                logSegmentActivityPreviewOpened("Retail audit");
                openPriceScan(dataLink, activity, bundle);
                break;
            case dokument:
                logSegmentActivityPreviewOpened("Sales document");
                openDokument(dataLink, activity, bundle, lokacijaId);
                break;
            case porukaKlijent:
                logSegmentActivityPreviewOpened("Note");
                openPorukaKlijent(dataLink, activity);
                break;
            case foto:
                logSegmentActivityPreviewOpened("Photo");
                openFoto(dataLink, activity, bundle);
                break;
        }
        // Cleared after every dispatch so a later call without a view or feed activity does not
        // use a stale one.
        transitionView = null;
        feedItemActivity = null;
    }

    /**
     * Sends the "Activity preview Opened" track event with the given type as its only property.
     */
    private static void logSegmentActivityPreviewOpened(String type) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("type", type);

        BrabetixAnalytics.Companion.logTrack("Activity preview Opened", "Mobile", props);
    }

    private static void openFoto(DataLink brabetixLink, Activity activity, Bundle bundle) {

        // A missing photo starts a load through LoadDataForActivity when a feed item activity is
        // known; otherwise the user sees a short toast.
        if (DbHandler.getDbHandler().getFoto(null, brabetixLink.itemId) == null) {

            if (feedItemActivity != null) {
                new LoadDataForActivity(activity).execute(feedItemActivity);
            } else {
                Toast.makeText(activity, R.string.event_not_available, Toast.LENGTH_SHORT).show();
            }
        } else {

            // Photos ignore the transition view and start for a result, so the calling activity
            // gets UPDATE_FEED_NUMBERS_REQUEST in onActivityResult.
            Intent intent = new Intent(activity, NavigationPhotoReviewActivity.class);

            bundle.putString("PhotoId", brabetixLink.itemId);
            bundle.putString("Back", brabetixLink.backLink);

            intent.putExtras(bundle);

            try {
                activity.startActivityForResult(intent, Constants.UPDATE_FEED_NUMBERS_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void openPorukaKlijent(DataLink brabetixLink, Context context) {

        // Drafts open the note screen from the injected INavigationRouter for editing; other notes
        // open the same screen in preview mode.
        if (brabetixLink.isDraft) {
            Intent intent = new Intent(context, KoinJavaComponent.<INavigationRouter>inject(INavigationRouter.class).getValue().provideNoteActivity());
            Bundle bundle = new Bundle();

            // The feed item activity's location is used whenever that object exists, even if its
            // location is null; otherwise the DataLink location is used.
            bundle.putString("LokacijaId", feedItemActivity != null ? feedItemActivity.locationId : brabetixLink.locationId);
            bundle.putString("Title", context.getString(R.string.act_note));
            bundle.putString("PorukaId", brabetixLink.itemId);
            intent.putExtras(bundle);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            FeedItemActivity fia = feedItemActivity;
            // With a feed item activity, the FeedItem is read by its row id; otherwise it is read
            // by the DataLink item id.
            FeedItem feedItem = fia != null
                    ? FeedItem.get(DbHandler.getDbHandler(), fia.feedItemRowid)
                    : FeedItem.get(DbHandler.getDbHandler(), brabetixLink.itemId);

            // Gives up only when both are missing; if fia is set, its id is used even when
            // feedItem is null.
            if (fia == null && feedItem == null) {
                Toast.makeText(context, R.string.event_not_available, Toast.LENGTH_SHORT).show();
                return;
            }

            // The application context with FLAG_ACTIVITY_NEW_TASK lets the start work outside the
            // caller's task.
            Intent intent = new Intent(context.getApplicationContext(), KoinJavaComponent.<INavigationRouter>inject(INavigationRouter.class).getValue().provideNoteActivity());
            Bundle b = new Bundle();
            b.putString("fia_id", fia != null ? fia.id : feedItem.id);
            b.putBoolean("notePreviewMode", true);

            intent.putExtras(b);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The cast holds because the dispatcher passes its Activity as this context.
            ActivityOptionsCompat activityOptionsCompat = transitionView != null ? ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, transitionView, "card") : ActivityOptionsCompat.makeBasic();

            try {
                ActivityCompat.startActivity(context, intent, activityOptionsCompat.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    private static void openDokument(DataLink brabetixLink, Activity activity, Bundle bundle, String lokacijaId) {

        // lokacijaId comes from the caller here, not from the DataLink.
        Dokument dokument = Dokument.get(DbHandler.getDbHandler(), brabetixLink.itemId);

        if (dokument == null) {

            if (feedItemActivity != null) {
                new LoadDataForActivity(activity).execute(feedItemActivity);
            } else {
                Toast.makeText(activity, R.string.event_not_available, Toast.LENGTH_SHORT).show();
            }
        } else {
            // When this setting is off, a document that was found opens no screen.
            if (ConfigHelper.getInstance().isCompanyUsingNewOrders()) {

                Intent intent = new Intent(activity, OrdersMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                bundle.putString("DokumentId", brabetixLink.itemId);
                bundle.putString("LokacijaId", lokacijaId);
                bundle.putBoolean("ReadOnly", true);

                // Without a feed item activity, the three flags come from a FeedItemActivity
                // looked up by the document id; if that lookup finds nothing, those extras are
                // left out.
                if (feedItemActivity == null) {
                    FeedItemActivity fia = FeedItemActivity.get(DbHandler.getDbHandler(), brabetixLink.itemId);
                    if (fia != null) {
                        bundle.putBoolean("is_document_created_by_logged_in_user", fia.mobileUserId.equals(ConfigHelper.getInstance().getPutnikId()));
                        // A plain, case-sensitive substring test on the display name.
                        bundle.putBoolean("is_document_already_cancelled", fia.activityDisplayName.contains("STO"));
                        bundle.putString("state_document_status", fia.documentStatusName);
                    }
                } else {
                    bundle.putBoolean("is_document_created_by_logged_in_user", feedItemActivity.mobileUserId.equals(ConfigHelper.getInstance().getPutnikId()));
                    bundle.putBoolean("is_document_already_cancelled", feedItemActivity.activityDisplayName.contains("STO"));
                    bundle.putString("state_document_status", feedItemActivity.documentStatusName);
                }
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }

        }
    }

    /**
     * Non-drafts open read-only with the caller's extras; drafts reopen the selection screen with
     * data taken from the stored price scan.
     */
    private static void openPriceScan(DataLink brabetixLink, Activity activity, Bundle bundle) {
        PriceScan priceScan = PriceScan.get(DbHandler.getDbHandler(), brabetixLink.itemId);
        if (priceScan == null) {
            if (feedItemActivity != null) {
                new LoadDataForActivity(activity).execute(feedItemActivity);
            } else {
                Toast.makeText(activity, R.string.event_not_available, Toast.LENGTH_SHORT).show();
            }
        } else {

            // Reads the same row a second time; psTemplate supplies the location, template id and
            // name for the draft path.
            PriceScan psTemplate = PriceScan.get(DbHandler.getDbHandler(), brabetixLink.itemId);
            if (!brabetixLink.isDraft) {
                Intent intent = new Intent(activity, NavigationPriceScanSelectedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                bundle.putString("PriceScanId", brabetixLink.itemId);
                // Always true here, because this branch runs only when isDraft is false.
                bundle.putBoolean("ReadOnly", !brabetixLink.isDraft);
                bundle.putString("Back", brabetixLink.backLink);
                bundle.putString("activity_display_name", brabetixLink.displayFeedName);

                intent.putExtras(bundle);
                ActivityOptionsCompat activityOptionsCompat = transitionView != null ? ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, "card") : ActivityOptionsCompat.makeBasic();
                try {
                    ActivityCompat.startActivity(activity, intent, activityOptionsCompat.toBundle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The draft path builds its own bundle, so extras from the caller are not passed
                // on.
                Intent intent = new Intent(activity, NavigationPriceScanSelectionActivity.class);
                Bundle priceScanBundle = new Bundle();

                priceScanBundle.putString("Title", "Price Scan draft");
                priceScanBundle.putString("LokacijaId", psTemplate.lokacijaId);
                priceScanBundle.putString("TemplateId", psTemplate.templateId);
                priceScanBundle.putString("PriceScanName", psTemplate.naziv);

                if (brabetixLink.itemId != null) {
                    priceScanBundle.putString("PriceScanId", brabetixLink.itemId);
                }

                priceScanBundle.putString("Back", brabetixLink.backLink);
                intent.putExtras(priceScanBundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityOptionsCompat activityOptionsCompat = transitionView != null ? ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, "card") : ActivityOptionsCompat.makeBasic();
                try {
                    ActivityCompat.startActivity(activity, intent, activityOptionsCompat.toBundle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A NoDataException from the lookup is treated the same as a null result.
     */
    private static void openAnketa(DataLink brabetixLink, Activity activity, Bundle bundle, int requestCode) {
        Anketa anketa = null;
        try {
            anketa = DbHandler.getDbHandler().getAnketaById(brabetixLink.itemId);
        } catch (NoDataException e) {
            // a missing form is handled below
        }

        if (anketa == null) {
            if (feedItemActivity != null) {
                new LoadDataForActivity(activity).execute(feedItemActivity);
            } else {
                Toast.makeText(activity, R.string.event_not_available, Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(activity, NavigationPollActivity.class);

            bundle.putString("AnketaId", brabetixLink.itemId);
            bundle.putString("LokacijaId", anketa.lokacijaId);
            bundle.putString("activity_display_name", brabetixLink.displayFeedName);

            // If the caller set edit_form, ReadOnly is left as the caller gave it or unset;
            // otherwise a non-draft opens read-only. getBoolean returns false when the key is
            // absent.
            if(!bundle.getBoolean("edit_form")) {
                bundle.putBoolean("ReadOnly", !brabetixLink.isDraft);
            }
            bundle.putString("Back", brabetixLink.backLink);

            intent.putExtras(bundle);
            ActivityOptionsCompat activityOptionsCompat = transitionView == null ?
                    ActivityOptionsCompat.makeBasic() :
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, "card");

            try {
                // -1 marks that no result is wanted, as passed by the overloads without a request
                // code.
                if (requestCode != -1) {
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, activityOptionsCompat.toBundle());
                } else {
                    ActivityCompat.startActivity(activity, intent, activityOptionsCompat.toBundle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses only the DataLink location id, with no database lookup, so this type never shows the
     * toast.
     */
    private static void openNewClient(DataLink brabetixLink, Context activity, Bundle bundle) {
        Intent intent = new Intent(activity, PlaceVisitActivity.class);

        bundle.putString("LokacijaId", brabetixLink.locationId);
        intent.putExtras(bundle);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
