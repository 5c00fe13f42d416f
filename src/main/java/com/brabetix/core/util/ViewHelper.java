/*
 * Static helpers for Android screens, with no fields or shared state. Most of them find a child by
 * id under a View or Activity, cast it, and set its text, color, visibility, listener or image;
 * the View or Activity overloads return quietly when given null. The public snackbar methods all
 * funnel into one private method, anchored on the activity's content view. Other helpers hide and
 * show the soft keyboard, turn a drawable into a map marker image, load feed photos through
 * Picasso from a local file or the server, blend two colors and report whether an app bar is fully
 * expanded.
 */
package com.brabetix.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import org.koin.java.KoinJavaComponent;

public class ViewHelper {

    /**
     * Treats null and the empty string alike, so callers need no separate null check.
     */
    private static boolean isEmpty(@Nullable String str) {
        return str == null || "".equals(str);
    }

    /**
     * Converts density-independent pixels to pixels with the screen density, for example 16dp at
     * density 2.0 gives 32.0 pixels.
     */
    public static float getPixelFromDP(final float input, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, input, context.getResources().getDisplayMetrics());
    }

    public static void setClick(@NonNull View view, int viewId, View.OnClickListener onClickListener) {
        view.findViewById(viewId).setOnClickListener(onClickListener);
    }

    public static void setClick(@NonNull Activity activity, int viewId, View.OnClickListener onClickListener) {
        activity.findViewById(viewId).setOnClickListener(onClickListener);
    }

    /**
     * Returns null rather than an empty string, so callers can treat a blank field as absent; the
     * found view must be a TextView or the cast fails.
     */
    public static String getText(@Nullable View view, int id) {
        if (view == null) {
            return null;
        }
        String text = ((TextView) view.findViewById(id)).getText().toString();
        return (!ViewHelper.isEmpty(text)) ? text : null;
    }

    public static void setText(@Nullable View view, int viewId, @Nullable String text) {
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(viewId)).setText(text);
    }

    public static void setText(@Nullable Activity activity, int viewId, @Nullable String text) {
        if (activity == null) {
            return;
        }
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    /**
     * The colorId value goes straight to TextView.setTextColor(int), which reads it as an ARGB
     * color, not as a resource id.
     */
    public static void setTextColor(@Nullable View view, int viewId, int colorId) {
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(viewId)).setTextColor(colorId);
    }

    public static void setSpanned(@Nullable View view, int viewId, Spanned text) {
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(viewId)).setText(text);
    }

    public static void setSpanned(@Nullable Activity activity, int viewId, Spanned text) {
        if (activity == null) {
            return;
        }
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    /**
     * A null date clears the field through the null branch of setText instead of printing
     * anything.
     */
    public static void setTextDate(@Nullable View view, int viewId, @Nullable Date date) {
        if (view == null) {
            return;
        }
        if (date != null) {
            // Formats the date in DateFormat.MEDIUM style before showing it.
            ViewHelper.setText(view, viewId, DateTimeUtil.getStringDateFromStandardFormat(DateFormat.MEDIUM, date));
        } else {
            ViewHelper.setText(view, viewId, null);
        }
    }

    /**
     * Converts with Integer.toString, so 0 shows as "0" and only null clears the field.
     */
    public static void setInteger(@Nullable View view, int viewId, @Nullable Integer number) {
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(viewId)).setText((number == null) ? null : number.toString());
    }

    /**
     * Unlike the text setters, a missing child is ignored rather than cast.
     */
    @SuppressWarnings("SameParameterValue")
    public static void setVisibility(@Nullable View view, int viewId, int visibility) {
        if (view != null) {
            View refView = view.findViewById(viewId);
            if (refView != null) {
                refView.setVisibility(visibility);
            }
        }
    }

    public static void setVisibility(@Nullable Activity activity, int viewId, int visibility) {
        if (activity == null) {
            return;
        }
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sets enabled on the view and then recurses deepLevel levels down, for example 0 changes only
     * the view itself and 1 also its direct children but not grandchildren.
     */
    public static void deepEnabled(@Nullable View view, boolean enabled, int deepLevel) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        // Only ViewGroups have children; when deepLevel hits 0 the recursion stops even if more
        // levels exist.
        if (view instanceof ViewGroup && deepLevel > 0) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                deepEnabled(viewGroup.getChildAt(i), enabled, deepLevel - 1);
            }
        }

    }

    public static void addTextWatcher(View view, int viewId, TextWatcher textWatcher) {
        EditText edText = view.findViewById(viewId);
        edText.addTextChangedListener(textWatcher);
    }

    /**
     * Clears the key listener so the field stops taking typed keys.
     */
    public static void disableInput(View view, int viewId) {
        View elementView = view.findViewById(viewId);
        elementView.setOnKeyListener(null);
        // Compares the exact class, so a subclass of EditText does not match here and keeps its
        // key listener.
        if (elementView.getClass().equals(EditText.class)) {
            ((EditText) elementView).setKeyListener(null);
        }
    }


    public static void setOnTouchListener(View view, int viewId, View.OnTouchListener onTouchListener) {
        view.findViewById(viewId).setOnTouchListener(onTouchListener);
    }

    public static void hideSoftKeyboard(@Nullable Context context, @Nullable View view) {
        if (view == null || context == null) {
            return;
        }

        // Uses the application window token, so the view only needs to be attached, not focused.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, EditText view) {
        // Focus comes first because showSoftInput acts on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setImageDrawable(@Nullable View view, int viewId, int drawable) {
        if (view == null) {
            return;
        }
        ImageView iView = view.findViewById(viewId);
        iView.setImageResource(drawable);
    }

    ///////////////////// Snack bar /////////////////////
    public static void showSnackBar(@Nullable Activity activity, String message) {
        if (activity == null) {
            return;
        }
        // Anchors on android.R.id.content so the snackbar finds the activity's root layout without
        // each screen passing one.
        showSnackBar(activity.findViewById(android.R.id.content), message, null, null, Snackbar.LENGTH_SHORT);
    }

    public static void showSnackBar(@Nullable Activity activity, int stringId) {
        if (activity == null) {
            return;
        }
        // Looks up the string resource here, so callers can pass an id instead of text.
        String myMessage = activity.getResources().getString(stringId);
        showSnackBar(activity.findViewById(android.R.id.content), myMessage, null, null, Snackbar.LENGTH_SHORT);
    }


    public static void showSnackBar(@Nullable Activity activity, String message, int duration) {
        if (activity == null) {
            return;
        }
        showSnackBar(activity.findViewById(android.R.id.content), message, null, null, duration);
    }

    /**
     * The action is attached only when a listener is given; without one, actionName is ignored.
     */
    private static void showSnackBar(@Nullable View container, String message, View.OnClickListener listener, String actionName, int duration) {
        // findViewById can return null, so a missing content view just skips the snackbar.
        if (container == null) {
            return;
        }
        Snackbar bar = Snackbar.make(container, message, duration);
        if (listener != null) {
            bar.setAction(actionName, listener);
        }
        bar.show();
    }


    public static void showPermissionSnackBar(@Nullable Activity activity, String message) {
        if (activity == null) {
            return;
        }
        // The action opens the system app-details settings page for this package, where the user
        // can grant permissions.
        showSnackBar(activity.findViewById(android.R.id.content), message, v -> {
            final Intent i = new Intent();
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            // Builds a package: URI from the view's context, so the page is always this app's own
            // entry.
            i.setData(Uri.parse("package:" + v.getContext().getPackageName()));
            // The flags start the settings screen in its own task and keep it out of history and
            // recents.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            v.getContext().startActivity(i);

        }, "Settings", Snackbar.LENGTH_SHORT);
    }
    ///////////////////// Snack bar - end /////////////////////


    public static boolean hasSoftKeys(Context context) {
        // Compares the full physical size with the area the app may use; a gap in either direction
        // counts as on-screen keys.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // For example real 1080x2400 and usable 1080x2280 give a height gap of 120, so the result
        // is true.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

    }

    public static BitmapDescriptor getBitmapDescriptor(int id) {
        // Takes the Context from Koin, so this works with no caller-supplied context.
        Context ctx = (Context) KoinJavaComponent.inject(Context.class).getValue();
        Drawable vectorDrawable = ContextCompat.getDrawable(ctx, id);
        // A drawable draws nothing until its bounds are set, so its intrinsic size is used for
        // both the bounds and the bitmap.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        // ARGB_8888 keeps the drawable's transparency in the marker image.
        Bitmap bm = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bm);
    }

    /**
     * Loads the thumbnail from a local file when thumbS3URL names one that exists; otherwise loads
     * from the server.
     */
    public static void showThumbnail(ImageView imageView, FeedItemActivity feedItem, int width, int height, int placeHolderId) {
        File file = new File(feedItem.thumbS3URL);
        if (file.exists()) {
            Picasso.get().load(file).resize(width, height).placeholder(placeHolderId).centerCrop().into(imageView);
        } else {
            // Fetches the thumbnail from the server by the item's id, resized and center-cropped,
            // with the placeholder shown until it arrives.
            Picasso.get().load(ConfigHelper.getInstance().getAppConfig().getServerUrl() + "/fotothumbnail/" + feedItem.id).resize(width, height).placeholder(placeHolderId).centerCrop().into(imageView);
            // Points both stored URLs at the server and saves the item, so the record no longer
            // refers to the missing local file.
            feedItem.thumbS3URL = ConfigHelper.getInstance().getAppConfig().getServerUrl() + "/fotothumbnail/" + feedItem.id;
            feedItem.S3URL = ConfigHelper.getInstance().getAppConfig().getServerUrl() + "/foto/" + feedItem.id;
            feedItem.save(DbHandler.getDbHandler());
        }
    }

    /**
     * Same local-file-first choice as showThumbnail, but the server fallback adds ".jpg" and the
     * item is not changed or saved.
     */
    public static void showPhoto(ImageView imageView, FeedItemActivity feedItem, int width, int height, int placeHolderId) {
        File file = new File(feedItem.S3URL);
        if (file.exists()) {
            Picasso.get().load(file).resize(width, height).placeholder(placeHolderId).centerCrop().into(imageView);
        } else {
            Picasso.get().load(ConfigHelper.getInstance().getAppConfig().getServerUrl() + "/foto/" + feedItem.id + ".jpg").resize(width, height).placeholder(placeHolderId).centerCrop().into(imageView);
        }
    }

    /**
     * Mixes each channel by ratio, where 0 gives color1 and 1 gives color2; alpha is dropped, so
     * the result is opaque.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        // For example red 255 and 0 at ratio 0.25 give 255*0.75 + 0*0.25 = 191.25, which the int
        // cast truncates to 191.
        final float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        final float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        final float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        return Color.rgb((int) r, (int) g, (int) b);
    }


    public static boolean isAppBarExpanded(AppBarLayout appBar) {

        // The cast requires the app bar to sit directly in a CoordinatorLayout.
        CoordinatorLayout.LayoutParams coordinatorParam = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = coordinatorParam.getBehavior();

        // An offset of 0 means the app bar has not scrolled at all; with any other behavior type
        // the result is false.
        return (behavior instanceof AppBarLayout.Behavior) && ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() == 0;
    }
}
