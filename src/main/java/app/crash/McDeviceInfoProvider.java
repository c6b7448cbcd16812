/*
 * Reads a device id and name published by an agent app. It scans installed packages for one whose
 * name matches a known suffix, picks a content authority from that package name, queries the
 * authority's device_info table and collects the key/value rows into a map. A missing package,
 * authority, provider or row always leads to empty strings rather than null.
 */
package app.crash;

import B.C_2;

import L4.m_2;
import L4.q_2;
import L4.z_2;

import Z4.k;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.di.FeatureHolder;
import app.log.AppLog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import o6.o_2;

public final class McDeviceInfoProvider {

    public final FeatureHolder app;

    public McDeviceInfoProvider(FeatureHolder xtsApplication) {
        k.f(xtsApplication, "xtsApplication");
        this.app = xtsApplication;
    }

    public final McDeviceInfo getDeviceInfo() {
        String authority;
        // Column 0 is read as the key and column 1 as the value below.
        String[] columns = {"device_info_key", "device_info_value"};
        AppLog.debug("XTremeSocket", "requestMcDeviceInfo");
        // This set feeds the C_2 predicate that selects candidate packages from the installed
        // list.
        Set suffixes = m_2.k0(new String[]{".androidplus", ".enterprise", ".programmer", ".plugin", ".installer", ".test"});
        FeatureHolder application = this.app;
        PackageManager packageManager = application.getContext().getPackageManager();
        // The PackageInfoFlags overload exists from API 33; older releases need the int-flag form.
        List installedPackages = Build.VERSION.SDK_INT >= 33 ? packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0)) : packageManager.getInstalledPackages(0);
        k.e(installedPackages, "getInstalledPackages(...)");
        o_2 packageNames = o6.k.o0(q_2.p0(installedPackages), FileFilters.PACKAGE_NAME_MAPPER);
        C_2 suffixFilter = new C_2(suffixes, 24);
        o6.g_2 matchingPackages = new o6.g_2(packageNames, true, suffixFilter);
        // str may be null here, which the next check handles by leaving authority null.
        String str = (String) o6.k.j0(o6.k.o0(matchingPackages, new net.quaritor.talrovex.messenger.handlers.SelectorFunction(11)));
        // The agent package suffix decides which content authority serves the device info.
        if (str != null) {
            // The checks run in order, so a name matching the .elm tests never reaches the
            // .androidwork test. A name matching none leaves authority null and skips the query.
            if (!p6.q_2.V(str, ".elm") && !p6.q_2.V(str, ".elm.samsung")) {
                if (p6.q_2.V(str, ".androidwork")) {
                    authority = "content://net.quaritor.mobicontrol.afw";
                } else if (p6.q_2.V(str, "")) {
                    authority = "content://net.quaritor.mobicontrol";
                } else {
                    authority = null;
                }
            } else {
                authority = "content://net.quaritor.mobicontrol.elm";
            }
        } else {
            authority = null;
        }
        Cursor cursor = null;
        if (authority != null) {
            AppLog.debug("XTremeSocket", "Authority:".concat(authority));
            try {
                // Any exception from the resolver, such as a missing provider or a denied
                // permission, is only logged and leaves cursor null.
                cursor = application.getContext().getContentResolver().query(Uri.parse(authority + ".deviceInfo/device_info"), columns, null, null, null);
            } catch (Exception e11) {
                ExecutorService executor = AppLog.executor;
                AppLog.debug("XTremeSocket", "requestMcDeviceInfo" + e11.getMessage());
            }
        }
        Map linkedHashMap;
        if (cursor != null) {
            linkedHashMap = new LinkedHashMap();
            try {
                while (cursor.moveToNext()) {
                    // Rows with a null key or value are skipped. A repeated key keeps the last
                    // value, because put overwrites.
                    if (!cursor.isNull(0) && !cursor.isNull(1)) {
                        String string = cursor.getString(0);
                        k.e(string, "getString(...)");
                        String string2 = cursor.getString(1);
                        k.e(string2, "getString(...)");
                        linkedHashMap.put(string, string2);
                    }
                }
            } catch (Throwable th2) {
                try {
                    throw th2;
                } finally {
                    H6.a_2.s(cursor, th2);
                }
            }
            // The cursor is closed only after a read that completes.
            cursor.close();
        } else {
            // With no cursor, z_2.b is used as the map, and the lookups below fall back to empty
            // strings.
            linkedHashMap = z_2.b;
        }
        // A missing deviceId or deviceName becomes an empty string. For example, rows holding only
        // deviceName=Tab yield an empty id and the name Tab.
        String str2 = (String) linkedHashMap.get("deviceId");
        String str3 = "";
        if (str2 == null) {
            str2 = str3;
        }
        String str4 = (String) linkedHashMap.get("deviceName");
        if (str4 != null) {
            str3 = str4;
        }
        return new McDeviceInfo(str2, str3);
    }
}
