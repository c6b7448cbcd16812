package unnamed

/** A request the home screen hands on: the queue entry it was picked from. */
data class QueueRequest(val queue: Queue)
