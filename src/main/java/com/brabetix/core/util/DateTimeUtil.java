/*
 * Converts between java.util.Date, yyyyMMdd integers and a set of fixed-pattern strings, measures
 * gaps between instants, and supplies comparators for schedule, feed, unsent and route list
 * entities. Most helpers build a new SimpleDateFormat on each call with Locale.US; the
 * locale-aware helpers take the system locale from LocaleHelper instead. The one mutable static is
 * the DateFormats cache that getDateFormats creates on demand and setDateFormats can replace.
 * Parsers differ in what they do on bad input: some return null, some the current time, one
 * returns -1 and a few throw, so a caller must pick the variant whose fallback it expects. Each
 * Static and NonStatic pair runs the same logic, the instance form serving callers that hold an
 * object of this class.
 */
package com.brabetix.core.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.brabetix.core.Constants;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.data.entity.UnsentItem;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class DateTimeUtil implements IDateTimeUtil {
    /**
     * Milliseconds plus an RFC 822 zone, so output ends in an offset such as +0100 with no colon,
     * and parsing with it needs that same form.
     */
    public static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PRODUCT_ORDER_HISTORY = "yyyy/MM/dd";
    private static final String DATE_TIME_FORMAT_SYNC = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_FORMAT = "EEEE";
    public static final String FORM_AUTOFILL_FORMAT = "dd MMM yyyy";
    /**
     * Same digit layout as the integer that getDate(Date) builds with arithmetic, so string and
     * int forms of a day line up.
     */
    private static final String INT_DATE_FORMAT = "yyyyMMdd";
    public static final String SCHEDULE_NOTIFICATION_FORMAT = "dd/MM/yyyy";
    private static final String SERVER_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * Has no zone field, so text is read and written in the format's zone, which is the device
     * default unless a caller sets one.
     */
    public static final String SERVER_DATETIME_FORMAT2 = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String TIME_FORMAT = "HH:mm";
    /**
     * Kept across calls: built from LocaleHelper's locale on the first getDateFormats call and not
     * rebuilt after that, so a later locale change is only seen once setDateFormats resets or
     * replaces it.
     */
    private static DateFormats dateFormats;

    public static DateFormats getDateFormats() {
        if (dateFormats == null)
            dateFormats = new DateFormats(LocaleHelper.INSTANCE.getLocale());
        return dateFormats;
    }

    /**
     * Passing null makes the next getDateFormats call build a new instance from the current
     * locale.
     */
    public static void setDateFormats(DateFormats dateFormats) {
        DateTimeUtil.dateFormats = dateFormats;
    }

    public static Date getDate(int intdate) {
        return getDateTime(intdate);
    }

    /**
     * A null date falls back to the Calendar's current time. Calendar months are zero-based, hence
     * the +1: a day with month index 2 and day 15 of year Y gives Y*10000 + 300 + 15.
     */
    public static int getDate(Date datetime) {
        Calendar calendar = Calendar.getInstance();
        if (datetime != null)
            calendar.setTime(datetime);
        return (calendar.get(Calendar.YEAR)) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Instance form of getDate(Date), with the same arithmetic and the same null fallback to
     * today.
     */
    public int getDateNonStatic(Date datetime) {
        Calendar calendar = Calendar.getInstance();
        if (datetime != null)
            calendar.setTime(datetime);
        return (calendar.get(Calendar.YEAR)) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public Date getDateNonStatic(int intdate) {
        return getDateTime(intdate);
    }

    /**
     * Splits a yyyyMMdd int with integer division: an int ending in 0315 gives monthAndDay 315,
     * month 3 and day 15, stored as month index 2 at local midnight.
     */
    private static Date getDateTime(int intdate) {
        Calendar calendar = Calendar.getInstance();
        // getInstance starts at the current time, and set(year, month, day, hour, minute) leaves
        // seconds and milliseconds alone, so they are taken from the epoch instant first instead
        // of from now.
        calendar.setTimeInMillis(0);
        int year = intdate / 10000;
        int monthAndDay = intdate % 10000;
        int month = monthAndDay / 100;
        int day = monthAndDay % 100;
        // Calendar is lenient by default, so a month of 13 or a day of 32 rolls forward into the
        // next year or month rather than throwing.
        calendar.set(year, month - 1, day, 0, 0);
        return calendar.getTime();
    }

    /**
     * Formats a Date as yyyyMMdd text; fromIntDateTime reads it back.
     */
    public static String getDateTime(Date datetime) {
        return new SimpleDateFormat(INT_DATE_FORMAT, Locale.US).format(datetime);
    }

    /**
     * Null, empty or unparseable text all yield null.
     */
    public static Date fromIntDateTime(String datetime) {
        if (StringHelper.isNullOrEmpty(datetime))
            return null;

        SimpleDateFormat format = new SimpleDateFormat(INT_DATE_FORMAT, Locale.US);
        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date getDateTime() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Same split as getDateTime(int) but written into the caller's Calendar, so the caller's time
     * zone decides which instant is midnight; nothing is returned.
     */
    public static void getDateTimeCalendarManager(Calendar calendar, int date) {
        calendar.setTimeInMillis(0);
        int year = date / 10000;
        int monthAndDay = date % 10000;
        int month = monthAndDay / 100;
        int day = monthAndDay % 100;
        calendar.set(year, month - 1, day, 0, 0);
    }

    /**
     * A null date formats today instead.
     */
    public static String toISODate(Date datetime) {
        Date date;
        if (datetime == null) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = datetime;
        }
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Unlike toISODate, a null date stays null rather than becoming today.
     */
    public static String toISODateWithReturnNull(Date datetime) {
        if (datetime == null) {
            return null;
        } else {
            Date date = datetime;
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
        }
    }

    /**
     * Slash-separated year/month/day; a null date formats today.
     */
    public static String toDateForProductOrderHistory(Date datetime) {
        Date date;
        if (datetime == null) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = datetime;
        }
        return new SimpleDateFormat(DATE_FORMAT_PRODUCT_ORDER_HISTORY, Locale.US).format(date);
    }

    /**
     * Null input always returns null; dontCallToday only decides whether unparseable text gives
     * null or the current time.
     */
    public static Date fromISODate(String datetime, boolean dontCallToday) {
        if (datetime == null)
            return null;

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            // DateFormat.parse(String) stops at the end of the pattern and ignores trailing text,
            // so a full timestamp string yields its date at local midnight.
            return format.parse(datetime);
        } catch (ParseException e) {
            if (dontCallToday) {
                return null;
            } else {
                return new Date(System.currentTimeMillis());
            }
        }
    }

    public static String toISODateTime(Date datetime) {
        Date date;
        if (datetime == null) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = datetime;
        }
        return new SimpleDateFormat(DATETIME_FORMAT, Locale.US).format(date);
    }

    /**
     * Lets a caller pass a prepared formatter, whose own pattern and zone are then used; null
     * falls back to the default pattern in the default zone.
     */
    public static String toISODateTime(Date datetime, SimpleDateFormat format) {
        Date date;
        if (datetime == null) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = datetime;
        }

        if (format == null)
            format = new SimpleDateFormat(DATETIME_FORMAT, Locale.US);

        return format.format(date);
    }

    /**
     * No zone in the output, so the wall time shown is in the device's default zone.
     */
    public static String toServerDateTime2(Date datetime) {
        Date date;
        if (datetime == null) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = datetime;
        }
        return new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US).format(date);
    }

    /**
     * Includes an RFC 822 offset such as +0100, unlike toServerDateTime2.
     */
    public static String toServerDateTime(Date datetime) {
        Date date;
        if (datetime == null) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = datetime;
        }
        return new SimpleDateFormat(SERVER_DATETIME_FORMAT, Locale.US).format(date);
    }

    /**
     * Null and unparseable text both give the current time, so a caller cannot tell a failure from
     * a real value.
     */
    public static Date fromISODateTime(String datetime) {
        if (datetime == null)
            return new Date(System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat(DATETIME_FORMAT, Locale.US);
        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * Null-returning counterpart of fromISODateTime(String).
     */
    public static Date fromISODateTimeWithReturnNull(String datetime) {
        if (datetime == null)
            return null;

        SimpleDateFormat format = new SimpleDateFormat(DATETIME_FORMAT, Locale.US);
        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A caller-supplied format is used as is; null falls back to the default pattern. Null text or
     * a parse failure gives the current time.
     */
    public static Date fromISODateTime(String datetime, SimpleDateFormat format) {
        if (datetime == null)
            return new Date(System.currentTimeMillis());

        if (format == null)
            format = new SimpleDateFormat(DATETIME_FORMAT, Locale.US);

        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * Reads the zone-less server pattern, not the one with milliseconds; null and parse failures
     * return null.
     */
    public static Date parseISODateTime(String datetime) {
        if (datetime == null)
            return null;

        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US);
        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            return null;
        }
    }

    public Date parseISODateTimeNonStatic(String datetime) {
        if (datetime == null)
            return null;

        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US);
        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Tries HH:mm first, which yields that time of day on the epoch day in the default zone. If
     * that fails, the full zone-less pattern is tried, and only when both fail is the current time
     * returned.
     */
    public static Date fromServerISOTime(String datetime) {
        if (datetime == null)
            return new Date(System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        try {
            return format.parse(datetime);
        } catch (ParseException e2) {
            try {
                return new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US).parse(datetime);
            } catch (ParseException e) {
                return new Date(System.currentTimeMillis());
            }
        }
    }

    public static Date fromServerISODateTime(String datetime) {
        if (datetime == null)
            return new Date(System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US);
        // The text carries no zone, so setting UTC makes the wall time it names count as UTC
        // rather than device-local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * Null text gives the current time; a null format defaults to the offset pattern in UTC, while
     * a caller's format keeps its own zone.
     */
    public static Date fromServerISODateTime(String datetime, SimpleDateFormat format) {
        if (datetime == null)
            return new Date(System.currentTimeMillis());

        if (format == null) {
            format = new SimpleDateFormat(SERVER_DATETIME_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        // Every "Z" becomes "+00:00", so a UTC suffix goes through the same colon-removal step as
        // an explicit offset.
        String timeWithIso8601 = datetime.replace("Z", "+00:00");

        // drop the colon of the zone offset so that the "Z" pattern can parse it
        if (timeWithIso8601.length() >= 25) {
            try {
                // For a 25-character value such as a seconds timestamp with a +01:00 offset, the
                // first 22 characters are date, time, sign and offset hours, so index 22 is the
                // colon and the tail becomes +0100.
                timeWithIso8601 = timeWithIso8601.substring(0, 22) + timeWithIso8601.substring(23);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        try {
            return format.parse(timeWithIso8601);
        } catch (ParseException e) {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * Removing every "Z" leaves a zone-less string that is read in the device's default zone; null
     * or bad text gives the current time.
     */
    public static Date fromServerISODateTime2(String datetime) {
        if (datetime == null)
            return new Date(System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US);
        String timeWithoutZ = datetime.replace("Z", "");

        try {
            return format.parse(timeWithoutZ);
        } catch (ParseException e) {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * Empty text is treated like null here and gives the current time before any parse is tried.
     */
    public static Date fromServerISODateTime2(String datetime, SimpleDateFormat format) {
        if (StringHelper.isNullOrEmpty(datetime))
            return new Date(System.currentTimeMillis());

        if (format == null)
            format = new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US);

        String timeWithoutZ = datetime.replace("Z", "");

        try {
            return format.parse(timeWithoutZ);
        } catch (ParseException e) {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * Null-returning counterpart of fromServerISODateTime2.
     */
    public static Date fromServerISODateTimeWithNull(String datetime) {
        if (datetime == null)
            return null;

        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US);
        String timeWithoutZ = datetime.replace("Z", "");

        try {
            return format.parse(timeWithoutZ);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Takes the absolute gap and truncates to whole 24-hour blocks, so 47 hours gives 1 and
     * argument order does not matter. Null arguments throw.
     */
    public static long daysBetween(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        if (diff < 0) {
            diff = -diff;
        }
        return diff / (24 * 60 * 60 * 1000);
    }

    /**
     * Each calendar is moved by the other date's negated zone-plus-DST offset, divided by
     * Constants.MILISECONDS_IN_MINUTES and added as minutes, so the difference grows by the end's
     * offset and shrinks by the start's. With a millisecond-to-minute divisor, two local midnights
     * around a one-hour spring-forward are 23 real hours apart but come out as 24 hours, which is
     * 1 day.
     */
    public static long daysBetweenIgnoringTimeZone(Date start, Date end) {
        Calendar c0 = Calendar.getInstance();
        c0.setTime(start);
        int offset_c0 = -c0.get(Calendar.ZONE_OFFSET) + (-c0.get(Calendar.DST_OFFSET));
        offset_c0 = offset_c0 / Constants.MILISECONDS_IN_MINUTES;

        Calendar c1 = Calendar.getInstance();
        c1.setTime(end);
        int offset_c1 = -c1.get(Calendar.ZONE_OFFSET) + (-c1.get(Calendar.DST_OFFSET));
        offset_c1 = offset_c1 / Constants.MILISECONDS_IN_MINUTES;

        c0.add(Calendar.MINUTE, offset_c1);
        c1.add(Calendar.MINUTE, offset_c0);

        // Both sides have been moved, so this difference compares wall-clock readings rather than
        // raw instants; it is then made absolute and truncated like daysBetween.
        long diff = c1.getTimeInMillis() - c0.getTimeInMillis();
        if (diff < 0) {
            diff = -diff;
        }
        return diff / (24 * 60 * 60 * 1000);
    }

    /**
     * Absolute gap truncated to whole hours: 119 minutes gives 1.
     */
    public static long hoursBetween(Date start, Date end) {
        return hoursBetween(start.getTime(), end.getTime());
    }

    private static long hoursBetween(long from, long to) {
        long diff = to - from;
        if (diff < 0) {
            diff = -diff;
        }
        return diff / (60 * 60 * 1000);
    }

    /**
     * Any exception, such as a null date, is logged at debug level and the result is 0.
     */
    public static long minutesBetween(Date start, Date end, long hourDifference) {
        long differentMinutes = 0;
        try {
            differentMinutes = minutesBetween(start.getTime(), end.getTime(), hourDifference);
        } catch (Exception e) {
            Timber.d(e);
        }
        return differentMinutes;
    }

    /**
     * Takes hourDifference hours off the absolute gap before truncating to minutes. A gap of 3h10m
     * with hourDifference 2 gives 70, and a 1h gap with hourDifference 2 gives -60.
     */
    private static long minutesBetween(long from, long to, long hourDifference) {
        long diff = to - from;
        if (diff < 0) {
            diff = -diff;
        }

        return (diff - (hourDifference * (60 * 60 * 1000))) / (60 * 1000);
    }

    /**
     * Null dates become now. Each instant is floored to whole minutes before subtracting, so the
     * result is signed and counts minute boundaries crossed: 10:00:59 to 10:01:00 gives 1.
     */
    public static long minutesBetween(Date start, Date end) {
        if (start == null)
            start = new Date();
        if (end == null)
            end = new Date();

        long startLong = start.getTime() / (60 * 1000);
        long endLong = end.getTime() / (60 * 1000);
        return endLong - startLong;
    }

    /**
     * Signed: negative when end is before start.
     */
    public static long milliSecondsBetween(Date start, Date end) {
        return end.getTime() - start.getTime();
    }

    /**
     * The int cast keeps the low 32 bits, so the value is correct only for gaps within
     * Integer.MAX_VALUE milliseconds, about 24.8 days either way.
     */
    public static int milliSecondsBetweenInt(Date start, Date end) {
        return (int) (end.getTime() - start.getTime());
    }

    /**
     * Compares year and day of year in the default zone; a null on either side gives false.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null)
            return false;

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) && (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Overwrites the caller's c0 with date1, so c0 can be reused across calls; today must already
     * hold the reference day.
     */
    public static boolean isSameDay(Date date1, Calendar today, Calendar c0) {
        c0.setTime(date1);
        return isSameDay(today, c0);
    }

    /**
     * Each calendar is read in its own zone, so two calendars in different zones compare their
     * local days.
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) && (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * ISO date, to put in preferences.
     */
    public static String getDateForPreferences(Date date) {
        // Same pattern as DATE_FORMAT, in the default zone; a null date is not handled.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(date);
    }

    /**
     * Uses the system locale's short time style; the parsed time falls on the epoch day, and a
     * failure logs the stack trace and returns null.
     */
    public static Date getTimeFromString(String time) {
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, LocaleHelper.INSTANCE.getSystemLocale());
        try {
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The locale's short date style is tried first, then yyyy-MM-dd; only when both fail is null
     * returned.
     */
    public static Date getDateFromString(String date) {
        DateFormat shortDateFormat = getDateFormat(DateFormat.SHORT);
        try {
            return shortDateFormat.parse(date);
        } catch (ParseException e1) {
            // fall back to the ISO format below
        }

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", LocaleHelper.INSTANCE.getSystemLocale());
        try {
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only parse sits inside the try, so null or unparseable text gives null, while an invalid
     * pattern throws from the constructor.
     */
    public static Date getDateFromString(String format, String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        try {
            return dateFormat.parse(date);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Moves the instant back by the zone offset in force at that date, including DST, so the
     * Date's local fields read as UTC wall time. A +02:00 zone shifts it two hours earlier.
     */
    public static Date getUTCDateObjectForNow(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        TimeZone timeZone = c.getTimeZone();

        //Milliseconds because Calendar works with milliseconds
        long gmtOffset = timeZone.getRawOffset();
        if (timeZone.inDaylightTime(date)) {
            gmtOffset = gmtOffset + timeZone.getDSTSavings();
        }

        // Splits the offset into hours and leftover minutes so half-hour zones work: +05:30 is 330
        // minutes, giving 5 hours and 30 minutes. Java's truncation toward zero keeps both parts
        // negative for zones such as -03:30.
        int diffInSeconds = (int) (gmtOffset / 1000);
        int diffInMinutes = diffInSeconds / (60);
        int diffInHours = diffInMinutes / 60;
        diffInMinutes = diffInMinutes % 60;

        c.add(Calendar.HOUR_OF_DAY, -diffInHours);
        c.add(Calendar.MINUTE, -diffInMinutes);

        return c.getTime();
    }

    /**
     * Same shift as getUTCDateObjectForNow(Date), applied to the current time.
     */
    public static Date getUTCDateObjectForNow() {
        Date now = new Date(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        TimeZone timeZone = c.getTimeZone();

        //Milliseconds because Calendar works with milliseconds
        long gmtOffset = timeZone.getRawOffset();
        if (timeZone.inDaylightTime(now)) {
            gmtOffset = gmtOffset + timeZone.getDSTSavings();
        }

        int diffInSeconds = (int) (gmtOffset / 1000);
        int diffInMinutes = diffInSeconds / (60);
        int diffInHours = diffInMinutes / 60;
        diffInMinutes = diffInMinutes % 60;

        c.add(Calendar.HOUR_OF_DAY, -diffInHours);
        c.add(Calendar.MINUTE, -diffInMinutes);

        return c.getTime();
    }

    /**
     * Same output as toServerDateTime2: zone-less, with null meaning now.
     */
    public static String toISODateTimeWithoutZone(Date datetime) {
        Date date = (datetime == null) ? new Date(System.currentTimeMillis()) : datetime;
        return new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US).format(date);
    }

    /**
     * Shifts the other way from getUTCDateObjectForNow, adding the offset in force at the input
     * date, so a Date holding UTC wall time is read as local time. The shifted value shows as a
     * short time if it falls today, otherwise as medium date plus short time.
     */
    public static String getFormattedTimeFromDateForComments(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        TimeZone timeZone = c.getTimeZone();

        //Milliseconds because Calendar works with milliseconds
        long gmtOffset;
        long gmtOffsetFinal = timeZone.getRawOffset();
        if (timeZone.inDaylightTime(date)) {
            gmtOffset = gmtOffsetFinal + timeZone.getDSTSavings();
        } else {
            gmtOffset = gmtOffsetFinal;
        }

        int diffInSeconds = (int) (gmtOffset / 1000);
        int diffInMinutes = diffInSeconds / (60);
        int diffInHours = diffInMinutes / 60;
        diffInMinutes = diffInMinutes % 60;

        c.add(Calendar.HOUR_OF_DAY, diffInHours);
        c.add(Calendar.MINUTE, diffInMinutes);

        Date localTime = c.getTime();

        // return formatted time if today
        if (DateUtils.isToday(localTime.getTime())) {
            return getStringTimeFromStandardFormat(SimpleDateFormat.SHORT, localTime);
        } else {
            return getStringDateTimeFromStandardFormat(DateFormat.MEDIUM, DateFormat.SHORT, localTime);
        }

    }

    /**
     * Same today-or-not choice as the comment formatter but with no zone shift; a null date
     * throws.
     */
    public static String getDateTimeForChatListAndForNotifications(Date date) {
        if (DateUtils.isToday(date.getTime())) {
            return getStringTimeFromStandardFormat(SimpleDateFormat.SHORT, date);
        } else {
            return getStringDateTimeFromStandardFormat(DateFormat.MEDIUM, DateFormat.SHORT, date);
        }
    }

    /**
     * Convert day number (1 = sunday...7 = saturday) to a zero-based week day value (0 = sunday...6 = saturday)
     *
     * @param calendar calendar to calculate from
     * @return zero-based week day (0 = sunday...6 = saturday)
     */
    public static int getSelectedDayInWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Null gives null; otherwise 24-hour HH:mm in the default zone.
     */
    public static String toServerTime(Date date) {
        if (date == null)
            return null;

        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        return format.format(date);
    }

    /**
     * Compares minutes of the day only, ignoring the date; the result is negative when t1 is
     * earlier. Only t2's midnight counts as 1440, so t1 23:30 against t2 00:00 gives 1410 - 1440 =
     * -30.
     */
    public static int compareTimeOnly(Date t1, Date t2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(t1);
        int totalMinutes1 = cal1.get(Calendar.HOUR_OF_DAY) * 60 + cal1.get(Calendar.MINUTE);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(t2);
        int totalMinutes2 = cal2.get(Calendar.HOUR_OF_DAY) * 60 + cal2.get(Calendar.MINUTE);
        totalMinutes2 = totalMinutes2 == 0 ? 24 * 60 : totalMinutes2; //24:00 == 0:00

        return totalMinutes1 - totalMinutes2;

    }

    /**
     * End time is the item's time plus its duration in minutes; a positive result means date's
     * time of day is past that end. An item at 09:00 lasting 30 against 10:00 gives 30. An end
     * that lands exactly on midnight counts as 24:00 through compareTimeOnly.
     */
    public static int isScheduleMissed(Date date, ScheduleItem item) {
        Calendar end = Calendar.getInstance();
        end.setTime(item.time);
        end.add(Calendar.MINUTE, item.duration);

        return compareTimeOnly(date, end.getTime());
    }


    /**
     * True when compareDate falls on the calendar day before currentDate, at any time of day, or
     * at any instant before currentDate minus one day. With currentDate today 10:00, yesterday
     * 18:00 is true and today 08:00 is false.
     */
    public static boolean isYesterdayOrBefore(Date compareDate, Date currentDate) {
        Calendar calendarCompareDate = Calendar.getInstance();
        Calendar calendarCurrentDate = Calendar.getInstance();

        calendarCompareDate.setTime(compareDate);
        calendarCurrentDate.setTime(currentDate);

        calendarCurrentDate.add(Calendar.DAY_OF_YEAR, -1); //compare with yesterday

        return ((calendarCurrentDate.get(Calendar.YEAR) == calendarCompareDate.get(Calendar.YEAR))
                && (calendarCurrentDate.get(Calendar.DAY_OF_YEAR) == calendarCompareDate.get(Calendar.DAY_OF_YEAR)))
                || calendarCompareDate.before(calendarCurrentDate);
    }

    public static String getTimezoneOffset() {
        // Negated total offset in minutes: zone +1h plus DST +1h gives "-120", and a zone west of
        // UTC gives a positive number.
        return String.valueOf((int) (0 - (((Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET))) / (60 * 1000))));
    }

    /**
     * 135 gives "2h 15 min", 45 gives "45 min" and 120 gives "2h". A negative input keeps Java's
     * truncating signs, so -75 gives "-1h -15 min".
     */
    public static String getFormattedTimeFromMinutes(int minutes) {

        int min = minutes % 60;
        int hours = minutes / 60;

        if (hours == 0) {
            return String.format(LocaleHelper.INSTANCE.getLocale(), "%d min", min);
        }

        if (hours > 0) {
            if (min == 0) {
                return String.format(LocaleHelper.INSTANCE.getLocale(), "%dh", hours);
            }
        }

        return String.format(LocaleHelper.INSTANCE.getLocale(), "%dh %d min", hours, min);
    }

    /**
     * Missing dates count as more than six hours. Otherwise true only when dateTo is strictly more
     * than six hours after dateFrom; a dateTo that is earlier gives false.
     */
    public static boolean isDifferenceSixHours(Date dateFrom, Date dateTo) {
        if (dateFrom != null && dateTo != null) {
            long difference = dateTo.getTime() - dateFrom.getTime();
            if (difference > 6 * 60 * 60 * 1000) // difference is more than 6 hours
                return true;
        } else {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isDifferenceSixHours with a one-minute threshold.
     */
    public static boolean isDifferenceOneMinute(Date d1, Date d2) {
        if (d1 != null && d2 != null) {
            long difference = d2.getTime() - d1.getTime();
            if (difference > 60 * 1000) // difference is more than 1 minute
                return true;
        } else {
            return true;
        }
        return false;
    }

    /**
     * Timed entries come first in time order and all-day entries after them; two all-day entries
     * compare equal, so a stable sort keeps their input order.
     */
    public static class ScheduleEntryComparator implements Comparator<ScheduleEntry> {
        @Override
        public int compare(ScheduleEntry lhs, ScheduleEntry rhs) {

            if (lhs.isAllDay() && rhs.isAllDay())
                return 0;
            if (lhs.isAllDay())
                return 1;
            if (rhs.isAllDay())
                return -1;

            return lhs.getTime().compareTo(rhs.getTime());
        }

    }

    /**
     * Arguments are swapped, giving newest-first order by dateTimeUTC.
     */
    public static class DateTimeComparator implements Comparator<FeedItemActivity> {
        @Override
        public int compare(FeedItemActivity lhs, FeedItemActivity rhs) {
            return rhs.dateTimeUTC.compareTo(lhs.dateTimeUTC);
        }

    }

    /**
     * Day with no padding, English month abbreviation, then year.
     */
    public static String reformatDateForSales(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy", Locale.US);
        return format.format(date);
    }

    /**
     * Month/day only, both zero-padded.
     */
    public static String reformatSalesWeeks(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.US);
        return format.format(date);
    }

    /**
     * Keeps the text before the first "T" and reads it as a date at local midnight. Only
     * ParseException is caught, so a null value throws.
     */
    public static Date getDateForSales(String val) {
        try {
            String[] stringDateArray = val.split("T");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return format.parse(stringDateArray[0]);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formatting to day-month-year and parsing back drops the time of day, giving local midnight;
     * the formatter uses the default locale. If the parse fails, the input date comes back
     * unchanged.
     */
    public static Date getDateWithNoTime(Date data){
        SimpleDateFormat formatter  = new SimpleDateFormat("dd - MM - yyyy");
        try {
            Date currentDateWithoutTime = formatter.parse (formatter.format(data));
            Timber.tag("DATE").i(currentDateWithoutTime.toString());
            return currentDateWithoutTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Local midnight of the date's day in epoch milliseconds, reached by zeroing each time field
     * rather than by a string round trip.
     */
    public static long getDateWithoutTimeUsingCalendar(Date date){
        Calendar c = Calendar.getInstance();

        c.setTime( date );
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Lower status sorts first. Within one status a header goes before non-header items, and
     * non-header items sort newest time first.
     */
    public static class UnsentItemsComparator implements Comparator<UnsentItem> {

        @Override
        public int compare(UnsentItem lhs, UnsentItem rhs) {
            if (rhs.status == lhs.status && rhs.isUnsentHeader && !lhs.isUnsentHeader)
                return 1;
            if (rhs.status == lhs.status && lhs.isUnsentHeader && !rhs.isUnsentHeader)
                return -1;
            if (rhs.status == lhs.status && !lhs.isUnsentHeader)
                return (rhs.time.compareTo(lhs.time));
            if (rhs.status < lhs.status)
                return 1;
            return -1;
        }
    }

    /**
     * Scheduled items sort before unscheduled ones. Scheduled items compare by hour, then minute,
     * ignoring the date, so a later day with an earlier clock time sorts first.
     */
    public static class RoutingItemComparator implements Comparator<RouteListItem> {

        @Override
        public int compare(RouteListItem lhs, RouteListItem rhs) {

            // With neither scheduled, creation times are compared as server-format strings, so
            // values in the same second count as equal and fall through to the lower-cased place
            // naziv; a missing place or naziv sorts as an empty string.
            if (lhs.getScheduledTime() == null && rhs.getScheduledTime() == null) { // Sort by Date Created or Client

                if (lhs.getCreatedDateTimeUTC() != null && rhs.getCreatedDateTimeUTC() != null)
                    if (!DateTimeUtil.toServerDateTime2(lhs.getCreatedDateTimeUTC()).equals(DateTimeUtil.toServerDateTime2(rhs.getCreatedDateTimeUTC())))
                        return lhs.getCreatedDateTimeUTC().compareTo(rhs.getCreatedDateTimeUTC());

                String lhsName = (lhs.getPlace() != null && !StringHelper.isNullOrEmpty(lhs.getPlace().naziv)) ? lhs.getPlace().naziv : "";
                String rhsName = (rhs.getPlace() != null && !StringHelper.isNullOrEmpty(rhs.getPlace().naziv)) ? rhs.getPlace().naziv : "";

                return lhsName.toLowerCase().compareTo(rhsName.toLowerCase());
            }

            if (lhs.getScheduledTime() == null) return 1;
            if (rhs.getScheduledTime() == null) return -1;

            Calendar l = Calendar.getInstance();
            l.setTime(lhs.getScheduledTime());
            Calendar r = Calendar.getInstance();
            r.setTime(rhs.getScheduledTime());

            if (l.get(Calendar.HOUR_OF_DAY) < r.get(Calendar.HOUR_OF_DAY))
                return -1;
            if (l.get(Calendar.HOUR_OF_DAY) > r.get(Calendar.HOUR_OF_DAY))
                return 1;

            return Integer.compare(l.get(Calendar.MINUTE), r.get(Calendar.MINUTE));
        }
    }

    /**
     * Formats with the system locale's date style for the given DateFormat constant; the cached
     * DateFormats is not used.
     */
    public String getStringDateFromStandardFormatNonStatic(int format, Date date) {
        return getDateFormatNonStatic(format).format(date);
    }

    public static String getStringDateFromStandardFormat(int format, Date date) {
        return getDateFormat(format).format(date);
    }

    /**
     * Date and time styles are passed separately, so callers can mix, say, a medium date with a
     * short time.
     */
    public static String getStringDateTimeFromStandardFormat(int dateFormat, int timeFormat, Date date) {
        return DateFormat.getDateTimeInstance(dateFormat, timeFormat, LocaleHelper.INSTANCE.getSystemLocale()).format(date);
    }

    public static String getStringTimeFromStandardFormat(int format, Date date) {
        return DateFormat.getTimeInstance(format, LocaleHelper.INSTANCE.getSystemLocale()).format(date);
    }

    private DateFormat getDateFormatNonStatic(int format) {
        return DateFormat.getDateInstance(format, LocaleHelper.INSTANCE.getSystemLocale());
    }

    private static DateFormat getDateFormat(int format) {
        return DateFormat.getDateInstance(format, LocaleHelper.INSTANCE.getSystemLocale());
    }

    /**
     * Parse failures propagate as ParseException, unlike the ReturnTodayDate variant.
     */
    public Date getParseDateFromStandardFormatNonStatic(int format, String date) throws ParseException {
        DateFormat parser = getDateFormatNonStatic(format);
        return parser.parse(date);
    }

    public static Date getParseDateFromStandardFormat(int format, String date) throws ParseException {
        DateFormat parser = getDateFormat(format);
        return parser.parse(date);
    }

    /**
     * Unparseable text gives the current date and time rather than an error.
     */
    public static Date getParseDateFromStandardFormatReturnTodayDate(int format, String date) {
        DateFormat parser = getDateFormat(format);
        try {
            return parser.parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Both values are read as local midnights from yyyyMMdd, so the result is whole days until
     * pMinVersionDate: positive ahead, 0 for today, negative for past dates. A parse failure also
     * returns -1, the same value as a date one day ago.
     */
    public static long parseDaysBetweenForceUpdate(String pMinVersionDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(INT_DATE_FORMAT, Locale.US);

        Date dt1;
        Date dt2;

        try {
            dt1 = dateFormat.parse(pMinVersionDate);
            dt2 = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException e) {
            return -1;
        }
        return TimeUnit.MILLISECONDS.toDays(dt1.getTime() - dt2.getTime());
    }

    /**
     * Fixed 24-hour HH:mm:ss; the result is that time on the epoch day, or null when parsing
     * fails.
     */
    public static Date parseTimeFromString(String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.UK);
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Space-separated sync pattern in the default zone; null means now.
     */
    public static String toSyncDateFormat(Date datetime) {
        Date date = (datetime == null) ? new Date(System.currentTimeMillis()) : datetime;
        return new SimpleDateFormat(DATE_TIME_FORMAT_SYNC, Locale.US).format(date);
    }

    /**
     * Null and unparseable text both give the current time.
     */
    public static Date fromSyncDateFormat(String datetime) {
        if (datetime == null) {
            return new Date(System.currentTimeMillis());
        }

        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT_SYNC, Locale.US);
        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * Same yyyyMMdd output as getDateTime(Date).
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(INT_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Seconds left until the next whole interval since startTime: 100 seconds elapsed with
     * interval 30 gives 30 - 10 = 20. On an exact boundary it returns interval, not 0; a future
     * startTime gives 0, and an interval of 0 throws ArithmeticException.
     */
    public static long nextTickInSeconds(Date startTime, int interval) {
        long difference = new Date().getTime() - startTime.getTime();
        if (difference < 0) return 0;
        return interval - (difference / 1000) % interval;
    }

    /**
     * Negative input gives an empty string. Hours are not wrapped at 24, and each part is padded
     * to two digits: 3,900,000 ms gives " - 01" + hour suffix + "05" + minute suffix, with the
     * suffixes taken from string resources.
     */
    public static String msToHoursAndMinutes(Context context, long milliseconds) {
        String dauer = "";
        if (milliseconds < 0) {
            return dauer;
        }

        long seconds = milliseconds / 1000;
        long minutesTotal = seconds / 60;
        long hours = minutesTotal / 60;
        long minutes = minutesTotal % 60;
        String minutesString;
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = String.valueOf(minutes);
        }

        String hoursString;
        if (hours < 10) {
            hoursString = "0" + hours;
        } else {
            hoursString = String.valueOf(hours);
        }
        dauer = String.format(" - %s%s%s%s", hoursString, context.getString(R.string.hour_short), minutesString, context.getString(R.string.minute_short));

        return dauer;
    }


    public static String msToHoursAndMinutesAndSeconds(long milliseconds) {
        String dauer = "";
        if (milliseconds < 0) {
            return dauer;
        }

        // Hours wrap at 24, so 25h 1m 1s (90,061,000 ms) shows "01:01:01".
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;

        String secondsString;
        String minutesString;
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = String.valueOf(seconds);
        }

        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = String.valueOf(minutes);
        }

        String hoursString;
        if (hours < 10) {
            hoursString = "0" + hours;
        } else {
            hoursString = String.valueOf(hours);
        }
        dauer = String.format("%s:%s:%s", hoursString, minutesString, secondsString);

        return dauer;
    }

    /**
     * Hours wrap at 24 as in the seconds variant; negative input gives an empty string.
     */
    public static String msToHoursAndMinutes(long milliseconds) {
        String dauer = "";
        if (milliseconds < 0) {
            return dauer;
        }

        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;

        String minutesString;

        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = String.valueOf(minutes);
        }

        String hoursString;
        if (hours < 10) {
            hoursString = "0" + hours;
        } else {
            hoursString = String.valueOf(hours);
        }

        // a positive whole number of days is shown as 24:00 instead of 00:00
        if (hours == 0 && minutes == 0 && milliseconds > 0) {
            dauer = String.format("%s:%s", "24", "00");
        } else {

            dauer = String.format("%s:%s", hoursString, minutesString);
        }

        return dauer;
    }

    /**
     * A null date logs an analytics event and returns an empty string; otherwise month
     * abbreviation and day in the system locale.
     */
    public static String getDayAndMonthFromDate(Date date) {
        if (date == null) {
            BrabetixAnalytics.Companion.log("getDayAndMonthFromDate no date!");
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("MMM d", LocaleHelper.INSTANCE.getSystemLocale());
        return format.format(date);
    }

    /**
     * English weekday name, since the locale is fixed to US; null means today.
     */
    public static String getDayOfWeek(Date val) {
        Date date = (val == null) ? new Date(System.currentTimeMillis()) : val;
        SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.US);
        return format.format(date);
    }

    @Override
    public String getStringDateFromStringDate(String rawDate) {
        Date potentialNull = null;
        if (rawDate == null)
            return "";

        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US);
        try {
            potentialNull = format.parse(rawDate);
        } catch (ParseException e) {

        }

        if (potentialNull != null) {
            format = new SimpleDateFormat(FORM_AUTOFILL_FORMAT, Locale.US);
            return format.format(potentialNull);
        }

        return "";
    }

    /**
     * Reads zone-less text as UTC, then formats the same instant with the same pattern in the
     * device's default zone. Any exception, including null input, gives null.
     */
    public static String getLocalTimeFromUTC(String dateUtc) {
        try {
            SimpleDateFormat GMTFormat = new SimpleDateFormat(SERVER_DATETIME_FORMAT2, Locale.US);
            GMTFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date destinationDate = GMTFormat.parse(dateUtc);

            if (destinationDate != null) {
                GMTFormat.setTimeZone(TimeZone.getDefault());
                return GMTFormat.format(destinationDate);
            }

        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Current instant in the space-separated sync pattern, written in UTC rather than the default
     * zone.
     */
    public static String getUTCDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT_SYNC, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }
}
