/*
 * Publishes whether the net.quaritor.sabhalib package is installed as a SabhaStatus state flow.
 * The flow is set by polling in refreshInstallState and by package broadcasts in onReceive that
 * match intentFilter.
 */
package net.quaritor.talrovex.common.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import kotlinx.coroutines.flow.MutableStateFlow

import unnamed.SabhaStatus
import unnamed.getPackageInfoCompat

class InstallationStatusReceiver(
    val context: Context
) : BroadcastReceiver() {

    val status = MutableStateFlow(SabhaStatus.UNINSTALLED)

    val intentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_PACKAGE_ADDED)
        addAction(Intent.ACTION_PACKAGE_REMOVED)
        addAction(Intent.ACTION_PACKAGE_REPLACED)
        // Package broadcasts carry a package: URI, and a filter with no data scheme does not match
        // intents that have data.
        addDataScheme("package")
    }

    fun refreshInstallState() {
        // Any exception from the lookup, such as a missing package, counts as uninstalled.
        val isInstalled = runCatching { context.packageManager.getPackageInfoCompat("net.quaritor.sabhalib", 0) }.isSuccess
        status.value = when (isInstalled) {
            true -> SabhaStatus.INSTALLED
            else -> SabhaStatus.UNINSTALLED
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val packageName = intent.data?.schemeSpecificPart
        val action = intent.action
        // A null or different package name fails equals, so broadcasts for other apps and actions
        // outside the three below leave status unchanged.
        if (packageName.equals("net.quaritor.sabhalib") && action != null) {
            when (action) {
                Intent.ACTION_PACKAGE_ADDED -> {
                    status.value = SabhaStatus.INSTALLED
                }

                Intent.ACTION_PACKAGE_REMOVED -> {
                    status.value = SabhaStatus.UNINSTALLED
                }

                Intent.ACTION_PACKAGE_REPLACED -> {
                    status.value = SabhaStatus.REPLACED
                }
            }
        }
    }
}
