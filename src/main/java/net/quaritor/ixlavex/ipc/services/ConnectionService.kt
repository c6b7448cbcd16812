/*
 * Android bound service that returns one binder to client processes and, on each bind, pulls its
 * collaborators from the injector component into late-initialized fields. The companion's
 * verifyCaller extension reads those fields to accept a caller, either because its package is
 * already a registered consumer label or because it passes a signature-hash check, so onBind must
 * have run before it is called. buildResponses turns a batch of requests into per-key responses
 * that all share one error outcome from the feature check.
 */
package net.quaritor.ixlavex.ipc.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.IBinder
import androidx.annotation.VisibleForTesting
import app.di.FeatureHolder
import assets.AssetPathHandler
import collectors.CollectorFactories
import app.ipc.connection.ConnectionBinder
import subscriptions.ConsumerManager
import subscriptions.ConsumerMap
import metrics.EventDispatcher
import app.consumer.ConsumerDiedHandler
import signing.SignatureReader
import hashing.CertificateHasher
import app.logging.Log2
import appinfo.PackageLookup
import ixlavex.helpers.LastRequestRecorder
import xtscore.XtsInjector
import java.util.regex.Pattern
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.authentication.SignatureMismatchException
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse

@SuppressLint("NotPublicIxlaVexAPI")
class ConnectionService : Service() {

    @JvmField
    val logTag = "XTremeSocket"

    /**
     * Captures the first segment after a leading "$." up to a dot or bracket, then the rest; for
     * "$.user.name[0]" group 1 is "user" and group 2 is ".name[0]".
     */
    private val regex: Pattern = Pattern.compile("\\$\\.([^.\\[]+)(.*)")

    /**
     * Created once per service instance, so every onBind hands back the same binder.
     */
    private val binder = ConnectionBinder(this)

    /**
     * All lateinit fields are assigned only in onBind; reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var xtsApplication: FeatureHolder
    lateinit var consumerManager: ConsumerManager
    lateinit var consumersMap: ConsumerMap
    lateinit var caller: SignatureReader
    lateinit var requestHandler: ConsumerDiedHandler
    lateinit var appComponents: CollectorFactories
    lateinit var packageManagerCompat: PackageLookup
    lateinit var assetPathHandler: AssetPathHandler
    lateinit var eventDispatcher: EventDispatcher
    lateinit var context: Context
    lateinit var xtsActionInfo: LastRequestRecorder

    /**
     * Builds a response for every request. When no responses were produced,
     * each request gets the error raised while processing.
     *
     * @param uniqueId id of the current consumer
     * @param requests list of requests to process
     * @return responses keyed by request key
     */
    @VisibleForTesting
    fun buildResponses(
        uniqueId: String,
        requests: List<Request>,
    ): Map<String, XTSResponse> {
        // Stays null when the feature check passes, so the responses then carry no error.
        var error: XTSException? = null

        val buildResponses = mutableMapOf<String, XTSResponse>()
        val result: MutableMap<String, XTSResponse> =
            mutableMapOf<String, XTSResponse>()
        // Any failure becomes an XTSException: ones already of that type are converted, others are
        // wrapped with status UNKNOWN and the throwable's class name.
        try {
            FeatureHolder.throwFeatureMissing()
        } catch (e: XTSException) {
            e.printStackTrace()
            error = e.toXTSException()
        } catch (e: Throwable) {
            e.printStackTrace()
            val e1 =
                XTSException(
                    e.message,
                    XTSStatus.UNKNOWN,
                    e::class.java.name,
                )
            error = e1
        }
        val response = XTSResponse(
            key = "requestData",
            rawValue = null,
            error = error,
        )

        // The map is still empty here, so every request gets an entry, and requests sharing a key
        // collapse to the last one; e.g. three requests while the check throws give three
        // responses with rawValue null and the same error.
        if (buildResponses.isEmpty())
            buildResponses += requests.map { request ->
                request.key to XTSResponse(
                    request.key,
                    rawValue = null,
                    error = response.error,
                )
            }
        return buildResponses
    }

    override fun onBind(intent: Intent?): IBinder {
        // Each call reassigns this context and every field below from the current component.
        XtsInjector.component().xtsApplication().context = applicationContext

        // wire up dependencies from the application component
        val component = XtsInjector.component()
        xtsApplication = component.xtsApplication()
        consumerManager = ConsumerManager(
            component.xtsApplication(),
            component.consumerMap(),
            component.lastRequestRecorder(),
        )
        consumersMap = component.consumerMap()
        caller = SignatureReader(
            component.context(),
            PackageLookup(component.context(), '\u0000'),
            CertificateHasher(),
        )
        // Gets its own ConsumerManager instance rather than the consumerManager field, though both
        // are built from the same component objects.
        requestHandler = ConsumerDiedHandler(
            ConsumerManager(
                component.xtsApplication(),
                component.consumerMap(),
                component.lastRequestRecorder(),
            ),
            component.consumerMap(),
            component.xtsApplication(),
        )
        appComponents = component.collectorFactories()
        packageManagerCompat = PackageLookup(component.context(), '\u0000')
        assetPathHandler = component.assetPathHandler()
        eventDispatcher = component.eventDispatcher()
        context = component.context()
        xtsActionInfo = component.lastRequestRecorder()

        Log2.debug(tag = logTag, message = "onBind: ")

        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // The base Service returns false, so onRebind is not requested for later binds; the value
        // is logged and passed through unchanged.
        val onUnbind = super.onUnbind(intent)

        Log2.info(tag = logTag, message = "onUnbind: $onUnbind")

        return onUnbind
    }

    companion object {
        /**
         * Throws [SignatureMismatchException] when the caller is not a registered consumer
         * and, on a non-debuggable build, is not signed with the expected key.
         */
        @SuppressLint("PackageManagerGetSignatures")
        @JvmStatic
        fun ConnectionService.verifyCaller() {
            // Registration is matched by comparing each consumer's label with the caller's package
            // name.
            val currentCallerPackage = caller.callerPackage

            // callers already registered as consumers are accepted
            val alreadyExists = consumersMap.consumers.values.any { consumer ->
                consumer.label == currentCallerPackage
            }
            if (alreadyExists) return

            // Debuggability is read from this service's own package, not the caller's; on a
            // debuggable build the signature check is skipped.
            val packageName = packageManagerCompat.context.packageName
            val isDebuggable =
                (packageManagerCompat.applicationInfo(packageName).flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

            if (!isDebuggable) {
                val callerHashes = caller.signatureHashes(caller.callerPackage)
                // The caller passes only if one of its certificate hashes equals this fixed hex
                // string; otherwise the exception names the caller's package.
                if (!callerHashes.contains("867F2648D24C3DCA2F59B9E75AB6FEB8CA56663365369FA3C95FF603E5A1BA67")) {
                    throw SignatureMismatchException(currentCallerPackage)
                }
            }
        }
    }
}
