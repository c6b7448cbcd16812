package app.locator;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.IntConsumer;

import net.quaritor.talrovex.utils.BluetoothUtils;

/**
 * BLE scan for one hunted device. The device advertises manufacturer data 65534 holding a flag
 * byte and then its id in UTF-8 (see FindDeviceController); every matching advertisement hands
 * its RSSI on.
 */
public final class Finder {
    public static final int MANUFACTURER_ID = 65534;

    public final String deviceId;
    public final IntConsumer onRssi;
    public final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (matches(result.getScanRecord())) {
                onRssi.accept(result.getRssi());
            }
        }
    };
    public BluetoothLeScanner scanner;

    public Finder(String deviceId, IntConsumer onRssi) {
        this.deviceId = deviceId;
        this.onRssi = onRssi;
    }

    /** True when the record's manufacturer data, after the flag byte, is this device's id. */
    public boolean matches(ScanRecord record) {
        if (record == null) {
            return false;
        }
        byte[] data = record.getManufacturerSpecificData(MANUFACTURER_ID);
        byte[] id = deviceId.getBytes(StandardCharsets.UTF_8);
        if (data == null || data.length != id.length + 1) {
            return false;
        }
        for (int i = 0; i < id.length; i++) {
            if (data[i + 1] != id[i]) {
                return false;
            }
        }
        return true;
    }

    /** Starts the scan; without an adapter or LE scanner nothing starts. */
    public void start() {
        BluetoothAdapter adapter = BluetoothUtils.INSTANCE.getBluetoothAdapter();
        BluetoothLeScanner leScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            return;
        }
        ScanFilter filter = new ScanFilter.Builder().setManufacturerData(MANUFACTURER_ID, new byte[0], new byte[0]).build();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        leScanner.startScan(Collections.singletonList(filter), settings, callback);
        scanner = leScanner;
    }

    public void stop() {
        BluetoothLeScanner leScanner = scanner;
        scanner = null;
        if (leScanner != null) {
            leScanner.stopScan(callback);
        }
    }
}
