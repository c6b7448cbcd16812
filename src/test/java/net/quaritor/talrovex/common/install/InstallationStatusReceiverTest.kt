package net.quaritor.talrovex.common.install

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SabhaStatus

/** The Sabha app is installed while the agent runs: the package broadcast marks it INSTALLED. */
@RunWith(RobolectricTestRunner::class)
class InstallationStatusReceiverTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun packageBroadcast(action: String, pkg: String) {
        app.sendBroadcast(Intent(action, Uri.fromParts("package", pkg, null)))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun sabhaInstalledThenRemoved() {
        val receiver = InstallationStatusReceiver(app)
        app.registerReceiver(receiver, receiver.intentFilter)
        receiver.refreshInstallState()
        assertEquals(SabhaStatus.UNINSTALLED, receiver.status.value)

        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "net.quaritor.sabhalib"
            applicationInfo = ApplicationInfo().apply { packageName = "net.quaritor.sabhalib" }
        })
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "net.quaritor.sabhalib")
        assertEquals(SabhaStatus.INSTALLED, receiver.status.value)

        // Another app's removal changes nothing.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.other")
        assertEquals(SabhaStatus.INSTALLED, receiver.status.value)
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "net.quaritor.sabhalib")
        assertEquals(SabhaStatus.UNINSTALLED, receiver.status.value)
    }
}
