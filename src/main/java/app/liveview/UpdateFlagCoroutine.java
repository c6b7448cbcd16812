/*
 * Turns one feature on or off in DdsController.profile and DdsController.features while holding
 * the profile's lock. When the flags actually change, it hands a new StartupTask to the collectors
 * scope.
 */
package app.liveview;

import org.slf4j.Logger;

import features.FeatureType;

public final class UpdateFlagCoroutine extends Q4.i_2 implements Y4.n_2 {
    public final FeatureType flag;
    /**
     * true adds flag, false removes it.
     */
    public final boolean add;

    public UpdateFlagCoroutine(FeatureType featureType, boolean z, O4.c_2 continuation) {
        super(2, continuation);
        this.flag = featureType;
        this.add = z;
    }

    @Override
    public final Object h(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        UpdateFlagCoroutine coroutine = (UpdateFlagCoroutine) o((O4.c_2) completion, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new UpdateFlagCoroutine(this.flag, this.add, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        ProfileConfig profileConfig = DdsController.profile;
        FeatureType featureType = this.flag;
        boolean z = this.add;
        synchronized (profileConfig) {
            Logger log = (Logger) DdsController.logHolder.log;
            if (log.isInfoEnabled()) {
                log.info((z ? "Add" : "Remove") + " " + featureType.name());
            }
            DdsController ddsController = DdsController.INSTANCE;
            // z2 says whether the flag is set now; only adding an unset flag or removing a set one
            // goes further. For example, with currentFlags() 0b0101 and mask 0b0010, adding gives
            // 0b0111, and removing from 0b0111 gives 0b0101.
            boolean z2 = (DdsController.currentFlags() & featureType.mask) != 0;
            if (!z2 && z) {
                DdsController.profile.cookersFlags = DdsController.currentFlags() | featureType.mask;
                DdsController.features.add(featureType);
            } else if (z2 && !z) {
                DdsController.profile.cookersFlags = DdsController.currentFlags() & ~featureType.mask;
                DdsController.features.remove(featureType);
            } else {
                // Nothing changed
                if (DdsController.profile.cookersFlags == 0) {
                    DdsController.resetProfile();
                }
                return K4.u_2.a;
            }
            // Reached only after a change. The StartupTask is handed off while the profile lock is
            // still held.
            w6.c_2 coroutineScope = DdsController.collectorsScope;
            if (coroutineScope == null) {
                Z4.k.j("collectorsScope");
                throw null;
            }
            r6.A_2.u(coroutineScope, null, null, new StartupTask(2, null), 3);
        }
        return K4.u_2.a;
    }
}
