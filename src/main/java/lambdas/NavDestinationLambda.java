/*
 * Renders one of three device screens for a navigation entry, chosen by caseIndex, all sharing the
 * same navController and MapViewModel. Each case reads deviceId from the entry's argument bundle
 * and passes it on; only the last case also reads a signals value.
 */
package lambdas;

import K4.u_2;

import R.o_2;

import V1.y_2;

import Y4.p_2;

import Z4.k;

import android.os.BaseBundle;

import app.finddevice.util.MiscUtils;

import maps.MapScreens;

import app.database.migrations.ViewUtilsBase;

import app.finder.MapViewModel;

// Device destinations that need the device id argument; caseIndex picks the screen.
public final class NavDestinationLambda implements p_2 {
    /**
     * 0 shows DeviceDetailsScreen, 1 DeviceMapScreen, and any other value trackedWebScreen.
     */
    public final int caseIndex;
    public final y_2 navController;
    public final MapViewModel viewModel;

    public NavDestinationLambda(y_2 navController, MapViewModel mapViewModel, int i) {
        this.caseIndex = i;
        this.navController = navController;
        this.viewModel = mapViewModel;
    }

    /**
     * Arguments are the composable scope, the back stack entry, the composer and an int flag word.
     */
    @Override
    public final Object w(Object obj, Object obj2, Object obj3, Object obj4) {
        String string;
        switch (this.caseIndex) {
            case 0:
                s.h_2 composeScope = (s.h_2) obj;
                V1.h_2 navBackStackEntry = (V1.h_2) obj2;
                o_2 composer = (o_2) obj3;
                ((Number) obj4).intValue();
                k.f(composeScope, "$this$composable");
                k.f(navBackStackEntry, "entry");
                BaseBundle g = navBackStackEntry.g();
                // A missing bundle or key yields null here, which then goes through k.c before
                // reaching the screen.
                String deviceId = g != null ? g.getString("deviceId") : null;
                k.c(deviceId);
                // Every entry gets the same controller and view model, with null as the fourth
                // argument.
                MiscUtils.DeviceDetailsScreen(this.navController, deviceId, this.viewModel, null, composer, 0);
                return u_2.a;
            case 1:
                s.h_2 composeScope2 = (s.h_2) obj;
                V1.h_2 navBackStackEntry2 = (V1.h_2) obj2;
                o_2 composer2 = (o_2) obj3;
                ((Number) obj4).intValue();
                k.f(composeScope2, "$this$composable");
                k.f(navBackStackEntry2, "entry");
                BaseBundle g2 = navBackStackEntry2.g();
                String deviceId2 = g2 != null ? g2.getString("deviceId") : null;
                k.c(deviceId2);
                MapScreens.DeviceMapScreen(this.navController, deviceId2, this.viewModel, null, composer2, 0);
                return u_2.a;
            default:
                s.h_2 composeScope3 = (s.h_2) obj;
                V1.h_2 navBackStackEntry3 = (V1.h_2) obj2;
                o_2 composer3 = (o_2) obj3;
                ((Number) obj4).intValue();
                k.f(composeScope3, "$this$composable");
                k.f(navBackStackEntry3, "entry");
                BaseBundle g3 = navBackStackEntry3.g();
                String deviceId3 = g3 != null ? g3.getString("deviceId") : null;
                k.c(deviceId3);
                BaseBundle g4 = navBackStackEntry3.g();
                // Unlike deviceId, signals falls back to an empty string when the bundle or the
                // key is absent.
                if (g4 == null || (string = g4.getString("signals")) == null) {
                    string = "";
                }
                ViewUtilsBase.trackedWebScreen(this.navController, deviceId3, this.viewModel, string, composer3, 0);
                return u_2.a;
        }
    }
}
