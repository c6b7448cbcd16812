/*
 * Turns scan requests into Bluetooth LE scans. start launches WatchStartJob on a scope built from
 * CollectSession's dispatcher. onScanRequest may first try to switch the adapter on, then checks
 * the runtime permissions and hands the device id to BleScanner. stop cancels that scope and
 * BleScanner's scan. The shared scan state lives in BleScanner's static fields: currentRequest,
 * scanning, scanJob and idleState. On SDK 31 and later, ComposeSupport.application must be set
 * before onScanRequest runs, or the permission checks throw.
 */
package app.watch;

import android.bluetooth.BluetoothAdapter;

import app.core.BleScanner;
import app.core.ScanCoroutine;
import app.core.ScanRequest;
import app.coroutines2.SessionEventListener;
import app.devices.DeviceInfo;
import app.ui.support.ComposeSupport;

import compat.ColorStateListHelper;

import coroutines.CollectSession;
import r6.CoroutineLauncher;

import dispatch.Dispatcher;

import logging.LoggerHolder;

import net.quaritor.talrovex.TalroVexApplication;
import net.quaritor.talrovex.utils.BluetoothUtils;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

import runtime.Checks;

import scan.ScanHandler;

import state.StateValue;

public final class BluetoothScanner extends ScanHandler
{
    public final LoggerHolder log = TalroVexUtils.createLogger(BluetoothScanner.class);
    /**
     * Final, so stop always cancels the same scope that start launched on, for the whole life of
     * this object.
     */
    public final SessionEventListener scope;

    public BluetoothScanner() {
        final Dispatcher dispatcher = CollectSession.dispatcher;
        Checks.checkNotNullParameter(dispatcher, "dispatcher");
        this.scope = CoroutineLauncher.createScope(dispatcher);
    }

    @Override
    public void start() {
        // The scanner is passed in so the job can call back into it.
        CoroutineLauncher.launch(this.scope, null, new WatchStartJob(this, null), 3);
    }

    @Override
    public void onScanRequest(DeviceInfo deviceIn) {
        // An enable attempt is made only when the adapter is off and the SDK level is below 33; on
        // 33 and later this whole block is skipped.
        if (!BluetoothUtils.isBluetoothEnabled() && !net.quaritor.talrovex.utils.DeviceInfo.isAtLeastSdk(33)) {
            boolean b = true;
            // From SDK 31, enable needs the BLUETOOTH_CONNECT runtime permission.
            // checkSelfPermission returns 0 when it is granted, so any other value blocks the
            // attempt. Below 31, b stays true.
            if (net.quaritor.talrovex.utils.DeviceInfo.isAtLeastSdk(31)) {
                final TalroVexApplication talroVexApplication = ComposeSupport.application;
                if (talroVexApplication != null) {
                    if (ColorStateListHelper.checkSelfPermission(talroVexApplication, "android.permission.BLUETOOTH_CONNECT") != 0) {
                        final Logger logger = (Logger) BluetoothUtils.log.logger;
                        if (logger.isDebugEnabled()) {
                            logger.debug("No bt permission");
                        }
                        b = false;
                    }
                } else {
                    Checks.throwUninitialized("instance");
                    throw null;
                }
            }
            if (b) {
                // A null adapter, for example on hardware without Bluetooth, skips the enable call
                // silently.
                final BluetoothAdapter bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.enable();
                }
            }
        }
        // n works as a permission flag (1 means allowed). On SDK 31 and later both
        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted, and a missing one ends the request
        // with no log. Below 31 both checks are skipped.
        int n = 1;
        if (net.quaritor.talrovex.utils.DeviceInfo.isAtLeastSdk(31)) {
            final TalroVexApplication application = ComposeSupport.application;
            if (application != null) {
                if (ColorStateListHelper.checkSelfPermission(application, "android.permission.BLUETOOTH_CONNECT") != 0) {
                    n = 0;
                }
            } else {
                Checks.throwUninitialized("instance");
                throw null;
            }
        }
        if (n == 0) {
            return;
        }
        if (net.quaritor.talrovex.utils.DeviceInfo.isAtLeastSdk(31)) {
            final TalroVexApplication application2 = ComposeSupport.application;
            if (application2 != null) {
                if (ColorStateListHelper.checkSelfPermission(application2, "android.permission.BLUETOOTH_SCAN") != 0) {
                    n = 0;
                }
            } else {
                Checks.throwUninitialized("instance");
                throw null;
            }
        }
        if (n == 0) {
            return;
        }
        // The device's id is used as the address that the scan targets.
        final String address = deviceIn.id;
        // Checked again after the enable attempt. If the adapter still reports off, the request
        // ends here with only a warning.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            final Logger logger = (Logger) BleScanner.log.logger;
            if (logger.isWarnEnabled()) {
                logger.warn("BleScanner: BT adapter is not enabled, skipping scan");
            }
            return;
        }
        // currentRequest is replaced before the running state is checked, so even a request that
        // only stops an active scan leaves its address stored.
        BleScanner.currentRequest = new ScanRequest(address);
        final StateValue scanning = BleScanner.scanning;
        // If no scan is running, scanning is marked true and ScanCoroutine is launched for this
        // address. The job is kept in scanJob.
        if (!(Boolean) scanning.getValue()) {
            scanning.compareAndSet(null, Boolean.TRUE);
            BleScanner.scanJob = CoroutineLauncher.launch(BleScanner.scope, null, new ScanCoroutine(address, null), 3);
            return;
        }
        // A scan is already running: stop it.
        BleScanner.stopScan();
    }

    @Override
    public void stop() {
        // Cancels this scanner's own jobs first, then stops any BLE scan and marks idleState
        // false.
        CoroutineLauncher.cancel(this.scope.job);
        BleScanner.stopScan();
        BleScanner.idleState.compareAndSet(null, Boolean.FALSE);
    }
}
