package net.quaritor.talrovex.utils

import android.database.Cursor
import android.os.ParcelFileDescriptor
import java.io.FileNotFoundException

/**
 * The device agent client under the name most callers use. [McUtils] is the client (its
 * package and authority lookup, device info, settings copy, file open and data collection);
 * CommService.java is its R8 twin and stays out. Each member here hands on to McUtils.
 */
object McProviderClient {
    /**
     * The agent's provider authority: elm and afw builds have their own. Null when no agent is
     * installed.
     */
    @JvmStatic
    fun getProviderUri(): String? = McUtils.getProviderAuthority()

    /**
     * The agent's cell rows under [contentProviderUri]; [queryCommand] tells the agent whether to
     * refresh the modem first ("requestCellInfoUpdate") or to return what it holds
     * ("allCellInfo"). Null when there is no agent.
     */
    fun queryCellular(contentProviderUri: String, projection: Array<String>, queryCommand: String): Cursor? =
        McUtils.queryDeviceInfo(contentProviderUri, projection, queryCommand)

    /**
     * Key-value rows published under [path]; empty when there is no agent or it refuses the query.
     */
    fun query(path: String): Map<String, String> = McUtils.queryDeviceInfoMap(path)

    fun getDeviceInfo(): McUtils.McDeviceInfo = McUtils.getDeviceInfo()

    /** The agent package's name, or null when no agent is installed. */
    @JvmStatic
    fun getMcPackageName(): String? = McUtils.findPackageName("")

    /** A file of the agent's opened through its file provider; null when there is no agent. */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun openAgentFile(filePath: String, mode: String): ParcelFileDescriptor? = McUtils.openContentFile(filePath, mode)

    /** The agent's talrovex_info, or the rows of its settings database when that is empty. */
    @JvmStatic
    fun readMcConfig(): Map<String, String> = McUtils.getTalrovexInfo()
}
