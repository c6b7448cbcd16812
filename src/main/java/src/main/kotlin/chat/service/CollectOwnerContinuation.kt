/*
 * Collects chatBoundStateFlow and chatStateFlow through M with PairCombiner mode 0, handing the
 * results to ServiceActionHandler mode 2.
 */
package chat.service

import app.battery.FlowWrapper
import u6.M

internal suspend fun CollectSession.collectOwner() {
    FlowWrapper(
        M(
            arrayOf( chatBoundStateFlow, chatStateFlow ),
            null,
            PairCombiner(4, null,0)
        )
    ).collect(ServiceActionHandler(this, 2))
}
