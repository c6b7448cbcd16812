/*
 * Relays each intent from the flow to the collector as BatteryData, stamped with wall-clock time
 * and marked as not polled.
 */
package app.battery3

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun collectBatteryFlow(
    flow: Flow<Intent>,
    provider: BatteryProviderImpl,
    value: FlowCollector<BatteryData>
) {
    flow.collect { intent ->
        value.emit(
            provider.handleBatteryIntent(
                intent,
                System.currentTimeMillis(),
                false
            )
        )
    }
}
