package services

/**
 * Nothing of this kind in this program: its one repository is the Room database, initialized at
 * the start of onCreate; the settings stores open themselves.
 */
object RepositoryInit {
    fun init() {
    }
}
