/*
 * Builds CellularInfo for the given status through the owner, then overrides its signal strength
 * and override network type with the passed values.
 */
package app.network

import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.providers.network.ConnectionStatus

class CellularStatusUpdater(private val owner: CellularNetworkProvider) {
    operator fun invoke(
        status: ConnectionStatus,
        strength: Int,
        quality: Int
    ): CellularInfo = owner.buildCellularInfo(status).copy(signalStrength = strength, overrideNetworkType = quality)
}
