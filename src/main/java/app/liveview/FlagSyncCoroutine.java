/*
 * Makes a new ProfileConfig the current DdsController.profile after adjusting its feature flags.
 * The work happens while holding the monitor of the profile being replaced.
 */
package app.liveview;

import java.util.LinkedHashSet;

import features.FeatureType;

public final class FlagSyncCoroutine extends Q4.i_2 implements Y4.n_2 {
    /**
     * The incoming profile; its cookersFlags are modified in place before it replaces the current
     * one.
     */
    public final ProfileConfig target;

    public FlagSyncCoroutine(ProfileConfig profileConfig, O4.c_2 continuation) {
        super(2, continuation);
        this.target = profileConfig;
    }

    @Override
    public final Object h(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        FlagSyncCoroutine coroutine = (FlagSyncCoroutine) o((O4.c_2) completion, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new FlagSyncCoroutine(this.target, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        ProfileConfig profileConfig = DdsController.profile;
        ProfileConfig profileConfig2 = this.target;
        // The lock is the profile being replaced, the same object UpdateFlagCoroutine locks, so a
        // flag edit there cannot interleave with this swap. After the swap, later callers lock the
        // new object.
        synchronized (profileConfig) {
            // AppUsage is replaced by AppData
            if ((profileConfig2.cookersFlags & FeatureType.AppUsage.mask) != 0) {
                profileConfig2.cookersFlags &= ~FeatureType.AppUsage.mask;
                profileConfig2.cookersFlags |= FeatureType.AppData.mask;
            }
            // Every feature already in DdsController.features is OR-ed in, so enabled features
            // carry over. For example, flags holding only AppUsage end with AppData plus each
            // listed feature's mask.
            for (FeatureType featureType : (LinkedHashSet<FeatureType>) DdsController.features) {
                if ((profileConfig2.cookersFlags & featureType.mask) == 0) {
                    profileConfig2.cookersFlags |= featureType.mask;
                }
            }
            DdsController.profile = profileConfig2;
        }
        return K4.u_2.a;
    }
}
