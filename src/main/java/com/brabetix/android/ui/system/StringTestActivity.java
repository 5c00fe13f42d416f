/*
 * Runs a check of every formatted string resource in every locale the device offers, and shows
 * each result in a bare TextView. The English texts are read first: addArgs skips each string that
 * has a %d or %f specifier, and for the rest records in args how many string arguments it needs,
 * as the digits "0", "1" and so on, keyed by resource id. testStrings then switches the
 * configuration to each available locale and formats every recorded string with those arguments. A
 * formatting failure is logged through Timber, tagged with the unformatted text and carrying the
 * joined arguments.
 */
package com.brabetix.android.ui.system;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

import com.brabetix.core.base.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.FormatFlagsConversionMismatchException;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

public class StringTestActivity extends BaseActivity {

    /**
     * Maps a resource id to the placeholder arguments its string needs; filled once under the
     * English configuration and reused for every locale.
     */
    private SparseArrayCompat<List<String>> args;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv = new TextView(this);
        setContentView(tv);

        // Must exist before testStrings runs, because addArgs writes into it.
        args = new SparseArrayCompat<>();
        // IllegalAccessException can only come from the reflective field reads; it is printed and
        // ends the whole run.
        try {
            testStrings(tv);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void testStrings(TextView tv) throws IllegalAccessException {
        List<Locale> list = new ArrayList<Locale>(Arrays.asList(Locale.getAvailableLocales()));
        Configuration conf = getResources().getConfiguration();
        // Switched to English before collecting, so the argument counts come from the English
        // texts. A translation that uses more placeholders than its English text then fails with
        // MissingFormatArgumentException and is logged.
        conf.locale = Locale.ENGLISH;
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        // Only static, non-private int fields are taken; getInt(null) works because those fields
        // are static.
        Field[] fields = com.brabetix.core.R.string.class.getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                if (!Modifier.isPrivate(field.getModifiers())) {
                    Class<?> fType = field.getType();
                    if (fType.equals(int.class)) {
                        addArgs(field.getInt(null));
                    }
                }
            }
        }

        for (Locale locale : list) {
            conf.locale = locale;
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            for (int i = 0; i < args.size(); i++) {
                try {
                    // toArray passes the strings as varargs, so getString formats with them; "%1$s
                    // of %2$s" receives "0" and "1".
                    tv.setText(getString(args.keyAt(i), args.get(args.keyAt(i)).toArray()));
                } catch (FormatFlagsConversionMismatchException e) {
                    // getString without arguments returns the raw text in the current locale,
                    // which becomes the log tag.
                    Timber.Tree tree = Timber.tag(getString(args.keyAt(i)));
                    tree.d(TextUtils.join("", args.get(args.keyAt(i))));
                } catch (UnknownFormatConversionException e) {
                    Timber.Tree tree = Timber.tag(getString(args.keyAt(i)));
                    tree.d(TextUtils.join("", args.get(args.keyAt(i))));

                } catch (MissingFormatArgumentException e) {
                    Timber.Tree tree = Timber.tag(getString(args.keyAt(i)));
                    tree.d(TextUtils.join("", args.get(args.keyAt(i))));
                } catch (IllegalFormatConversionException e) {
                    Timber.Tree tree = Timber.tag(getString(args.keyAt(i)));

                    tree.d(TextUtils.join("", args.get(args.keyAt(i))));
                }
            }
        }
    }

    private void addArgs(int resID) {
        String str = getString(resID);
        // A string is left out when splitting on a %d or %f specifier (also in positional, flag,
        // width or precision form) gives more than one part. For example "%d items" gives two
        // parts, because the arguments are always strings.
        String[] parts = str.split("%([0-9]+\\$)?[-#+ 0,(]*[0-9]*(\\.[0-9]+)?[df]", -1);
        if (parts.length > 1) return;
        // Counts single-digit positional %N$s and plain %s separately, and the two never overlap
        // because "%1$s" does not contain "%s". "%1$s of %2$s" counts 2 + 0 = 2, and "%s and %s"
        // counts 0 + 2 = 2.
        int length = (str.split("%([0-9])\\$s", -1).length - 1) + (str.split("%s", -1).length - 1);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            values.add(String.valueOf(i));
        }
        // Strings without placeholders are stored too, with an empty list, so they are still
        // checked in every locale.
        args.put(resID, values);
    }
}
