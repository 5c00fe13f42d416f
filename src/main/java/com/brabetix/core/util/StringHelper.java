/*
 * Static string helpers, grouped loosely. They cover null and empty checks, building SQL
 * fragments, parsing coordinate strings, comparing strings, text for mentions, billboards and
 * email subjects, and formatting durations and dates. Several helpers absorb bad input and return
 * a default instead of throwing: -1, 0.0, an empty string or null. The date header and email
 * subject helpers read localized strings from resources or LokaliseHelper.
 */
package com.brabetix.core.util;

import android.content.Context;

import com.google.gson.Gson;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.Dokument;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class StringHelper {

    private static final String NULL_VALUE = "null";
    private static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";
    /**
     * The characters that may follow a mention for it to end there; used by
     * checkValidCharacterAfterMention.
     */
    private static final List<Character> VALID_CHARACTERS_AFTER_MENTION = Arrays.asList(' ', '.', ',', '?', '!', ':');
    private static final int INDEX_NOT_FOUND = -1;

    public static int parseInt(String value) {
        // -1 is returned for null or non-numeric input, so a parsed "-1" looks the same as a
        // failure.
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            //do nothing
        }
        return result;
    }

    private static boolean isEmpty(String check) {
        // Matches only the zero-length string; whitespace such as " " does not count as empty.
        return check != null && check.equalsIgnoreCase("");
    }

    public static boolean isNullOrEmpty(String check) {
        return check == null || isEmpty(check);
    }

    public static String safeString(String stringToCheck) {
        if (!isNullOrEmpty(stringToCheck))
            return stringToCheck;

        return "";
    }

    private static void appendEscapedSQLString(StringBuilder sb, String sqlString) {
        // Each single quote is doubled, so O'Brien becomes O''Brien; strings without quotes are
        // appended unchanged.
        if (sqlString.indexOf('\'') != -1) {
            int length = sqlString.length();

            for (int i = 0; i < length; i++) {
                char c = sqlString.charAt(i);
                if (c == '\'') {
                    sb.append('\'');
                }
                sb.append(c);
            }
        } else
            sb.append(sqlString);
    }

    public static String sqlEscapeString(String value) {
        StringBuilder escaper = new StringBuilder();

        appendEscapedSQLString(escaper, value);

        return escaper.toString();
    }

    public static String makePlaceholders(String[] inValues) {

        if (inValues == null) {
            return "";
        }

        int len = inValues.length;
        if (len == 0)
            return "";
        // The capacity matches the result exactly: 3 values give "?,?,?", which is 3*2-1 = 5
        // chars.
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++)
            sb.append(",?");
        return sb.toString();
    }

    public static double getLatitude(String mapaKoordinata) {
        try {
            if (!isNullOrEmpty(mapaKoordinata)) {
                // Coordinates are expected as "lat;lon", so "44.8;20.4" gives latitude 44.8. A
                // missing separator or unparsable number falls back to 0.0.
                int pos = mapaKoordinata.indexOf(";");
                if (pos != -1)
                    return Double.parseDouble(mapaKoordinata.substring(0, pos));
            }
        } catch (Exception ignored) {

        }
        return 0.0;
    }

    public static double getLongitude(String mapaKoordinata) {
        try {
            if (!isNullOrEmpty(mapaKoordinata)) {
                int pos = mapaKoordinata.indexOf(";");
                // Everything after the first ';' is parsed, so "44.8;20.4" gives 20.4.
                if (pos != -1)
                    return Double.parseDouble(mapaKoordinata.substring(pos + 1, mapaKoordinata.length()));
            }
        } catch (Exception ignored) {

        }
        return 0.0;
    }

    public static boolean checkIfValueEmptyOrEmptyGuid(String value) {
        return isNullOrEmpty(value) || value.equals(EMPTY_GUID);
    }

    public static boolean checkIfValueEmptyOrNullValue(String value) {
        // Compared lowercased, so "NULL" and "Null" count as the literal null value too.
        return isNullOrEmpty(value) || value.toLowerCase().equals(NULL_VALUE);
    }

    private static String capitalizeFirstLetter(String text) {
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static String makeInPart(List<String> inValues) {
        StringBuilder sb = new StringBuilder();

        if (inValues == null) {
            return sb.toString();
        }

        int len = inValues.size();
        if (len == 0)
            return sb.toString();

        // Each value is wrapped in single quotes and joined by commas, for example [a, b] becomes
        // 'a','b'; quotes inside the values are passed through as they are.
        sb.append("'").append(inValues.get(0)).append("'");
        for (int i = 1; i < len; i++)
            sb.append(",'").append(inValues.get(i)).append("'");
        return sb.toString();
    }

    public static String getMD5Hash(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII text.
            md.update(string.getBytes());
            byte byteData[] = md.digest();

            StringBuilder sb = new StringBuilder();

            for (byte aByteData : byteData) {
                // Masking with 0xFF turns a negative byte into 0..255, and a leading zero is added
                // so every byte gives exactly two hex digits, for example 0x0A becomes "0a".
                StringBuilder hexString = new StringBuilder(Integer.toHexString(0xFF & aByteData));
                while (hexString.length() < 2) hexString.insert(0, "0");
                sb.append(hexString);
            }

            return sb.toString();

        } catch (NoSuchAlgorithmException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static List<String> getStringListFromJsonArray(String jsonArray) {

        Gson gson = new Gson();

        String[] response = gson.fromJson(jsonArray, String[].class);

        // An empty JSON array gives null here, not an empty list; a non-empty result is a
        // fixed-size list backed by the parsed array.
        if (response != null && response.length > 0) {
            return Arrays.asList(response);
        }

        return null;
    }

    private static int indexOfDifference(String cs1, String cs2) {
        int i;
        if (cs1.equals(cs2)) {
            return INDEX_NOT_FOUND;
        } else if (isNullOrEmpty(cs1)) {
            return 0;
        } else if (isNullOrEmpty(cs2)) {
            return 0;
        } else {
            for(i = 0; i < cs1.length() && i < cs2.length() && cs1.charAt(i) == cs2.charAt(i); ++i) {
                //do nothing
            }

            // The scan stops at the first differing char or at the end of the shorter string, so
            // "abc" vs "abd" gives 2 and "ab" vs "abc" gives 2. An empty string on either side
            // gives 0 unless both are equal.
            return i >= cs2.length() && i >= cs1.length() ? INDEX_NOT_FOUND : i;
        }
    }

    public static int indexOfDifferenceIgnoreCase(String cs1, String cs2) {
        return indexOfDifference(cs1.toUpperCase(), cs2.toUpperCase());
    }

    public static boolean emptySpaceBeforeIndex(String text, int index) {
        // Index 0 counts as preceded by space, so a mention at the very start of the text
        // qualifies.
        return index == 0 || (text.charAt(index-1) == ' ');
    }

    public static boolean checkValidCharacterAfterMention(String text, int index) {
        // An index at or past the end of the text is accepted, so a mention that ends the text is
        // valid.
        return index + 1 > text.length() || VALID_CHARACTERS_AFTER_MENTION.contains(text.charAt(index));
    }

    public static String formatDiscount(final double discount){
        NumberFormat discountFormat = NumberFormat.getInstance();
        // With no minimum fraction digits, whole values print without decimals (10.0 becomes "10")
        // while 12.5 stays "12.5", using the default locale's separators.
        discountFormat.setMinimumFractionDigits(0);
        return discountFormat.format(discount);
    }

    public static String getPadding(String padding, int paddingCount) {
        StringBuilder sbPadding = new StringBuilder();
        // The padding string repeats paddingCount times, for example ("ab", 3) gives "ababab";
        // zero or a negative count gives "".
        for(int i = 0; i < paddingCount; i++) sbPadding.append(padding);
        return sbPadding.toString();
    }

    public static void replace(final String target, final String replacement, final StringBuilder builder)
    {
        int start = 0;
        final int length = target.length();

        // Find the next occurrence, and replace
        while ((start = builder.indexOf(target)) >= 0) {
            // Each pass searches again from the start of the builder after replacing the first
            // match.
            builder.replace(start, start + length, replacement);
        }
    }

    public static boolean isStringUrl(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        try {
            // Accepts only strings java.net.URL can parse, which requires a protocol it knows, so
            // "example.com" without a scheme is rejected.
            new URL(str);
            return true;
        } catch (MalformedURLException ignored) {
            return false;
        }
    }

    public static String getStickyDateHeaderTitle(final Date date) {
        // Both dates are compared as ISO date strings, so the time of day is ignored; "yesterday"
        // is today minus 24 hours in milliseconds.
        if (DateTimeUtil.toISODate(date).equals(DateTimeUtil.toISODate(new Date()))) {
            return LokaliseHelper.getInstance().getStringFromLokalise(R.string.reports_today);
        } else if (DateTimeUtil.toISODate(date).equals(DateTimeUtil.toISODate(new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24)))) {
            return LokaliseHelper.getInstance().getStringFromLokalise(R.string.filter_yesterday);
        }

        return capitalizeFirstLetter(DateTimeUtil.getStringDateFromStandardFormat(DateFormat.FULL, date));
    }

    public static String[] parseBillboardText(String text, boolean customer) {
        String separator = "\\|";
        // "Title: Hello|World" gives ["Hello", "World"]. Only the first part loses its label
        // before the first ':'. Text with no '|' yields two empty strings. The result can have
        // more than two entries.
        String[] labelSplit = text.split(separator);
        if (labelSplit.length > 1) {
            String labelSeparator = "\\:";
            String[] firstLabelSplit = labelSplit[0].split(labelSeparator, 2);
            if (firstLabelSplit.length > 1) {
                labelSplit[0] = firstLabelSplit[1].trim();
            } else {
                labelSplit[0] = firstLabelSplit[0];
            }
            if (customer) labelSplit[0] = "<b>" + labelSplit[0] + "</b><br>";
            return labelSplit;
        } else {
            return new String[]{"", ""};
        }
    }

    public static String getBillboardTitle(String text) {
        String labelSeparator = "\\:";
        // "Title: Hello" gives "Hello"; text with no ':' is returned whole and untrimmed.
        String[] labelSplit = text.split(labelSeparator, 2);
        if (labelSplit.length > 1) {
            return labelSplit[1].trim();
        } else {
            return labelSplit[0];
        }
    }

    public static String getEmailSubjectInfo(Dokument document, Context context) {
        String subject;
        if (document != null) {
            // The default purchase order subject is used when there is no document or its type has
            // no name; a cancelled document appends the cancel label.
            if (StringHelper.isNullOrEmpty(document.documentType.getName())) {
                subject = context.getString(R.string.email_purchase_order);
            } else {
                subject = document.documentType.getName();
            }
            if (document.getStorno()) {
                subject += " " + context.getString(R.string.cancel);
            }
        } else {
            subject = context.getString(R.string.email_purchase_order);
        }
        return subject;
    }

    public static String createPhotoUrl(String endPoint, String photoName) {
        // Plain concatenation with no separator added, so the endpoint must already end in
        // whatever divider the name needs.
        return String.format("%s%s", endPoint, photoName);
    }

    public static String minutesFormatted(Context context, int minutes) {
        // Minutes are split into whole hours and leftover minutes, for example 125 gives "2 h 5
        // min" with the localized short units; under an hour only minutes are shown.
        long seconds = minutes * 60L;
        long HH = seconds / 3600;
        long MM = (seconds / 60) % 60;
        return HH != 0 ? String.format("%s %s %s %s", HH, context.getString(R.string.hour_short), MM, context.getString(R.string.minute_short)) : String.format("%s %s", MM, context.getString(R.string.minute_short));
    }
}
