/*
 * Serves as the base for the app's activities, combining a permission flow, one tracked message
 * dialog and a global event stream. checkAndRequestPermissions either answers at once when
 * everything is granted, or registers the PermissionListener and asks the system, possibly after a
 * rationale dialog; onRequestPermissionsResult later matches results to listeners by request code.
 * Each created activity collects the companion's events flow and turns every MessageEvent into a
 * dialog, and currentDialog links showMessageDialog with onPause.
 */
package net.quaritor.talrovex

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import unnamed.MessageEvent

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Entries are added before any request and removed just before their onResult runs, so each
     * registration is answered once.
     */
    private val permissionListeners = ArrayList<PermissionListener>()
    private var currentDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection runs in lifecycleScope, so it continues while the activity is paused or
        // stopped and ends only when that scope is cancelled at destroy.
        lifecycleScope.launch {
            events.collect(EventCollector(this@BaseActivity))
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps the message dialog from staying open across a pause; an event arriving later opens
        // a fresh one.
        currentDialog?.dismiss()
        currentDialog = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Iterates over a copy because matching listeners are removed from the live list inside
        // the loop; every listener with the same request code receives the result.
        val each = ArrayList(permissionListeners).iterator()
        while (each.hasNext()) {
            val permissionListener = each.next()
            if (permissionListener.requestCode == requestCode) {
                // Removing before the callback means a listener that re-registers itself from
                // onResult stays registered.
                permissionListeners.remove(permissionListener)
                permissionListener.onResult(permissions, grantResults)
            }
        }
    }

    /**
     * Reports every permission in the original array as granted without a system prompt, calling
     * the listener synchronously and never registering it.
     */
    private fun grantAll(permissions: Array<String>, permissionListener: PermissionListener) {
        val grantResults = IntArray(permissions.size)
        grantResults.fill(PackageManager.PERMISSION_GRANTED)
        permissionListener.onResult(permissions, grantResults)
    }

    private fun requestPermissionsWithRationale(
        permissions: Array<String>,
        permissionListener: PermissionListener,
        rationale: String?
    ) {
        // Registered first so the result finds it whether the request goes straight to the system
        // or through the rationale dialog.
        permissionListeners.add(permissionListener)
        if (rationale != null) {
            // The rationale is shown if any one of the permissions asks for it.
            var needRationale = false
            for (permission in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    needRationale = true
                    break
                }
            }
            if (needRationale) {
                showRationaleDialog(permissions, permissionListener, rationale)
            } else {
                super.requestPermissions(permissions, permissionListener.requestCode)
            }
        } else {
            super.requestPermissions(permissions, permissionListener.requestCode)
        }
    }

    /**
     * Only missing permissions are requested, so the listener may get a shorter array than was
     * passed: with CAMERA granted and RECORD_AUDIO not, onResult gets just RECORD_AUDIO, while the
     * all-granted path returns the full array.
     */
    fun checkAndRequestPermissions(permissions: Array<String>, permissionListener: PermissionListener, rationale: String? = null) {
        val requestPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(permission)
            }
        }
        if (requestPermissions.isEmpty()) {
            grantAll(permissions, permissionListener)
        } else {
            requestPermissionsWithRationale(requestPermissions.toTypedArray(), permissionListener, rationale)
        }
    }

    fun showMessageResource(titleId: Int, messageId: Int, negativeAction: Runnable?, positiveAction: Runnable?) =
        showMessageDialog(titleId, getString(messageId), negativeAction, positiveAction)

    /**
     * Cancelable is off, so the dialog closes only through its buttons, onPause or a newer dialog;
     * with both actions null, no button is wired.
     */
    fun showMessageDialog(titleId: Int, message: String, negativeAction: Runnable?, positiveAction: Runnable?) {
        currentDialog?.dismiss()
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setCancelable(false)
        val dialogView = layoutInflater.inflate(R.layout.dialog_message, null)
        dialogView.findViewById<TextView>(R.id.text_title).setText(titleId)
        dialogView.findViewById<TextView>(R.id.text_message).text = message
        alertDialogBuilder.setView(dialogView)
        val alertDialog = alertDialogBuilder.show()
        currentDialog = alertDialog
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        negativeAction?.also {
            dialogView.findViewById<Button>(R.id.btn_negative).setText(R.string.cancel)
            dialogView.findViewById<Button>(R.id.btn_negative).setOnClickListener {
                // currentDialog is cleared before the action runs, so a dialog the action opens
                // stays tracked.
                alertDialog.dismiss()
                currentDialog = null
                negativeAction.run()
            }
        }
        positiveAction?.also {
            dialogView.findViewById<Button>(R.id.btn_positive).setText(R.string.ok)
            dialogView.findViewById<Button>(R.id.btn_positive).setOnClickListener {
                alertDialog.dismiss()
                currentDialog = null
                positiveAction.run()
            }
        }
    }

    private fun showRationaleDialog(
        permissions: Array<String>,
        permissionListener: PermissionListener,
        rationale: String
    ) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(rationale)
        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The listener is already registered; ask the system directly instead of showing the rationale again
                requestPermissions(permissions, permissionListener.requestCode)
            } else {
                // Permission denied
                val grantResults = IntArray(permissions.size)
                // Any button other than positive yields an all-denied result for exactly the
                // permissions that were to be requested.
                grantResults.fill(PackageManager.PERMISSION_DENIED)
                // No system result will arrive for this request code, so
                // onRequestPermissionsResult would never clear this listener.
                permissionListeners.remove(permissionListener)
                permissionListener.onResult(permissions, grantResults)
            }
        }

        builder.setPositiveButton(R.string.OK, dialogClickListener)
        builder.setNegativeButton(R.string.Cancel, dialogClickListener)
        builder.show()
    }

    interface PermissionListener {
        fun onResult(permissions: Array<String>, grantResults: IntArray)
        val requestCode: Int
    }

    /**
     * With no replay, an activity sees only events emitted while its collector runs; the one extra
     * buffer slot with DROP_OLDEST lets tryEmit always succeed and keeps only the newest pending
     * event when a collector lags.
     */
    companion object {
        // Messages shown as a dialog by every activity collecting this flow
        val events = MutableSharedFlow<MessageEvent>(0, 1, BufferOverflow.DROP_OLDEST)
    }

    private class EventCollector(val activity: BaseActivity): FlowCollector<MessageEvent> {
        override suspend fun emit(value: MessageEvent) {
            // A null negative action and an empty positive one wire only the OK button, which just
            // closes the dialog.
            activity.showMessageResource(value.titleId, value.messageId, null) {}
        }
    }
}
