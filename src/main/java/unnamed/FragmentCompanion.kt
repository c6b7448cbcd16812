package unnamed

/** Base of the screens' companion objects: a logger named after the screen. */
open class FragmentCompanion : Logging()
