package net.quaritor.talrovex.controllers

import net.quaritor.talrovex.messenger.handlers.mux.LiveViewWindow
import unnamed.JsonSettings

// Size of the first configured live view window, or null when the entry can't be parsed
object WindowSizeReader: (unnamed.ConfigEntry) -> Int? {

    override fun invoke(configEntry: unnamed.ConfigEntry) = JsonSettings.Default.let {
        try {
            unnamed.gt0().k(
                configEntry.text(),
                LiveViewWindowListType().d()
            ) as List<LiveViewWindow>
        } catch (e: Exception) {
            // Any exception from parsing or the list cast lands here, and the null skips the
            // trailing let.
            null
        }
    }?.let { wndList ->
        wndList.firstOrNull()?.windowSize
    }
}
