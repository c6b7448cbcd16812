package net.quaritor.talrovex.utils

import net.quaritor.talrovex.BuildConfig

object AgentUtils {
    /** The version this agent was built as. */
    class BuildInfo(val version: String)

    fun buildInfo(): BuildInfo = BuildInfo(BuildConfig.VERSION_NAME)
}
