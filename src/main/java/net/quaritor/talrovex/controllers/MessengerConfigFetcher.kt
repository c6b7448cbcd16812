package net.quaritor.talrovex.controllers

class MessengerConfigFetcher(private val store: unnamed.ConfigStore) {
    /**
     * Reads a single entry, whereas WindowConfigFetcher reads a list.
     */
    suspend operator fun invoke(coroutineScope: unnamed.b00) = store.fetch("xasCfg")
}
