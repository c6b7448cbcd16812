package app.service

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The hunt that the find screens follow: the name of the hunt on screen (null when none) and the
 * names that a hunt answer is accepted for. Nothing in the tree sets them yet, so a hunt answer
 * only removes the hunter from the device list.
 */
object ServiceConfig {
    val currentHuntName = MutableStateFlow<String?>(null)
    val huntNames = mutableListOf<String>()
}
