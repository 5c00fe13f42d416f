/*
 * Inflates and fills small header components: a plain title, a title with an edit icon and
 * progress bar, and a warning bar whose text starts with a bold colored label. Inflation uses
 * rootView only for layout params and does not attach the result, so callers add the returned view
 * themselves.
 */
package com.brabetix.android.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabetix.android.R;
import com.brabetix.core.util.ViewHelper;

public class TitleHelper {

    /**
     * color is a color resource id resolved through the activity; setTitleText instead takes a
     * ready color value.
     */
    public static View getTitle(Activity activity, String txt, ViewGroup rootView, int color) {
        View v = activity.getLayoutInflater().inflate(R.layout.title_component1, rootView, false);
        TextView textView = v.findViewById(R.id.text);
        textView.setText(txt);
        textView.setTextColor(ContextCompat.getColor(activity, color));
        return v;
    }

    public static void setTitleText(View v, String txt, int color) {
        // Makes v visible before filling it, so a hidden title shows once set.
        v.setVisibility(View.VISIBLE);
        TextView textView = v.findViewById(R.id.text);
        textView.setText(txt);
        textView.setTextColor(color);
    }

    public static void setSwitchOnClickListener(View layout, View.OnClickListener onClickListener) {
        ImageView iv = layout.findViewById(R.id.ivSwitchToChart);
        iv.setOnClickListener(onClickListener);
    }

    /**
     * The edit icon is visible only when canEdit is true; a null onEditClick or tag leaves that
     * property unset.
     */
    public static View getTitleEditInfo(Activity activity, String txt, ViewGroup rootView, boolean canEdit, boolean isProgressBarVisible,
            View.OnClickListener onEditClick, Object tag) {
        View v = activity.getLayoutInflater().inflate(R.layout.title_component_edit_info, rootView, false);
        TextView textView = v.findViewById(R.id.text);
        textView.setText(txt);
        ImageView iv = v.findViewById(R.id.edit);
        iv.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        if (onEditClick != null) iv.setOnClickListener(onEditClick);
        if (tag != null) iv.setTag(tag);

        // The progress bar is found through the activity by R.id.progressBar, not inside v, which
        // is not attached yet.
        ViewHelper.setVisibility(activity, R.id.progressBar, isProgressBarVisible ? View.VISIBLE : View.GONE);

        return v;
    }

    public static View getWarningBar(Activity activity, String txt, ViewGroup rootView) {
        View v = activity.getLayoutInflater().inflate(R.layout.warning_label, rootView, false);

        TextView textView = v.findViewById(R.id.text);
        textView.setText(getWarningLabel(txt, activity));

        return v;
    }

    @SuppressWarnings("deprecation")
    private static Spanned getWarningLabel(String warningInfo, Context context) {
        // The title is uppercased in the default locale and wrapped in bold markup with a fixed
        // color. warningInfo follows after a space and is parsed as HTML as well, so any markup in
        // it takes effect.
        String details = context.getString(com.brabetix.core.R.string.info_line_warning_title).toUpperCase();
        String strLabel = "<font color=#dd310c><b>" + details + "</b></font>";

        // fromHtml without flags is deprecated on newer API levels, hence the suppression on this
        // method.
        return Html.fromHtml(strLabel + " " + warningInfo);
    }
}
