/*
 * Shows one-time overlay tutorials built with TutorialView.Builder, each keyed by a Constants id.
 * Most entry points return early once PreferenceManager reports that id as shown, and pick a
 * layout by whether the user is a branch user. Some overlays place hints at screen positions read
 * from live views. The place photo overlay's click runs camera and storage checks and then
 * launches the photo activity. The routing class for that activity comes from a navigation router
 * injected through Koin.
 */
package com.brabetix.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.core.Constants;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.ui.TutorialView;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class TutorialHelper {

    /**
     * The router is injected lazily and resolved only on its first getValue call.
     */
    private static Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);

    public static void showPlacesTutorial(Activity activity, FloatingActionButton placeButton, View.OnClickListener clickListener) {
        if (placeButton.getVisibility() != View.VISIBLE || PreferenceManager.getInstance().isTutorialShown(Constants.TUTORIAL_PLACES_SCREEN))
            return;

        if (PreferenceManager.getInstance().isBranchUser()) {
            // Branch users with any stored locations get the branch layout; those with none get
            // the same layout non-branch users see, but still with the dimmed background and click
            // listener.
            if (DbHandler.getDbHandler().getLokacijaCount() != 0) {
                new TutorialView.Builder(activity).setId(Constants.TUTORIAL_PLACES_SCREEN)
                        .setBackgroundColor(R.color.gray_transparent)
                        .addView(R.layout.tutorial_clients_fragment_branch)
                        .setOnClickListener(clickListener)
                        .build().show();
            } else {
                new TutorialView.Builder(activity).setId(Constants.TUTORIAL_PLACES_SCREEN)
                        .setBackgroundColor(R.color.gray_transparent)
                        .addView(R.layout.tutorial_clients_fragment)
                        .setOnClickListener(clickListener)
                        .build().show();
            }
        } else {
            new TutorialView.Builder(activity).setId(Constants.TUTORIAL_PLACES_SCREEN)
                    .addView(R.layout.tutorial_clients_fragment)
                    .build().show();
            // After the plain overlay, the map tutorial id is recorded as seen in preferences.
            PreferenceManager.getInstance().setTutorialSeen(Constants.TUTORIAL_PLACES_MAP);
        }
    }

    public static void showRoutingTutorial(final Activity activity, final Button btnOptimizeRoute, final CardView cvRouteDetails) {
        if (PreferenceManager.getInstance().isTutorialShown(Constants.TUTORIAL_ROUTING_ACTIVITY))
            return;

        // Screen positions are read at call time, so both views must already be laid out for the
        // hint coordinates to line up.
        int[] location = new int[2];
        btnOptimizeRoute.getLocationOnScreen(location);
        float xOffset = activity.getResources().getDimensionPixelSize(R.dimen.tutorial_route_optimize_x_offset);
        float yOffset = activity.getResources().getDimensionPixelSize(R.dimen.tutorial_route_optimize_y_offset);

        int[] locationItem = new int[2];
        cvRouteDetails.getLocationOnScreen(locationItem);
        float xOffsetItem = ViewHelper.getPixelFromDP(48.0F, activity);
        float yOffsetItem = ViewHelper.getPixelFromDP(20.0F, activity);

        new TutorialView.Builder(activity).setId(Constants.TUTORIAL_ROUTING_ACTIVITY)
                .addView(R.layout.tutorial_routing)
                .setPositionForView(R.id.ll_tutorial_optimize, location[0] - xOffset + btnOptimizeRoute.getWidth(), location[1] - yOffset)
                .setPositionForView(R.id.fl_tutorial_route_item, locationItem[0] - xOffsetItem, locationItem[1] - yOffsetItem)
                .build().show();
    }

    public static void showScheduleRoutingTutorial(Activity activity) {
        if (PreferenceManager.getInstance().isTutorialShown(Constants.TUTORIAL_SCHEDULE_ROUTING))
            return;

        new TutorialView.Builder(activity).setId(Constants.TUTORIAL_SCHEDULE_ROUTING)
                .addView(R.layout.tutorial_schedule_routing)
                .build().show();
    }

    public static void showFeedTutorial(Activity activity, View.OnClickListener clickListener, DrawerLayout drawer, View rectangleTarget, View fabTarget) {

        // No tutorial is shown while a drawer is open on either side, or when there is no drawer.
        if (drawer == null || drawer.isDrawerOpen(Gravity.START) || drawer.isDrawerOpen(Gravity.END))
            return;

        if (PreferenceManager.getInstance().isBranchUser()) {
            // For branch users the start-day tutorial comes first; the activities tutorial is
            // shown on a later call, once the start-day one is recorded as shown. At most one
            // overlay appears per call.
            if (!PreferenceManager.getInstance().isTutorialShown(Constants.TUTORIAL_ACTIVITIES_START_DAY)) {
                new TutorialView.Builder(activity).setId(Constants.TUTORIAL_ACTIVITIES_START_DAY)
                        .addView(R.layout.tutorial_feed_branch)
                        .setBackgroundColor(R.color.gray_transparent)
                        .addRectangleTarget(rectangleTarget)
                        .setOnClickListener(clickListener)
                        .build().show();
            } else if (!PreferenceManager.getInstance().isTutorialShown(Constants.TUTORIAL_ACTIVITIES_SCREEN)) {
                new TutorialView.Builder(activity).setId(Constants.TUTORIAL_ACTIVITIES_SCREEN)
                        .setBackgroundColor(R.color.gray_transparent)
                        .addView(R.layout.tutorial_feed_places_branch)
                        .setOnClickListener(clickListener)
                        .addFabCompatTarget(fabTarget)
                        .build().show();
            }
        } else {
            if (!PreferenceManager.getInstance().isTutorialShown(Constants.TUTORIAL_ACTIVITIES_SCREEN)) {
                new TutorialView.Builder(activity).setId(Constants.TUTORIAL_ACTIVITIES_SCREEN)
                        .setBackgroundColor(R.color.gray_transparent)
                        .addView(R.layout.tutorial_feed_fragment)
                        .build().show();
            }
        }
    }

    public static void showPlacePhotoTutorial(final Activity activity, FloatingActionButton photoButton, String locationId) {
        // Unlike the other entry points, no shown-flag check is made here before building.
        if (photoButton == null)
            return;

        TutorialView photoTutorialView = new TutorialView.Builder(activity).setId(Constants.TUTORIAL_PLACE_DETAILS_PHOTO)
                .setBackgroundColor(R.color.gray_transparent)
                .addView(R.layout.tutorial_client_photo)
                .addCircleTarget(photoButton)
                .setOnClickListener(v -> photoPressed(activity, locationId))
                .build();
        // The overlay is tagged with the photo event type name so it can be found by that tag.
        photoTutorialView.setTag(DogadjajTypeEnum.foto.toString());
        photoTutorialView.show();
    }

    private static void photoPressed(Activity activity, String locationId) {
        // Both a camera and storage must be available; otherwise a snackbar explains which one is
        // missing and no activity starts.
        if (!CameraHelper.hasCamera()) {
            ViewHelper.showSnackBar(activity, R.string.visit_camera_not_available);
        } else if (!CameraHelper.isSdPresent()) {
            ViewHelper.showSnackBar(activity, R.string.visit_storage_not_available);
        } else {
            navigateToPhotoTakingActivity(activity, locationId);
        }
    }

    private static void navigateToPhotoTakingActivity(Activity activity, String locationId) {
        Lazy<Context> context = KoinJavaComponent.inject(Context.class);
        // The intent is built with the Koin-provided Context but started from the given activity,
        // with the location id under the "LokacijaId" extra.
        Intent myIntent = new Intent(context.getValue(), navigationRouter.getValue().provideTakePhotoActivity());

        Bundle bundle = new Bundle();
        bundle.putString("LokacijaId", locationId);
        myIntent.putExtras(bundle);

        try {
            // A failure to start the activity is printed and swallowed, so the caller sees nothing
            // happen.
            activity.startActivity(myIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
