/*
 * Renders one of four navigation destinations or one message list row, chosen by caseIndex. The
 * single stored object is cast per case: cases 0-3 treat it as a y_2 navigation controller, the
 * last case as a List of Message indexed by row position. Cases 2 and 3 read their arguments from
 * the back stack entry's bundle.
 */
package lambdas;

import C2.n_2;

import K4.u_2;

import R.o_2;

import V1.y_2;

import Y4.p_2;

import Z4.k;

import android.os.BaseBundle;

import home.DrawableHelper;

import java.util.List;

import net.quaritor.talrovex.finddevice.models.messages.Message;

import prefs.AppPrefs;

import settings.SettingsScreenHost;

import app.ui.support.ComposeSupport;

// Navigation destinations and message list items; caseIndex picks which one is rendered.
public final class NavGraphLambda implements p_2 {
    /**
     * 0 home, 1 settings, 2 message screen, 3 device name screen; any other value renders list
     * rows.
     */
    public final int caseIndex;
    /**
     * Despite the name, holds a List of Message when caseIndex is past 3.
     */
    public final Object navController;

    public NavGraphLambda(Object obj, int i) {
        this.caseIndex = i;
        this.navController = obj;
    }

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
                k.f(navBackStackEntry, "it");
                DrawableHelper.HomeScreen((y_2) this.navController, null, composer, 0);
                return u_2.a;
            case 1:
                s.h_2 composeScope2 = (s.h_2) obj;
                V1.h_2 navBackStackEntry2 = (V1.h_2) obj2;
                o_2 composer2 = (o_2) obj3;
                ((Number) obj4).intValue();
                k.f(composeScope2, "$this$composable");
                k.f(navBackStackEntry2, "it");
                SettingsScreenHost.show((y_2) this.navController, null, composer2, 0);
                return u_2.a;
            case 2:
                s.h_2 composeScope3 = (s.h_2) obj;
                V1.h_2 navBackStackEntry3 = (V1.h_2) obj2;
                o_2 composer3 = (o_2) obj3;
                ((Number) obj4).intValue();
                k.f(composeScope3, "$this$composable");
                k.f(navBackStackEntry3, "entry");
                BaseBundle g = navBackStackEntry3.g();
                String deviceId = g != null ? g.getString("deviceId") : null;
                // deviceId is null if the bundle or key is absent; it passes through k.c before
                // use.
                k.c(deviceId);
                ComposeSupport.MessageScreen((y_2) this.navController, deviceId, null, composer3, 0);
                return u_2.a;
            case 3:
                s.h_2 composeScope4 = (s.h_2) obj;
                V1.h_2 navBackStackEntry4 = (V1.h_2) obj2;
                o_2 composer4 = (o_2) obj3;
                ((Number) obj4).intValue();
                k.f(composeScope4, "$this$composable");
                k.f(navBackStackEntry4, "entry");
                BaseBundle g2 = navBackStackEntry4.g();
                // Both name and deviceId fall back to an empty string, so neither reaches the
                // screen as null.
                String str = "";
                if (g2 == null || (string = g2.getString("name")) == null) {
                    string = "";
                }
                BaseBundle g3 = navBackStackEntry4.g();
                String deviceId2;
                if (g3 != null && (deviceId2 = g3.getString("deviceId")) != null) {
                    str = deviceId2;
                }
                AppPrefs.DeviceNameScreen((y_2) this.navController, string, str, null, composer4, 0);
                return u_2.a;
            default:
                B.c_2 lazyItemScope = (B.c_2) obj;
                // Here the second argument is the row index, not a back stack entry.
                int intValue = ((Number) obj2).intValue();
                o_2 composer5 = (o_2) obj3;
                int intValue2 = ((Number) obj4).intValue();
                k.f(lazyItemScope, "$this$items");
                // When bits 4-5 are clear, 32 or 16 is added from composer5.e(intValue); flags 128
                // with e false become 144, and 144 & 145 = 144 calls N() when x() is true.
                if ((intValue2 & 48) == 0) {
                    intValue2 |= composer5.e(intValue) ? 32 : 16;
                }
                if ((intValue2 & 145) != 144 || !composer5.x()) {
                    // List.get throws IndexOutOfBoundsException for an index outside the list.
                    Message message = (Message) ((List) this.navController).get(intValue);
                    String stringResource;
                    // Source "XAG" picks the first string resource and any other source the
                    // second; each branch opens its own T group closed by p(false).
                    if (k.a(message.getSource(), "XAG")) {
                        composer5.T(-858134944);
                        stringResource = n_2.R(2131821038, composer5);
                        composer5.p(false);
                    } else {
                        composer5.T(-858132928);
                        stringResource = n_2.R(2131821016, composer5);
                        composer5.p(false);
                    }
                    ComposeSupport.MessageItem(message, stringResource, composer5, 0);
                } else {
                    composer5.N();
                }
                return u_2.a;
        }
    }
}
