package unnamed

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.quaritor.talrovex.R

/** The submit-request screen's views: a waiting text and the end button; errors as dialogs. */
class RequestMvcView(private val inflater: LayoutInflater) {

    interface Listener {
        fun onCallbackButtonClicked()
        fun onEndRequested()
    }

    private val listeners = mutableListOf<Listener>()
    lateinit var rootView: View
        private set

    fun initialize(parent: ViewGroup?) {
        rootView = inflater.inflate(R.layout.fragment_request, parent, false)
        rootView.findViewById<View>(R.id.end_request)!!.setOnClickListener {
            listeners.toList().forEach { it.onEndRequested() }
        }
    }

    fun registerListener(listener: Listener) {
        listeners += listener
    }

    fun unregisterListener(listener: Listener) {
        listeners -= listener
    }

    fun showFetchQueuesError(error: String, onDismiss: () -> Unit) = showError(error, onDismiss)

    fun showNoQueuesError(onDismiss: () -> Unit) =
        showError(rootView.context.getString(R.string.no_queues_error), onDismiss)

    fun showCreateRequestError(error: String, onDismiss: () -> Unit) = showError(error, onDismiss)

    fun showCloseRequestError(error: String, onDismiss: () -> Unit) = showError(error, onDismiss)

    private fun showError(error: String, onDismiss: () -> Unit) {
        AlertDialog.Builder(rootView.context)
            .setMessage(error)
            .setCancelable(false)
            .setPositiveButton(R.string.ok_label) { _, _ -> onDismiss() }
            .show()
    }
}
