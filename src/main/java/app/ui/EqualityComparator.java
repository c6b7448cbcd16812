/*
 * Bundles thirteen two-argument functions into one class, chosen by kind, each working on the
 * receiver held in c. Kind 0 passes a focus direction and rectangle to
 * FindDeviceController.requestOwnerFocus. Kinds 1 through 11 are equality tests that return
 * Boolean true when two readings count as the same. Any other kind reacts to a focus-state change
 * on a u.L_2 node and returns Unit. The equality kinds only cast the receiver and call getClass on
 * it, which throws when the receiver is null or of another type.
 */
package app.ui;

import android.location.Location;

import net.quaritor.talrovex.providers.network.CellularInfo;
import net.quaritor.talrovex.providers.network.NetworkInfo;
import net.quaritor.talrovex.providers.network.WiFiInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.battery3.BatteryData;
import app.battery.BatteryDataManager;
import app.battery.CellularSignalCollector;
import app.battery.LocationCollector;
import app.battery.SmartBatteryCollector;
import app.battery.TetheringCollector;
import app.battery.VpnStatusCollector;
import app.battery.WifiSignalRecorder;
import app.telmetia.TimedFlag;
import app.telmetia.WifiSignalRaw;
import app.finder.MapViewModel;
import app.watch.LocationTracker;
import app.wifi.LocationMonitor;
import app.wifi.WifiMonitor;
import location2.LocationReport;

public final class EqualityComparator extends Z4.i_2 implements Function2 {
    /**
     * Fixed at construction, so one instance always runs the same branch of invoke.
     */
    public final int kind;

