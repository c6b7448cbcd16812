package app.packages

import android.app.Application
import net.quaritor.talrovex.AppLauncher
import kotlinx.coroutines.runBlocking
import net.quaritor.ixlavex.error.authentication.SignatureMismatchException
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PackageDiscoveryTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun findsTheSocketAppAndRefusesAWrongSignature() {
        val socket = AppLauncher.installSocketApp(app)

        val found = PackageDiscovery.queryServicePackages(app).getValue(socket.packageName)
        assertEquals("acme", found.api)
        assertEquals("smartbattery", found.role)
        assertEquals("2024.0.4", found.versionName)
        assertEquals(socket.signatureHash, found.signature)

        try {
            runBlocking { PackageDiscovery.connect(app, socket.packageName, "00".repeat(32)) }
            fail("connected despite the wrong signature")
        } catch (expected: SignatureMismatchException) {
        }
    }
}
