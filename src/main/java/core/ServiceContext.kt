package core

/**
 * Shared starting values of the app's screens.
 */
object ServiceContext {
    /**
     * The table selected when the database viewer opens: none, until a table is loaded or picked.
     */
    const val SELECTION = ""
}
