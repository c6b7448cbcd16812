/*
 * Builds a block of device, app and network rows on the activity through repeated showJoinedText
 * calls, plus one coloured status line from showStatusMessage. Each row reads the boolean
 * composition local N0_2.a: when it is true the row uses a fixed sample, otherwise it asks
 * McProviderClient, DeviceInfo, AppHelper or NetworkSharingProvider for the live value. Empty
 * name, server, operator and SSID values are replaced by resource string 2131820989. The two state
 * holders passed in supply the connection state for the status line and the current NetworkInfo
 * for the operator and SSID rows.
 */
package app.adminmode;

import app.network.NetworkSharingProvider;
import networking.NetworkType;

import D0.N0_2;

import R.R0_2;
import R.S0_2;

import app.connection.ConnectionState;
import app.ui.lazy.FixedState;
import app.ui.lazy.LongPressDetector;
import app.ui.lazy.SharingUi;
import handlers.ActivityHandler;

import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.providers.network.CellularInfo;
import net.quaritor.talrovex.providers.network.ConnectionStatus;
import net.quaritor.talrovex.providers.network.NetworkInfo;
import net.quaritor.talrovex.providers.network.WiFiInfo;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.AppVersion;
import net.quaritor.talrovex.utils.DeviceInfo;
import net.quaritor.talrovex.utils.McProviderClient;

public final class DeviceInfoSection implements Y4.n_2 {
    public final R0_2 $connectionState;
    public final s0.a_2 $networking;
    public final Y4.a_2 $onClick;
    /**
     * Holds the current NetworkInfo. The operator row uses it only when it is a CellularInfo, and
     * the SSID row only when it is a WiFiInfo.
     */
    public final R0_2 $state;
    public final TalroVexActivity activity;

