package services

/**
 * Nothing of this kind in this program: the service registers its command and data receivers
 * itself; the others are declared in the manifest or registered by their owners.
 */
class ReceiverRegistry {
    companion object {
        fun start() {
        }
    }
}
