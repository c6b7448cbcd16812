/*
 * Discovers other apps that expose a service for one intent action, describes each as an
 * XtsPackage, and can connect to such a package or load its schema. queryServicePackages asks the
 * package manager and fills each entry from its label, version, first certificate hash and two
 * meta-data strings. loadPackageSchemas calls it, opens a session to each package that has both
 * meta-data strings, and keeps those that return a schema. connect checks the package name and,
 * for a non-debuggable build, the signature before opening a session. Each entry point first
 * stores the given context in the injector's holder.
 */
package app.packages

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build

import appinfo.PackageLookup

import hashing.CertificateHasher

import java.util.Collections

import net.quaritor.talrovex.R
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.authentication.SignatureMismatchException
import net.quaritor.ixlavex.error.exceptions.InvalidPackageNameException
import net.quaritor.ixlavex.ipc.model.XTSResponse

import org.json.JSONObject

import signing.SignatureReader

import app.consumer.ConnectionSession
import app.consumer.XtsServiceConnection
import ipccall.callSafely

import xtscore.XtsInjector

import xtsmodel.XtsPackage

/**
 * Finds the packages that offer a service for the
 * `net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY` action, connects to them and loads their schemas.
 */
object PackageDiscovery {

    /**
     * Connects to [packageName]. Unless this app is debuggable, the package must carry a
     * signing certificate hash equal to [expectedSignature] (or the default hash when null).
     */
    @JvmStatic
    @Throws(
        PackageManager.NameNotFoundException::class,
        SignatureMismatchException::class,
        InvalidPackageNameException::class,
    )
    suspend fun connect(
        application: Application,
        packageName: String,
        expectedSignature: String?,
    ): ConnectionSession? {
        // The holder is filled before component().context() is read on the next lines.
        XtsInjector.component().contextHolderProvider.get().context = application
        // A request for this app's own package is rejected before any signature work.
        if (application.packageName == packageName) {
            throw InvalidPackageNameException()
        }
        val xtsContext = XtsInjector.component().context()
        val lookup = PackageLookup(xtsContext, '\u0000')
        val ownPackageName = xtsContext.packageName
        // The check runs only when this app's own flags lack FLAG_DEBUGGABLE, so debuggable builds
        // connect to any package.
        if ((lookup.applicationInfo(ownPackageName).flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            val hashes = SignatureReader(application, lookup, CertificateHasher()).signatureHashes(packageName)
            val signature = expectedSignature
                ?: "867F2648D24C3DCA2F59B9E75AB6FEB8CA56663365369FA3C95FF603E5A1BA67"
            // One match among the package's hashes is enough, ignoring letter case. An empty hash
            // list has no match and throws.
            if (hashes.none { it.equals(signature, ignoreCase = true) }) {
                throw SignatureMismatchException(packageName)
            }
        }
        return ConnectionSession(XtsServiceConnection(), XtsInjector.component().contextHolderProvider.get())
            .connect(application, packageName)
    }

    /** Queries available XTS service packages on the device, leaving out this app's own package. */
    @JvmStatic
    fun queryServicePackages(
        context: Application,
    ): Map<String, XtsPackage> {
        val ctx = context
        XtsInjector.component().contextHolderProvider.get().context = ctx
        val xtsContext = XtsInjector.component().context()
        // From API 33 the ResolveInfoFlags overload is used; older releases take the int flag.
        // Both ask for GET_META_DATA, which fills the metaData read below.
        val infos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            xtsContext.packageManager.queryIntentServices(
                Intent("net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY"),
                PackageManager.ResolveInfoFlags.of(PackageManager.GET_META_DATA.toLong()),
            )
        } else {
            xtsContext.packageManager.queryIntentServices(
                Intent("net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY"),
                PackageManager.GET_META_DATA,
            )
        }
        // LinkedHashMap keeps the order of the query. A package with several matching services is
        // written again each time, so its last entry remains.
        val result = LinkedHashMap<String, XtsPackage>(maxOf(16, infos.size))
        for (info in infos) {
            val si = info.serviceInfo
            val metaData = si.applicationInfo.metaData

            val packageName = si.packageName
            // getApplicationInfo and getPackageInfo throw NameNotFoundException if the package
            // cannot be found.
            val appInfo = ctx.packageManager.getApplicationInfo(packageName, 0)
            val appName = ctx.packageManager.getApplicationLabel(appInfo).toString()
            val versionName = ctx.packageManager.getPackageInfo(packageName, 0).versionName ?: "unknown"
            val lookup = PackageLookup(XtsInjector.component().context(), '\u0000')
            // Only the first hash is stored, and an empty string is stored when there is none.
            val signature = SignatureReader(ctx, lookup, CertificateHasher())
                .signatureHashes(packageName)
                .firstOrNull()
                ?: ""

            result[packageName] = XtsPackage(
                packageName = packageName,
                api = metaData?.getString(ctx.getString(R.string.ctx_api)),
                role = metaData?.getString(ctx.getString(R.string.ctx_role)),
                label = appName,
                versionName = versionName,
                signature = signature,
            )
        }

        val ownPackageName = ctx.packageName
        val filtered = result.toMutableMap()
        filtered.remove(ownPackageName)
        // For example, a result holding this app and one other package leaves one entry and
        // returns a singleton map. The empty map and the singleton map are immutable, while two or
        // more entries return the mutable copy.
        return when (filtered.size) {
            0 -> emptyMap()
            1 -> Collections.singletonMap(
                filtered.keys.iterator().next(),
                filtered.values.iterator().next(),
            )
            else -> filtered
        }
    }

    /**
     * Loads the JSON schema of every service package that declares both meta-data values.
     * Packages that fail to connect or return no schema are left out.
     */
    suspend fun loadPackageSchemas(
        context: Application,
    ): Map<String, XtsPackage> {
        XtsInjector.component().contextHolderProvider.get().context = context
        val result = LinkedHashMap<String, XtsPackage>()

        for ((packageName, packageXts) in queryServicePackages(context)) {
            // A package missing either meta-data value is not connected to.
            if (packageXts.api == null || packageXts.role == null)
                continue

            val client = try {
                ConnectionSession(XtsServiceConnection(), XtsInjector.component().contextHolderProvider.get())
                    .connect(context, packageName)
            } catch (e: XTSException) {
                null
            } ?: continue

            val response: XTSResponse? = callSafely("schema") { client.getSchema() }
            val schema = response?.parseValue()
            // A null response or parsed value leaves the package out. Any other value is cast to
            // JSONObject and stored on the shared XtsPackage.
            if (schema != null) {
                packageXts.schema = schema as JSONObject
                result[packageName] = packageXts
            }

            // Every package that was connected is disconnected here, whether or not it returned a
            // schema.
            client.connection.disconnectService()
        }

        return result
    }
}
