/*
 * Ad service stand-in for Google AdMob (no network is reached): the hook told when a reward is
 * earned.
 */
package com.google.android.gms.ads.reward;

public abstract class zza {
    public abstract void zzt();
}
