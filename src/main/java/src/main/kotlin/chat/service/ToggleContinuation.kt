/*
 * Suspends until awaitConnection returns for the given flag, which is passed on unchanged.
 */
package chat.service

internal suspend fun CollectSession.toggle(event: Boolean) {
    awaitConnection(event)
}
