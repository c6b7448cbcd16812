/*
 * Gets the Bluetooth adapter through the system BluetoothManager, using the context held by
 * ComposeSupport, and reports whether that adapter is switched on.
 */
package net.quaritor.talrovex.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import app.ui.support.ComposeSupport

@SuppressLint("MissingPermission")
internal object BluetoothUtils {
    @JvmField
    val logger = TalroVexUtils.createLogger(BluetoothUtils::class.java)

    fun getBluetoothAdapter(): BluetoothAdapter? {
        val context = ComposeSupport.instance
        val bluetoothAdapter =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        return bluetoothAdapter
    }

    fun isBluetoothEnabled(): Boolean {
        val bluetoothAdapter = getBluetoothAdapter()
        // Both isEnabled and STATE_ON must hold, so a null adapter on hardware without Bluetooth,
        // or one still turning on or off, yields false.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled &&
            bluetoothAdapter.state == BluetoothAdapter.STATE_ON
        ) {
            return true
        } else {
            return false
        }
    }
}
