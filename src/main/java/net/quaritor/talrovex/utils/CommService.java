/*
 * Finds an installed device-management agent package, maps it to that agent's content provider
 * authority, and reaches the agent through the application's ContentResolver. getProviderUri is
 * resolved first by the file, query and collection calls, so with no agent installed they return
 * null or do nothing. Key-value reads pass through queryDeviceInfoDefault and queryKeyValues into
 * insertion-ordered maps. readMcConfig falls back to copying the agent's settings database into a
 * local "temp" database and reading it with SQLite. The static applicationContext must be set
 * before any of these calls, because each one dereferences it.
 */
package net.quaritor.talrovex.utils;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.quaritor.talrovex.TalroVexApplication;
import net.quaritor.talrovex.DataReceiverContentProvider;

import org.slf4j.Logger;

import collections.ImmutableEmptyMap;
import common.CursorUtil;
import location2.HeartbeatLocationListener;
import logging.LoggerHolder;
import util.text.StringHelper;
import util.text.StringUtils;

public final class CommService {

    /**
     * Must be assigned before any method that uses the ContentResolver or database paths runs;
     * otherwise those calls throw NullPointerException.
     */
    public static TalroVexApplication applicationContext;
    public static final CommService INSTANCE = new CommService();
    /**
     * INSTANCE is declared above this line, so it is already initialized when getClass is called
     * here; swapping the two declarations would call getClass on null.
     */
    public static final LoggerHolder logger = TalroVexUtils.createLogger(CommService.INSTANCE.getClass());

    /**
     * Chooses the authority from the agent package's suffix: names ending ".elm" or ".elm.samsung"
     * map to the elm authority and ".androidwork" to the afw authority; with no agent package it
     * returns null.
     */
    public static String getProviderUri() {
        String agentPackage = findMobiControlPackage();
        if (agentPackage != null) {
            if (StringHelper.endsWith(agentPackage, ".elm") || StringHelper.endsWith(agentPackage, ".elm.samsung")) {
                return "content://net.quaritor.mobicontrol.elm";
            }
            if (StringHelper.endsWith(agentPackage, ".androidwork")) {
                return "content://net.quaritor.mobicontrol.afw";
            }
            if (StringHelper.endsWith(agentPackage, "")) {
                return "content://net.quaritor.mobicontrol";
            }
        }
        return null;
    }