    public DeviceInfoSection(TalroVexActivity talroVexActivity, s0.a_2 networking, R0_2 stateHolder, Y4.a_2 onClick, R0_2 stateHolder2) {
        this.activity = talroVexActivity;
        this.$networking = networking;
        this.$connectionState = stateHolder;
        this.$onClick = onClick;
        this.$state = stateHolder2;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        // Only the two low bits of the second argument are kept. A value of 2 together with
        // composer.x() returning true leads to N() and an early return that shows nothing.
        int changed = ((Number) obj2).intValue() & 3;
        K4.u_2 unit = K4.u_2.a;
        if (changed == 2 && composer.x()) {
            composer.N();
            return unit;
        }
        composer.T(-1422270143);
        composer.T(673083013);
        // In inspection mode fixed sample values are shown
        S0_2 compositionLocal = N0_2.a;
        String str;
        if (((Boolean) composer.k(compositionLocal)).booleanValue()) {
            str = "Test Device";
        } else {
            composer.T(907889783);
            str = McProviderClient.INSTANCE.getDeviceInfo().getDeviceName();
            composer.p(false);
        }
        composer.p(false);
        // An empty device name is replaced by resource 2131820989 before it becomes the single
        // argument of the name row.
        if (str.length() == 0) {
            str = C2.n_2.R(2131820989, composer);
        }
        String str2 = str;
        composer.p(false);
        int stable = TalroVexActivity.$stable;
        // The last argument is 12 on rows where both modifiers are null, 8 where only the first
        // modifier is given, and 4 where only the second is.
        this.activity.showJoinedText(2131820724, new String[]{str2}, null, null, composer, 0, 12);
        composer.T(673083013);
        String str3;
        if (((Boolean) composer.k(compositionLocal)).booleanValue()) {
            str3 = "Nexus";
        } else {
            composer.T(685205917);
            str3 = DeviceInfo.manufacturer;
            composer.p(false);
        }
        composer.p(false);
        composer.T(673083013);
        String str4;
        if (((Boolean) composer.k(compositionLocal)).booleanValue()) {
            str4 = "5";
        } else {
            composer.T(-1463194914);
            str4 = DeviceInfo.model;
            composer.p(false);
        }
        composer.p(false);
        // Manufacturer and model become two separate arguments of one row, for example "Nexus" and
        // "5" in the sample case.
        String[] strArr = {str3, str4};
        TalroVexActivity talroVexActivity = this.activity;
        talroVexActivity.showJoinedText(2131820723, strArr, null, null, composer, 0, 12);
        composer.T(673083013);
        String str5;
        if (((Boolean) composer.k(compositionLocal)).booleanValue()) {
            str5 = "Android 10";
        } else {
            composer.T(-1586261828);
            // The live row prefixes DeviceInfo.releaseVersion with "Android ", so a release value
            // of 13 shows as "Android 13".
            str5 = "Android " + DeviceInfo.releaseVersion;
            composer.p(false);
        }
        composer.p(false);
        talroVexActivity.showJoinedText(2131820721, new String[]{str5}, null, null, composer, 0, 12);
        composer.T(673083013);
        String str6;
        if (((Boolean) composer.k(compositionLocal)).booleanValue()) {
            str6 = "1.0 Build 1234";
        } else {
            composer.T(437237723);
            AppVersion appVersion = AppHelper.getAppVersion();
            composer.p(false);
            str6 = appVersion.versionName;
        }
        composer.p(false);
        String[] strArr2 = {str6};
        d0.m_2 modifierCompanion = d0.m_2.a;
        composer.T(-1422248431);
        s0.a_2 networking = this.$networking;
        boolean networkingChanged = composer.i(networking);
        o1.c_2 componentActivity = talroVexActivity;
        // The non-short-circuit | makes composer.i run for both networking and the activity, even
        // when the first call already returns true.
        boolean invalid = networkingChanged | composer.i(componentActivity);
        Object rememberedValue = composer.H();
        R.Q_2 empty = R.k.a;
        // A new ActivityHandler is built and stored with e0 when either check is true or the
        // stored value H() is still the R.k.a sentinel. Otherwise the stored handler is reused
        // across calls.
        if (invalid || rememberedValue == empty) {
            rememberedValue = new ActivityHandler(networking, 2, componentActivity);
            composer.e0(rememberedValue);
        }
        Y4.k onLongPress = (Y4.k) rememberedValue;
        composer.p(false);
        S0_2 longPressLocal = SharingUi.longPressLocal;
        // Z4.k.f receives the handler and the name onLongPress before the handler is wrapped in a
        // LongPressDetector keyed on unit. That detector then becomes the first modifier of the
        // version row.
        Z4.k.f(onLongPress, "onLongPress");
        d0.p_2 longPressModifier = w0.z_2.b(unit, new LongPressDetector(onLongPress, 0));
        talroVexActivity.showJoinedText(2131820719, strArr2, longPressModifier, null, composer, 0, 8);
        composer.T(-1422231583);
        composer.T(673083013);
        String str8;
        if (((Boolean) composer.k(compositionLocal)).booleanValue()) {
            str8 = "google.com";
        } else {
            composer.T(1293199997);
            str8 = AppHelper.getServerAddresses();
            composer.p(false);
        }
        composer.p(false);
        // An empty server address string falls back to resource 2131820989, the same as the device
        // name.
        if (str8.length() == 0) {
            str8 = C2.n_2.R(2131820989, composer);
        }
        composer.p(false);
        // This is the only row given a second modifier, built by F_2.v0 from the companion
        // modifier and F_2.o0(composer).
        talroVexActivity.showJoinedText(2131820725, new String[]{str8}, null, app.finddevice.util.F_2.v0(modifierCompanion, app.finddevice.util.F_2.o0(composer), false), composer, 0, 4);
        ConnectionState connectionState = (ConnectionState) this.$connectionState.getValue();
        componentActivity.getClass();
        composer.T(-38170098);
        // Status colour and label resource for the connection indicator
        K4.i_2 colorAndLabel;
        // The checks run in a fixed order, so a state that is both connecting and not connected
        // gets pendingColor with label 2131820644. Only a state with none of the three flags set
        // goes on to inspect the network type.
        if (connectionState.isConnecting) {
            colorAndLabel = new K4.i_2(new k0.p_2(SharingUi.pendingColor), 2131820644);
            composer.p(false);
        } else if (connectionState.isNotConnected) {
            colorAndLabel = new K4.i_2(new k0.p_2(SharingUi.disconnectedColor), 2131820730);
            composer.p(false);
        } else if (connectionState.isNotAuthenticated) {
            colorAndLabel = new K4.i_2(new k0.p_2(SharingUi.pendingColor), 2131820580);
            composer.p(false);
        } else {
            // In the sample case the status comes from a FixedState wrapping previewStatus. That
            // FixedState is reused until composer.g(previewStatus) returns true or nothing has
            // been stored yet.
            ConnectionStatus previewStatus = new ConnectionStatus(12546856L, NetworkType.NONE, false, "192.168.0.10", false, false, NetworkType.WIFI);
            composer.T(-1831602917);
            R0_2 statusState;
            if (((Boolean) composer.k(compositionLocal)).booleanValue()) {
                composer.T(714329780);
                composer.T(2101253182);
                boolean statusChanged = composer.g(previewStatus);
                Object rememberedState = composer.H();
                if (statusChanged || rememberedState == empty) {
                    rememberedState = new FixedState(previewStatus);
                    composer.e0(rememberedState);
                }
                statusState = (FixedState) rememberedState;
                composer.p(false);
                composer.p(false);
            } else {
                composer.T(714469094);
                composer.T(341094421);
                NetworkSharingProvider networkSharingProvider = NetworkSharingProvider.INSTANCE;
                // The live status comes from M6.f_2.z, given the provider's status flow, its
                // current status and the activity's b field.
                statusState = M6.f_2.z(NetworkSharingProvider.getConnectionStatusFlow(), NetworkSharingProvider.getConnectionStatus(), componentActivity.b, composer, 3072, 8);
                composer.p(false);
                composer.p(false);
            }
            composer.p(false);
            // The label depends on the status type's ordinal: 1 gives 2131820640 when roaming and
            // 2131820639 otherwise, 2 gives 2131820643, 3 gives 2131820641, and any other ordinal
            // gives 2131820642. All of these use connectedColor.
            int ordinal = ((ConnectionStatus) statusState.getValue()).getType().ordinal();
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        colorAndLabel = new K4.i_2(new k0.p_2(SharingUi.connectedColor), 2131820642);
                    } else {
                        colorAndLabel = new K4.i_2(new k0.p_2(SharingUi.connectedColor), 2131820641);
                    }
                } else {
                    colorAndLabel = new K4.i_2(new k0.p_2(SharingUi.connectedColor), 2131820643);
                }
            } else if (((ConnectionStatus) statusState.getValue()).isRoaming()) {
                colorAndLabel = new K4.i_2(new k0.p_2(SharingUi.connectedColor), 2131820640);
            } else {
                colorAndLabel = new K4.i_2(new k0.p_2(SharingUi.connectedColor), 2131820639);
            }
            composer.p(false);
        }
        // colorAndLabel.b holds the colour as a k0.p_2, whose a field is the raw long passed on;
        // colorAndLabel.c holds the label resource id.
        long j10 = ((k0.p_2) colorAndLabel.b).a;
        int intValue = ((Number) colorAndLabel.c).intValue();
        Y4.a_2 onClick = this.$onClick;
        String knownSsid = null;
        d0.p_2 clickableModifier = androidx.compose.foundation.a_2.f(modifierCompanion, false, null, onClick, 7);
        talroVexActivity.showStatusMessage(j10, intValue, clickableModifier, composer, 0, 0);
        composer.T(-1422209215);
        composer.T(673083013);
        boolean booleanValue = ((Boolean) composer.k(compositionLocal)).booleanValue();
        R0_2 stateHolder = this.$state;
        String ssidText = "";
        String operatorName;
        if (booleanValue) {
            operatorName = "Rogers";
        } else {
            composer.T(-1978415892);
            NetworkInfo networkInfo2 = (NetworkInfo) stateHolder.getValue();
            CellularInfo cellularInfo = networkInfo2 instanceof CellularInfo ? (CellularInfo) networkInfo2 : null;
            // The operator name is looked up in this order: the held CellularInfo's name if it is
            // present, then the CellularInfo returned by
            // NetworkSharingProvider.getNetworkInfoByType, then an empty string that is later
            // replaced by resource 2131820989.
            if (cellularInfo == null || (operatorName = cellularInfo.getOperatorName()) == null) {
                NetworkSharingProvider networkSharingProvider2 = NetworkSharingProvider.INSTANCE;
                CellularInfo cellularInfo2 = (CellularInfo) NetworkSharingProvider.getNetworkInfoByType(Z4.w_2.a.b(CellularInfo.class));
                if (cellularInfo2 != null) {
                    operatorName = cellularInfo2.getOperatorName();
                } else {
                    operatorName = "";
                }
            }
            composer.p(false);
        }
        composer.p(false);
        if (operatorName.length() == 0) {
            operatorName = C2.n_2.R(2131820989, composer);
        }
        composer.p(false);
        talroVexActivity.showJoinedText(2131820722, new String[]{operatorName}, null, null, composer, 0, 12);
        composer.T(-1422199455);
        composer.T(673083013);
        if (((Boolean) composer.k(compositionLocal)).booleanValue()) {
            ssidText = "Example WiFi";
        } else {
            composer.T(-1027631903);
            NetworkInfo value = (NetworkInfo) stateHolder.getValue();
            WiFiInfo wiFiInfo = value instanceof WiFiInfo ? (WiFiInfo) value : null;
            if (wiFiInfo != null) {
                String ssid = wiFiInfo.getSsid();
                if (ssid != null) {
                    // An SSID equal to "<unknown ssid>" is treated like a missing one: knownSsid
                    // stays null, ssidText stays empty, and the row falls back to resource
                    // 2131820989.
                    if (!ssid.equals("<unknown ssid>")) {
                        knownSsid = ssid;
                    }
                    if (knownSsid != null) {
                        ssidText = knownSsid;
                    }
                }
            }
            composer.p(false);
        }
        composer.p(false);
        if (ssidText.length() == 0) {
            ssidText = C2.n_2.R(2131820989, composer);
        }
        composer.p(false);
        talroVexActivity.showJoinedText(2131820726, new String[]{ssidText}, null, null, composer, 0, 12);
        return unit;
    }
}
