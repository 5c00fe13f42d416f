// Stands in for Google Play services Awareness (play-services-awareness, not served). See Awareness.
package com.google.android.gms.awareness.fence;

/** A condition a fence watches; here only its description is kept. */
public abstract class AwarenessFence {
}
