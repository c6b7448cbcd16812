/*
 * Only calls CheckInHelper.waitRetry, so it ends when that call returns.
 */
package app.dds

import app.liveview.CheckInHelper

internal suspend fun retryWaitTask() {
    CheckInHelper.waitRetry()
}
