/*
 * Suspending callable that asks the config repository for all entries of type wndCfg.
 */
package net.quaritor.talrovex.controllers

import kotlinx.coroutines.CoroutineScope
import talrovex.datastore.dao.ConfigRepository

class WindowConfigFetcher(private val store: ConfigRepository) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) = store.getAllByType("wndCfg")
}
