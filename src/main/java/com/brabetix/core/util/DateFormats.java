/*
 * Holds date and time formatters built once for one locale: a timestamp with milliseconds and
 * zone, a long weekday date, a short time and the device's default date format. The constructor
 * fills every field through otherLocale and reads the application Context from Koin. The getters
 * return those instances and build a fresh one only while a field is null, using Locale.US if no
 * locale was set.
 */
package com.brabetix.core.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.koin.java.KoinJavaComponent;

public class DateFormats {
    private SimpleDateFormat sdfDTF = null;
    private SimpleDateFormat sdf1 = null;
    private SimpleDateFormat sdf2 = null;
    private DateFormat df1;
    private Locale mLocale = null;


    public DateFormats(Locale locale) {
        setmLocale(locale);
        // The 24-hour setting is read only here. Because getSdf2 returns the stored formatter
        // whenever it exists, a later change to the device setting leaves its pattern unchanged.
        boolean is24Format = android.text.format.DateFormat.is24HourFormat(KoinJavaComponent.<Context>inject(Context.class).getValue());
        otherLocale(is24Format, locale);
    }
    public Locale getmLocale() {
        return mLocale;
    }

    private void setmLocale(Locale mLocale) {
        this.mLocale = mLocale;
    }

    public SimpleDateFormat getSdfDTF() {
        // The constructor always assigns this field, so the fallback branches matter only while it
        // is still null.
        if (sdfDTF == null && getmLocale() == null) {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        } else if (sdfDTF == null) {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", getmLocale());
        }
        return sdfDTF;
    }

    public SimpleDateFormat getSdf1() {
        if (sdf1 == null && getmLocale() == null) {
            return new SimpleDateFormat("EEEE, MMMM d, y", Locale.US);
        } else if (sdf1 == null) {
            return new SimpleDateFormat("EEEE, MMMM d, y", getmLocale());
        }
        return sdf1;
    }

    public SimpleDateFormat getSdf2() {
        // The device setting picks between "HH:mm" (e.g. 14:05) and "h:mm a" (e.g. 2:05 PM), but
        // only for a freshly built formatter.
        if (android.text.format.DateFormat.is24HourFormat(KoinJavaComponent.<Context>inject(Context.class).getValue())) {
            if (sdf2 == null && getmLocale() == null) {
                return new SimpleDateFormat("HH:mm", Locale.US);
            } else if (sdf2 == null) {
                return new SimpleDateFormat("HH:mm", getmLocale());
            }
        } else {
            if (sdf2 == null && getmLocale() == null) {
                return new SimpleDateFormat("h:mm a", Locale.US);
            } else if (sdf2 == null) {
                return new SimpleDateFormat("h:mm a", getmLocale());
            }
        }
        return sdf2;
    }

    public DateFormat getDf1() {
        if (df1 == null)
            return android.text.format.DateFormat.getDateFormat(KoinJavaComponent.<Context>inject(Context.class).getValue());

        return df1;
    }


    private void otherLocale(boolean is24Format, Locale locale) {
        sdfDTF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", locale);
        sdf1 = new SimpleDateFormat("EEEE, MMMM d, y", locale);
        if (is24Format)
            sdf2 = new SimpleDateFormat("HH:mm", locale);
        else
            sdf2 = new SimpleDateFormat("h:mm a", locale);

        // df1 follows the device's date settings through the Context, not the locale passed to the
        // constructor.
        df1 = android.text.format.DateFormat.getDateFormat(KoinJavaComponent.<Context>inject(Context.class).getValue());
    }
}
