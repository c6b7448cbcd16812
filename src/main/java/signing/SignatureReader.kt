package signing

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Binder
import android.os.Build
import appinfo.PackageLookup
import hashing.CertificateHasher

/**
 * The signing certificates of an installed package as SHA-256 hashes.
 */
class SignatureReader(val context: Context, val lookup: PackageLookup, val hasher: CertificateHasher) {

    /** The package of the app whose binder call is being served; "" when its uid has none. */
    val callerPackage: String
        get() = context.packageManager.getPackagesForUid(Binder.getCallingUid())?.firstOrNull() ?: ""

    /** One upper-case hex hash per signing certificate; empty when the package has none. */
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun signatureHashes(packageName: String): List<String> {
        val certificates: Array<Signature>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = lookup.packageInfo(
                packageName, PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES
            )
            info.signingInfo?.apkContentsSigners ?: info.signatures
        } else {
            lookup.packageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        }
        return certificates.orEmpty().map { hasher.hash(it.toByteArray()) }
    }
}