    /**
     * Collects installed packages whose names start with the agent prefix and returns the first
     * one that matches none of the excluded suffixes. For example, a name containing ".plugin" is
     * skipped. If no package qualifies, it returns null.
     */
    public static String findMobiControlPackage() {
        String prefix = "net.quaritor.mobicontrol";
        String[] excludedSuffixes = {".androidplus", ".enterprise", ".programmer", ".plugin", ".installer", ".test"};
        List<PackageInfo> installedPackages;
        // From API 33 the PackageInfoFlags overload of getInstalledPackages replaces the
        // deprecated int-flags overload.
        if (DeviceInfo.isAtLeastSdk(33)) {
            PackageManager packageManager = CursorUtil.packageManager;
            installedPackages = packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0));
        } else {
            PackageManager packageManager = CursorUtil.packageManager;
            installedPackages = packageManager.getInstalledPackages(0);
        }
        List<PackageInfo> candidates = new ArrayList<>();
        for (PackageInfo info : installedPackages) {
            if (StringHelper.startsWith(info.packageName, prefix)) {
                candidates.add(info);
            }
        }
        // First agent package that is not one of the excluded variants
        candidates:
        for (PackageInfo info : candidates) {
            for (String suffix : excludedSuffixes) {
                if (StringUtils.contains(info.packageName, suffix, false)) {
                    continue candidates;
                }
            }
            return info.packageName;
        }
        return null;
    }

    /**
     * Returns null when no agent authority is found. A FileNotFoundException from the resolver is
     * rethrown unchecked through sneakyThrow, so callers can receive it even though no throws
     * clause is declared.
     */
    public static ParcelFileDescriptor openAgentFile(String filePath, String mode) {
        try {
            String providerUri = getProviderUri();
            if (providerUri == null) {
                return null;
            }
            return applicationContext.getContentResolver()
                    .openFileDescriptor(Uri.parse(providerUri + ".fileContent/" + filePath), mode);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Queries the agent's deviceInfo path with no sort order. A null result means either no agent
     * or a provider call that threw IllegalStateException or SecurityException, so callers must
     * handle null as well as an empty cursor.
     */
    public static Cursor queryDeviceInfo(String path, String[] projection, String selection, String[] selectionArgs) {
        String providerUri = getProviderUri();
        if (providerUri != null) {
            try {
                return applicationContext.getContentResolver()
                        .query(Uri.parse(providerUri + ".deviceInfo/" + path), projection, selection, selectionArgs, null);
            } catch (IllegalStateException | SecurityException e) {
                // Agent provider unavailable or access denied; treated as no data
            }
        }
        return null;
    }

    // Applies the default selection (null) when bit 4 of the mask is set
    public static Cursor queryDeviceInfoDefault(CommService service, String path, String[] projection, String selection, int mask) {
        // queryKeyValues passes mask 12; 12 & 4 is 4, which is nonzero, so the given selection is
        // dropped there. selectionArgs is null on every call from this method.
        String effectiveSelection = (mask & 4) != 0 ? null : selection;
        return queryDeviceInfo(path, projection, effectiveSelection, null);
    }

    /**
     * The result maps device_info_key to device_info_value for the rows at the given path. The
     * service argument supplies the instance on which the read runs.
     */
    public static Map readInfoMap(CommService service, String path) {
        return service.queryKeyValues(path, new String[]{"device_info_key", "device_info_value"});
    }

    /**
     * Asks the agent to start a location collector that reports into this app's data_receiver
     * provider with collector id -6 and no end date (Long.MAX_VALUE), sending values even when
     * they are unchanged. The listener is registered only when the insert returns a non-null Uri.
     * A missing agent, a null result or a caught exception leaves it unregistered, and only
     * exceptions are logged, as warnings.
     */
    public static void startDataCollection(long collectionPeriod, HeartbeatLocationListener listener) {
        String providerUri = getProviderUri();
        if (providerUri != null) {
            ContentValues values = new ContentValues();
            values.put("client_content_provider_uri", "content://net.quaritor.talrovex.data_receiver/TalroVexLocation-6");
            values.put("collector_id", Integer.valueOf(-6));
            values.put("collection_period", Long.valueOf(collectionPeriod));
            values.put("collection_end_date", Long.valueOf(Long.MAX_VALUE));
            values.put("send_only_if_different", Boolean.FALSE);
            try {
                String startUri = providerUri.concat(".dataCollector/start_collection");
                if (applicationContext.getContentResolver().insert(Uri.parse(startUri), values) != null) {
                    DataReceiverContentProvider.Companion.register("/TalroVexLocation-6", listener);
                    return;
                }
            } catch (SecurityException | IllegalArgumentException | IllegalStateException e) {
                Logger log = (Logger) logger.delegate;
                if (log.isWarnEnabled()) {
                    log.warn("Failed to start mc data collector : ", e);
                }
            }
        }
    }

    public final McUtils$McDeviceInfo getDeviceInfo() {
        Map values = readInfoMap(this, "device_info");
        String deviceId = (String) values.get("deviceId");
        String deviceName = (String) values.get("deviceName");
        // A missing deviceId or deviceName becomes an empty string, so the returned info never
        // holds null fields.
        return new McUtils$McDeviceInfo(deviceId == null ? "" : deviceId, deviceName != null ? deviceName : "");
    }

    /**
     * Values from the provider's talrovex_info take precedence; the agent's settings database is
     * read only when that map is empty.
     */
    public final Map readMcConfig() {
        Map talroVexConfig = readInfoMap(this, "talrovex_info");
        // An empty map covers both a missing agent and a provider with no rows, so both cases take
        // the database route below.
        if (!talroVexConfig.isEmpty()) {
            return talroVexConfig;
        }
        Logger log = (Logger) logger.delegate;
        if (log.isInfoEnabled()) {
            log.info("read McConfig from db");
        }
        String agentPackage = findMobiControlPackage();
        String settingsPath;
        // With no agent package, getProviderUri also returns null, so the descriptor below is null
        // and the method ends in an unchecked IOException.
        if (agentPackage == null) {
            settingsPath = "";
        } else {
            // The agent's settings database sits at the same relative path inside its own data folder
            String absolutePath = applicationContext.getDatabasePath("settings").getAbsolutePath();
            String packageName = applicationContext.getPackageName();
            // The local path for "settings" contains this app's package name; replacing that name
            // with the agent's package gives the agent's own database path.
            settingsPath = StringHelper.replace(absolutePath, packageName, agentPackage);
        }
        // Any IOException from opening or copying, including the null-descriptor case, is rethrown
        // unchecked after the resources close.
        try (ParcelFileDescriptor fileDescriptor = openAgentFile(settingsPath, "r")) {
            if (fileDescriptor == null) {
                throw new IOException("MC agent returned null");
            }
            // Copy the agent's settings database to a local temporary database
            try (FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
                 FileOutputStream outputStream = new FileOutputStream(applicationContext.getDatabasePath("temp"))) {
                // FileOutputStream truncates by default, so each call overwrites any earlier local
                // copy.
                CursorUtil.copyStream(inputStream, outputStream, 8192);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        SQLiteOpenHelper helper = new SettingsDbHelper(applicationContext, "temp", null, 1);
        Map settings = new LinkedHashMap<>();
        // Runs a distinct query ordered by name. If two rows share a name, the later row's value
        // wins in the LinkedHashMap, while the key keeps its first position.
        try (SQLiteDatabase database = helper.getReadableDatabase();
             Cursor cursor = database.query(true, "settings", new String[]{"_id", "name", "value"},
                     null, null, null, null, "name", null)) {
            int nameColumnIndex = cursor.getColumnIndex("name");
            int valueColumnIndex = cursor.getColumnIndex("value");
            // getColumnIndex returns -1 for an absent column. In that case the shared empty map is
            // returned instead of a partial one.
            if (nameColumnIndex == -1 || valueColumnIndex == -1) {
                if (log.isErrorEnabled()) {
                    log.error("Some column index is -1");
                }
                return ImmutableEmptyMap.INSTANCE;
            }
            while (cursor.moveToNext()) {
                settings.put(cursor.getString(nameColumnIndex), cursor.getString(valueColumnIndex));
            }
        }
        return settings;
    }

    /**
     * Reads the first two columns of each row into an insertion-ordered map and skips rows where
     * either value is null; for a duplicate key the last value wins. With no agent or a failed
     * query, the shared empty map is returned.
     */
    public final Map queryKeyValues(String path, String[] columns) {
        Cursor cursor = queryDeviceInfoDefault(this, path, columns, null, 12);
        if (cursor != null) {
            Map values = new LinkedHashMap<>();
            try (Cursor rows = cursor) {
                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
                // runs and an empty map is returned.
                rows.moveToFirst();
                while (!rows.isAfterLast()) {
                    if (!rows.isNull(0) && !rows.isNull(1)) {
                        try {
                            values.put(rows.getString(0), rows.getString(1));
                        } catch (NullPointerException e) {
                            // Skip rows that cannot be read
                        }
                    }
                    rows.moveToNext();
                }
            }
            return values;
        }
        return ImmutableEmptyMap.INSTANCE;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original checked exception propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
