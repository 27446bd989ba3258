/*
 * Ad service stand-in for Google AdMob (no network is reached): the mediation adapter, as far as
 * the app's reward forwarding reaches it: the reward's extras and the listener they are handed to.
 */
package com.google.ads.mediation;

import android.os.Bundle;

public abstract class AbstractAdViewAdapter {
    Rewards rewards;
    RewardListener rewardListener;

    public static Rewards zzb(AbstractAdViewAdapter adapter) {
        return adapter.rewards;
    }

    public static RewardListener zza(AbstractAdViewAdapter adapter) {
        return adapter.rewardListener;
    }

    public static class Rewards {
        private final Bundle extras = new Bundle();

        public Bundle zzba() {
            return extras;
        }
    }

    public interface RewardListener {
        void zzc(Bundle extras);
    }
}
