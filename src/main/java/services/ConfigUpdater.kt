package services

/**
 * Nothing of this kind in this program: configurations come from the server, and CheckInHelper
 * asks for them once the link is up.
 */
class ConfigUpdater {
    companion object {
        fun refresh() {
        }
    }
}
