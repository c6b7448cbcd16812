package net.quaritor.talrovex.utils

import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri

/**
 * Client of the MobiControl agent's device-info provider, the source of network values when this
 * app lacks the permission to read them itself. (CommService.java is this client in its fuller
 * form; it is not in the build yet.)
 */
object McProviderClient {
    private const val AGENT_PACKAGE = "net.quaritor.mobicontrol"
    private val EXCLUDED = arrayOf(".androidplus", ".enterprise", ".programmer", ".plugin", ".installer", ".test")

    /**
     * The agent's provider authority: elm and afw builds have their own. Null when no agent is
     * installed.
     */
    fun getProviderUri(): String? {
        val agent = findMobiControlPackage() ?: return null
        return when {
            agent.endsWith(".elm") || agent.endsWith(".elm.samsung") -> "content://$AGENT_PACKAGE.elm"
            agent.endsWith(".androidwork") -> "content://$AGENT_PACKAGE.afw"
            else -> "content://$AGENT_PACKAGE"
        }
    }

    @Suppress("DEPRECATION")
    private fun findMobiControlPackage(): String? {
        val packageManager = TalroVexUtils.applicationContext.packageManager
        val installed =
            if (DeviceInfo.isAtLeastSdk(33)) packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0))
            else packageManager.getInstalledPackages(0)
        return installed.map { it.packageName }
            .firstOrNull { name -> name.startsWith(AGENT_PACKAGE) && EXCLUDED.none { name.contains(it) } }
    }

    /**
     * The agent's cell rows under [contentProviderUri]; [queryCommand] tells the agent whether to
     * refresh the modem first ("requestCellInfoUpdate") or to return what it holds
     * ("allCellInfo"). Null when there is no agent.
     */
    fun queryCellular(contentProviderUri: String, projection: Array<String>, queryCommand: String): Cursor? {
        val providerUri = getProviderUri() ?: return null
        return TalroVexUtils.applicationContext.contentResolver.query(
            Uri.parse("$providerUri.deviceInfo/$contentProviderUri"), projection, queryCommand, null, null
        )
    }

    /**
     * Key-value rows published under [path]; empty when there is no agent or it refuses the query.
     * Rows with a null key or value are skipped and a repeated key keeps its last value.
     */
    fun query(path: String): Map<String, String> {
        val providerUri = getProviderUri() ?: return emptyMap()
        val cursor = try {
            TalroVexUtils.applicationContext.contentResolver.query(
                Uri.parse("$providerUri.deviceInfo/$path"),
                arrayOf("device_info_key", "device_info_value"), null, null, null
            )
        } catch (e: IllegalStateException) {
            null
        } catch (e: SecurityException) {
            null
        } ?: return emptyMap()
        val values = LinkedHashMap<String, String>()
        cursor.use {
            while (it.moveToNext()) {
                if (!it.isNull(0) && !it.isNull(1)) values[it.getString(0)] = it.getString(1)
            }
        }
        return values
    }
}
