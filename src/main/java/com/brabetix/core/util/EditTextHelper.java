package com.brabetix.core.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * Text formatting for labels: bold HTML, and text whose web addresses, e-mail addresses and phone numbers can be
 * tapped.
 */
public class EditTextHelper {

    private EditTextHelper() {
    }

    public static String boldHTML(String text) {
        return "<b>" + text + "</b>";
    }

    /**
     * Shows the text (read as HTML when html is set), in bold when bold is set, and makes its links tappable.
     */
    public static void setTextViewLinks(TextView textView, String text, boolean bold, boolean html) {
        CharSequence content = text == null ? "" : text;
        if (html) {
            content = HtmlCompat.fromHtml(content.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY);
        }
        SpannableString spannable = new SpannableString(content);
        if (bold) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        URLSpan[] htmlLinks = spannable.getSpans(0, spannable.length(), URLSpan.class);
        int[][] ranges = new int[htmlLinks.length][2];
        for (int i = 0; i < htmlLinks.length; i++) {
            ranges[i][0] = spannable.getSpanStart(htmlLinks[i]);
            ranges[i][1] = spannable.getSpanEnd(htmlLinks[i]);
        }
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        for (int i = 0; i < htmlLinks.length; i++) {
            for (URLSpan added : spannable.getSpans(ranges[i][0], ranges[i][1], URLSpan.class)) {
                spannable.removeSpan(added);
            }
            spannable.setSpan(htmlLinks[i], ranges[i][0], ranges[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
