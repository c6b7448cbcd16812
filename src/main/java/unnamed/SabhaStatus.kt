package unnamed

/**
 * Whether the Sabha app (package net.quaritor.sabhalib) is on the device, as
 * InstallationStatusReceiver tracks it from the package broadcasts.
 */
enum class SabhaStatus {
    INSTALLED,
    UNINSTALLED,
    REPLACED,
}
