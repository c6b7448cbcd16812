package net.quaritor.talrovex.controllers

/**
 * Callable wrapper that reads the list stored under the window configuration key.
 */
class WindowConfigFetcher(private val store: unnamed.ConfigStore) {
    suspend operator fun invoke(coroutineScope: unnamed.b00) = store.fetchList("wndCfg")
}
