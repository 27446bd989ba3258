package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Play services marker annotation (not served here): marks API kept for the SDK.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface KeepForSdk {
}
