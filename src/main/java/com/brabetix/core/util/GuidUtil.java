/*
 * Returns a new random UUID in its 36-character hyphenated string form.
 */
package com.brabetix.core.util;

import java.util.UUID;

public class GuidUtil {

    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
