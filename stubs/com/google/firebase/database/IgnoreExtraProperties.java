// Stands in for the Firebase Realtime Database Android SDK (com.google.firebase:firebase-database, not served),
// kept in memory in this process: see FirebaseDatabase.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stored keys without a matching property are skipped silently when reading into the class. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
