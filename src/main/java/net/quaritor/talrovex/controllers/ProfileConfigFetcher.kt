/*
 * Suspending callable that asks the config repository for its latest entry of type prof.
 */
package net.quaritor.talrovex.controllers

import kotlinx.coroutines.CoroutineScope
import talrovex.datastore.dao.ConfigRepository

class ProfileConfigFetcher(private val store: ConfigRepository) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) = store.getLatestByType("prof")
}
