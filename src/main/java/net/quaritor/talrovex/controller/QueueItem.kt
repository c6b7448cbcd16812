package net.quaritor.talrovex.controller

/** One entry of the queue list MainActivity hands to HomeFragment: a [unnamed.Queue]. */
typealias QueueItem = unnamed.Queue
