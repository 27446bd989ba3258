/*
 * Stand-in for the Play services marker annotation (not served here): marks members visible for
 * tests.
 */
package com.google.android.gms.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
