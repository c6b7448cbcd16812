package net.quaritor.talrovex.controllers

class ProfileConfigFetcher(private val store: unnamed.ConfigStore) {
    /**
     * Reads the single entry stored under "prof", the same shape as MessengerConfigFetcher.
     */
    suspend operator fun invoke(coroutineScope: unnamed.b00) = store.fetch("prof")
}
