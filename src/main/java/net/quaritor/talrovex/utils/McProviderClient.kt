package net.quaritor.talrovex.utils

import android.database.Cursor

/**
 * The MobiControl agent client under the name most callers use. [McUtils] is the client (its
 * package and authority lookup, device info, settings copy, file open and data collection);
 * CommService.java is its R8 twin and stays out. Each member here hands on to McUtils.
 */
object McProviderClient {
    /**
     * The agent's provider authority: elm and afw builds have their own. Null when no agent is
     * installed.
     */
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
}
