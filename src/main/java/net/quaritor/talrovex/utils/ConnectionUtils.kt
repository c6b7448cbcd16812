/*
 * Reads the device's current network state: cellular data and voice network type codes, the
 * transport flags of the active network, and a generation bucket for a type code. The two type
 * readers choose their source by API level and by whether READ_PHONE_STATE is granted. Without
 * that permission they fall back to string entries from ProcessRunner's network info map.
 * getNetworkGeneration turns a type code plus a display override code into a NetworkGeneration,
 * and consults classifyOverride only for LTE. The object keeps no state beyond its logger.
 */
package net.quaritor.talrovex.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import androidx.annotation.Keep
import org.slf4j.LoggerFactory
import unnamed.BuildInfo
import unnamed.PermissionUtils
import unnamed.ProcessRunner

object ConnectionUtils {

    private val logger = LoggerFactory.getLogger(ConnectionUtils::class.java)

    /**
     * UNKNOWN is returned for any type code not listed in getNetworkGeneration, and IWLAN stands
     * apart from the numbered generations.
     */
    enum class NetworkGeneration {
        UNKNOWN,
        SECOND_GEN,
        THIRD_GEN,
        FOURTH_GEN,
        FIFTH_GEN,
        IWLAN
    }

    @Keep
    data class ConnectionStatus(
        val isWifi: Boolean,
        val isCellular: Boolean,
        val isRoaming: Boolean,
        val isEthernet: Boolean
    ) {
        /**
         * Declared in the body, so it is left out of equals, hashCode, toString and copy's
         * parameters; isRoaming alone never makes it true.
         */
        val isConnected = isWifi || isCellular || isEthernet
    }

    /**
     * Returns a TelephonyManager data network type code. On API 30 and later with READ_PHONE_STATE
     * granted it asks the manager; without the permission it parses the "networkType" entry of the
     * info map; below API 30 it uses the manager's networkType.
     */
    @SuppressLint("MissingPermission")
    fun getDataNetworkType(context: Context, telephonyManager: TelephonyManager?): Int {
        // The elvis after the when covers every null path, so a null manager or a missing map
        // entry gives NETWORK_TYPE_UNKNOWN plus a warning. A non-numeric map value makes toInt
        // throw NumberFormatException, which is not caught here.
        return when {
            BuildInfo.getSdkVersion() >= Build.VERSION_CODES.R -> {
                if (PermissionUtils.isGranted(context, Manifest.permission.READ_PHONE_STATE, true)) {
                    telephonyManager?.dataNetworkType
                } else {
                    ProcessRunner.getNetworkInfo(context)["networkType"]?.toInt()
                }
            }
            else -> telephonyManager?.networkType
        } ?: TelephonyManager.NETWORK_TYPE_UNKNOWN.also {
            logger.warn("Failed to read voice network type, returning NETWORK_TYPE_UNKNOWN")
        }
    }

    /**
     * Returns the voice network type. On API 30 and later, if {@link Manifest.permission#READ_PHONE_STATE}
     * is not granted, the type is read from the network info map instead.
     */
    @SuppressLint("MissingPermission")
    fun getVoiceNetworkType(context: Context, telephonyManager: TelephonyManager?): Int {
        // Any null result, from a null manager or absent map entries, becomes
        // NETWORK_TYPE_UNKNOWN.
        return when {
            BuildInfo.getSdkVersion() >= Build.VERSION_CODES.R -> {
                if (PermissionUtils.isGranted(context, Manifest.permission.READ_PHONE_STATE, true)) {
                    telephonyManager?.voiceNetworkType
                } else {
                    // Prefers the "voiceNetworkType" entry and, only if it is absent, uses
                    // "networkType"; for example, a map holding only networkType "13" yields 13.
                    with(ProcessRunner.getNetworkInfo(context)) {
                        this["voiceNetworkType"]?.let {
                            return@with it
                        }
                        this["networkType"]
                    }?.toInt()
                }
            }
            else -> telephonyManager?.networkType
        } ?: TelephonyManager.NETWORK_TYPE_UNKNOWN.also {
            logger.warn("Failed to read voice network type, returning NETWORK_TYPE_UNKNOWN")
        }
    }

    /**
     * Retrieves the network connection status by examining the network capabilities of the
     * device's active network. It considers transport types and roaming status.
     *
     * @param context The application context used to access system services.
     * @return A [ConnectionStatus] object containing network connection status flags.
     */
    fun getConnectionStatus(context: Context): ConnectionStatus {
        // The !! throws if the service lookup returns null. Roaming is read separately from
        // activeNetworkInfo and defaults to false when that is null.
        with(context.applicationContext.getSystemService(ConnectivityManager::class.java)!!) {
            val networkCapabilities = getNetworkCapabilities(activeNetwork)

            return if (networkCapabilities != null) {
                ConnectionStatus(
                    isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
                    isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
                    isRoaming = activeNetworkInfo?.isRoaming ?: false,
                    isEthernet = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                )
            } else {
                // No capabilities for the active network means every flag is false, so isConnected
                // is false.
                ConnectionStatus(
                    isWifi = false,
                    isCellular = false,
                    isRoaming = false,
                    isEthernet = false
                )
            }
        }
    }

    /**
     * Maps the display override network type of an LTE connection to its generation.
     */
    fun classifyOverride(networkType: Int) = when (networkType) {
        // Only NR_NSA and NR_ADVANCED raise LTE to FIFTH_GEN; LTE_ADVANCED_PRO and every other
        // value give FOURTH_GEN, so this branch has the same result as else.
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO -> NetworkGeneration.FOURTH_GEN
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA,
        TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED -> NetworkGeneration.FIFTH_GEN
        else -> NetworkGeneration.FOURTH_GEN
    }

    /**
     * Returns network gen by network type.
     */
    fun getNetworkGeneration(networkType: Int, overrideNetworkType: Int): NetworkGeneration = when (networkType) {
        // overrideNetworkType only matters when networkType is LTE; for example, NETWORK_TYPE_LTE
        // with OVERRIDE_NETWORK_TYPE_NR_NSA gives FIFTH_GEN, while NETWORK_TYPE_NR gives FIFTH_GEN
        // whatever the override.
        TelephonyManager.NETWORK_TYPE_GPRS,
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_IDEN,
        TelephonyManager.NETWORK_TYPE_GSM,
        TelephonyManager.NETWORK_TYPE_1xRTT -> NetworkGeneration.SECOND_GEN
        TelephonyManager.NETWORK_TYPE_UMTS,
        TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A,

        TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA,
        TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkGeneration.THIRD_GEN
        TelephonyManager.NETWORK_TYPE_LTE -> classifyOverride(overrideNetworkType)
        // IWLAN, cellular service carried over Wi-Fi, gets its own bucket rather than a
        // generation.
        TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkGeneration.IWLAN
        TelephonyManager.NETWORK_TYPE_NR -> NetworkGeneration.FIFTH_GEN
        else -> NetworkGeneration.UNKNOWN
    }
}