    /**
     * Passes every argument except i3 on to the base class, and keeps i3 as kind.
     */
    public EqualityComparator(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, i2, cls, obj, str, str2);
        this.kind = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts true. Each equality branch only sets it to false, on a mismatch, so a field left
        // out of a condition never affects the result.
        boolean z = true;
        switch (this.kind) {
            case 0:
                // Kind 0 makes no comparison: it forwards both arguments unchanged and returns
                // what requestOwnerFocus returns.
                i0.d_2 direction = (i0.d_2) obj;
                j0.c_2 rect = (j0.c_2) obj2;
                return FindDeviceController.requestOwnerFocus((FindDeviceController) this.c, direction, rect);
            case 1:
                BatteryData batteryData = (BatteryData) obj;
                BatteryData batteryData2 = (BatteryData) obj2;
                // checkNotNullParameter throws for a null argument, naming it p0 or p1, before any
                // field is read; kinds 1 to 11 all do this.
                Intrinsics.checkNotNullParameter(batteryData, "p0");
                Intrinsics.checkNotNullParameter(batteryData2, "p1");
                ((BatteryDataManager) this.c).getClass();
                // Only level and plugged are compared. For example, level 80 with plugged 1
                // against level 80 with plugged 2 gives false, while any other field may differ.
                return Boolean.valueOf(batteryData.level == batteryData2.level && batteryData.plugged == batteryData2.plugged);
            case 2:
                CellularInfo cellularInfo = (CellularInfo) obj;
                CellularInfo cellularInfo2 = (CellularInfo) obj2;
                Intrinsics.checkNotNullParameter(cellularInfo, "p0");
                Intrinsics.checkNotNullParameter(cellularInfo2, "p1");
                ((CellularSignalCollector) this.c).getClass();
                // All seven fields must match. The operator name uses areEqual, so two null names
                // count as equal instead of throwing.
                if (cellularInfo.isConnected() != cellularInfo2.isConnected() || cellularInfo.getDataNetworkType() != cellularInfo2.getDataNetworkType() || cellularInfo.getVoiceNetworkType() != cellularInfo2.getVoiceNetworkType() || cellularInfo.getOverrideNetworkType() != cellularInfo2.getOverrideNetworkType() || cellularInfo.getSignalStrength() != cellularInfo2.getSignalStrength() || !Intrinsics.areEqual(cellularInfo.getOperatorName(), cellularInfo2.getOperatorName()) || cellularInfo.isRoaming() != cellularInfo2.isRoaming()) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 3:
                LocationReport locationReport = (LocationReport) obj;
                LocationReport locationReport2 = (LocationReport) obj2;
                Intrinsics.checkNotNullParameter(locationReport, "p0");
                Intrinsics.checkNotNullParameter(locationReport2, "p1");
                ((LocationCollector) this.c).getClass();
                Location location = locationReport.location;
                double latitude = location.getLatitude();
                Location location2 = locationReport2.location;
                // The coordinates and accuracy are compared exactly. The slightest shift in
                // latitude makes the readings differ, and a NaN value never equals itself, so such
                // a pair always compares unequal.
                if (latitude != location2.getLatitude() || location.getLongitude() != location2.getLongitude() || location.getAccuracy() != location2.getAccuracy()) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 4:
                BatteryData batteryData3 = (BatteryData) obj;
                BatteryData batteryData4 = (BatteryData) obj2;
                Intrinsics.checkNotNullParameter(batteryData3, "p0");
                Intrinsics.checkNotNullParameter(batteryData4, "p1");
                ((SmartBatteryCollector) this.c).getClass();
                // Same rule as kind 1: level and plugged only.
                return Boolean.valueOf(batteryData3.level == batteryData4.level && batteryData3.plugged == batteryData4.plugged);
            case 5:
                NetworkInfo networkInfo = (NetworkInfo) obj;
                NetworkInfo networkInfo2 = (NetworkInfo) obj2;
                Intrinsics.checkNotNullParameter(networkInfo, "p0");
                Intrinsics.checkNotNullParameter(networkInfo2, "p1");
                ((TetheringCollector) this.c).getClass();
                // Readings of different runtime classes are never equal, even when their shared
                // fields match.
                if (networkInfo.getClass() != networkInfo2.getClass()) {
                    return false;
                }
                // The classes already match, so checking only the second argument is enough for
                // both casts to succeed.
                if (networkInfo2 instanceof WiFiInfo) {
                    WiFiInfo wiFiInfo = (WiFiInfo) networkInfo;
                    WiFiInfo wiFiInfo2 = (WiFiInfo) networkInfo2;
                    // Wi-Fi readings compare only the access-point flag and the connection flag,
                    // so two different networks with the same two flags count as equal.
                    if (wiFiInfo.isWifiApEnabled() != wiFiInfo2.isWifiApEnabled() || wiFiInfo.isConnected() != wiFiInfo2.isConnected()) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                }
                // Readings of any other class are compared on tethering and type alone.
                if (!(networkInfo.isTethering() == networkInfo2.isTethering() && networkInfo.getType() == networkInfo2.getType())) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 6:
                TimedFlag timedFlag = (TimedFlag) obj;
                TimedFlag timedFlag2 = (TimedFlag) obj2;
                Intrinsics.checkNotNullParameter(timedFlag, "p0");
                Intrinsics.checkNotNullParameter(timedFlag2, "p1");
                ((VpnStatusCollector) this.c).getClass();
                // Both flag and time must match, so the same flag reported at a new time compares
                // unequal.
                if (!(timedFlag.flag == timedFlag2.flag && timedFlag.time == timedFlag2.time)) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 7:
                WifiSignalRaw wifiSignalRaw = (WifiSignalRaw) obj;
                WifiSignalRaw wifiSignalRaw2 = (WifiSignalRaw) obj2;
                Intrinsics.checkNotNullParameter(wifiSignalRaw, "p0");
                Intrinsics.checkNotNullParameter(wifiSignalRaw2, "p1");
                ((WifiSignalRecorder) this.c).getClass();
                // ssid and bssid use areEqual, where null equals null. rssi, frequency and
                // connected must match exactly, so rssi -60 against -61 gives false.
                if (!Intrinsics.areEqual(wifiSignalRaw.ssid, wifiSignalRaw2.ssid) || !Intrinsics.areEqual(wifiSignalRaw.bssid, wifiSignalRaw2.bssid) || wifiSignalRaw.rssi != wifiSignalRaw2.rssi || wifiSignalRaw.frequency != wifiSignalRaw2.frequency || wifiSignalRaw.connected != wifiSignalRaw2.connected) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 8:
                LocationReport locationReport3 = (LocationReport) obj;
                LocationReport locationReport4 = (LocationReport) obj2;
                Intrinsics.checkNotNullParameter(locationReport3, "p0");
                Intrinsics.checkNotNullParameter(locationReport4, "p1");
                ((MapViewModel) this.c).getClass();
                // Same exact latitude, longitude and accuracy test as kind 3, for a MapViewModel
                // receiver.
                Location location3 = locationReport3.location;
                double latitude2 = location3.getLatitude();
                Location location4 = locationReport4.location;
                if (latitude2 != location4.getLatitude() || location3.getLongitude() != location4.getLongitude() || location3.getAccuracy() != location4.getAccuracy()) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 9:
                LocationReport locationReport5 = (LocationReport) obj;
                LocationReport locationReport6 = (LocationReport) obj2;
                Intrinsics.checkNotNullParameter(locationReport5, "p0");
                Intrinsics.checkNotNullParameter(locationReport6, "p1");
                ((LocationMonitor) this.c).getClass();
                // Same exact test as kind 3, for a LocationMonitor receiver.
                Location location5 = locationReport5.location;
                double latitude3 = location5.getLatitude();
                Location location6 = locationReport6.location;
                if (latitude3 != location6.getLatitude() || location5.getLongitude() != location6.getLongitude() || location5.getAccuracy() != location6.getAccuracy()) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 10:
                NetworkInfo networkInfo3 = (NetworkInfo) obj;
                NetworkInfo networkInfo4 = (NetworkInfo) obj2;
                Intrinsics.checkNotNullParameter(networkInfo3, "p0");
                Intrinsics.checkNotNullParameter(networkInfo4, "p1");
                ((WifiMonitor) this.c).getClass();
                // Only a pair of WiFiInfo readings is compared, on bssid alone. A mixed pair, or
                // two readings of other classes, returns true.
                if ((networkInfo3 instanceof WiFiInfo) && (networkInfo4 instanceof WiFiInfo)) {
                    return Boolean.valueOf(Intrinsics.areEqual(((WiFiInfo) networkInfo3).getBssid(), ((WiFiInfo) networkInfo4).getBssid()));
                }
                return true;
            case 11:
                LocationReport locationReport7 = (LocationReport) obj;
                LocationReport locationReport8 = (LocationReport) obj2;
                Intrinsics.checkNotNullParameter(locationReport7, "p0");
                Intrinsics.checkNotNullParameter(locationReport8, "p1");
                ((LocationTracker) this.c).getClass();
                // Same exact test as kind 3, for a LocationTracker receiver.
                Location location7 = locationReport7.location;
                double latitude4 = location7.getLatitude();
                Location location8 = locationReport8.location;
                if (latitude4 != location8.getLatitude() || location7.getLongitude() != location8.getLongitude() || location7.getAccuracy() != location8.getAccuracy()) {
                    z = false;
                }
                return Boolean.valueOf(z);
            default:
                i0.r_2 oldState = (i0.r_2) obj;
                i0.r_2 newState = (i0.r_2) obj2;
                u.L_2 node = (u.L_2) this.c;
                // Nothing happens unless the node has H1 set and b() differs between the old and
                // new state; for example, true then true returns Unit with no side effects.
                if (node.H1) {
                    boolean z2 = ((i0.s_2) newState).b();
                    if (z2 != ((i0.s_2) oldState).b()) {
                        ViewActionFunction viewActionFunction = node.L1;
                        if (viewActionFunction != null) {
                            // L1, when present, receives the new value of b().
                            viewActionFunction.invoke(Boolean.valueOf(z2));
                        }
                        if (z2) {
                            // On a change to true, a new u.K_2 for the node is passed with u0() to
                            // r6.x_2.s.
                            r6.x_2.s(node.u0(), null, new u.K_2(node, null), 3);
                            // The o5.i_2 lambda run by C0.f_2.r may leave a handle in holder.c. If
                            // it does, a() is called on the handle and it is kept in N1, so b()
                            // can be called on it when the state changes back.
                            p6.g_2 holder = new p6.g_2();
                            C0.f_2.r(node, new o5.i_2(holder, 6, node));
                            C.C_2 handle = (C.C_2) holder.c;
                            if (handle != null) {
                                handle.a();
                            }
                            node.N1 = handle;
                            C0.h0_2 layoutNode = node.O1;
                            // The parent receives O1 only while O1 exists and its N0() has H1 set.
                            if (layoutNode != null && layoutNode.N0().H1) {
                                u.M parent = node.K0();
                                if (parent != null) {
                                    parent.G0(node.O1);
                                }
                            }
                        } else {
                            // On a change to false, the handle kept in N1 gets b() and is cleared,
                            // and the parent is given null in place of O1.
                            C.C_2 handle2 = node.N1;
                            if (handle2 != null) {
                                handle2.b();
                            }
                            node.N1 = null;
                            u.M parent2 = node.K0();
                            if (parent2 != null) {
                                parent2.G0(null);
                            }
                        }
                        // Runs for both directions of the change, after the handle and parent
                        // updates.
                        C0.f_2.n(node);
                        x.i_2 interactionSource = node.K1;
                        if (interactionSource != null) {
                            if (z2) {
                                // An x.d_2 still held in M1 is first followed by an x.e_2 that
                                // wraps it. M1 therefore holds at most the latest one, and each
                                // one sent is later matched by its x.e_2.
                                x.d_2 previous = node.M1;
                                if (previous != null) {
                                    node.J0(interactionSource, new x.e_2(previous));
                                    node.M1 = null;
                                }
                                x.d_2 current = new x.d_2();
                                node.J0(interactionSource, current);
                                node.M1 = current;
                            } else {
                                // A change to false sends the wrapping x.e_2 for the held x.d_2
                                // and clears M1; with none held, nothing is sent.
                                x.d_2 previous2 = node.M1;
                                if (previous2 != null) {
                                    node.J0(interactionSource, new x.e_2(previous2));
                                    node.M1 = null;
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
