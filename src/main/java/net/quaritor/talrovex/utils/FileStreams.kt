package net.quaritor.talrovex.utils

/**
 * TalroVexApplication sets FileStreams.context; it is the shared field of [AppContextHolder].
 */
object FileStreams : AppContextHolder()
