package app.ble

import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.TalroVexUtils

/**
 * This device's BLE beacon for a hunt (TrkStart cmd 1 starts it, cmd 2 stops it): the finder
 * scans for the device id in the advertised manufacturer data.
 */
class BleAdvertiser(context: Context) {
    val logger = TalroVexUtils.createLogger(BleAdvertiser::class.java)

    /** Null when the device has no Bluetooth adapter or it cannot advertise. */
    val advertiser: BluetoothLeAdvertiser? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.bluetoothLeAdvertiser

    /** The device id as hex of its UTF-8 bytes. */
    val payloadHex: String
        get() = McProviderClient.getDeviceInfo().deviceId.toByteArray(Charsets.UTF_8)
            .joinToString("") { "%02x".format(it) }

    val callback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            logger.underlying.debug("BleAdvertiser: advertising")
        }

        override fun onStartFailure(errorCode: Int) {
            logger.underlying.warn("BleAdvertiser: advertising failed, error $errorCode")
        }
    }
}
