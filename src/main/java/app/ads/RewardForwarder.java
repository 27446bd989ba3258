/*
 * Subclass of zza bound to one ad adapter; its zzt override passes a bundle from one adapter
 * accessor to the other.
 */
package app.ads;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.reward.zza;

public final class RewardForwarder extends zza {

    private final AbstractAdViewAdapter adapter;

    public RewardForwarder(AbstractAdViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void zzt() {
        // Both accessors must return non-null, otherwise zzt does nothing.
        if (AbstractAdViewAdapter.zzb(adapter) != null
                && AbstractAdViewAdapter.zza(adapter) != null) {
            Bundle extras = AbstractAdViewAdapter.zzb(adapter).zzba();
            AbstractAdViewAdapter.zza(adapter).zzc(extras);
        }
    }
}
