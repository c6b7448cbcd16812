package unnamed

/** A support request queue: the server's id and the name the lists show. */
data class Queue(val id: String, val name: String) {
    override fun toString(): String = name
}
