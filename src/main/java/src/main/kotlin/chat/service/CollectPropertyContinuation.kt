/*
 * Collects chatBoundStateFlow and channelConfig through L_2 with PairCombiner mode 1, passing the
 * results to ServiceActionHandler mode 3.
 */
package chat.service

import app.battery.FlowWrapper
import u6.L_2

internal suspend fun CollectSession.collectProperty() {
    FlowWrapper(
        L_2(
            arrayOf( chatBoundStateFlow, channelConfig ),
            null,
            PairCombiner(4, null,1)
        )
    ).collect(ServiceActionHandler(this, 3))
}
