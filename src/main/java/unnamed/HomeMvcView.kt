package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import net.quaritor.talrovex.R

/** The home screen's views: the list of request queues; picking one hands it to the listeners. */
class HomeMvcView(private val inflater: LayoutInflater) {

    interface Listener {
        fun onRequestSubmitted(request: QueueRequest)
        fun onRequestSelected(request: QueueRequest)
        fun onRequestRetried(request: QueueRequest)
    }

    private val listeners = mutableListOf<Listener>()
    private lateinit var queueList: ListView
    private lateinit var adapter: ArrayAdapter<Queue>
    lateinit var rootView: View
        private set

    fun initViews(container: ViewGroup?, adapter: ArrayAdapter<Queue>) {
        this.adapter = adapter
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        queueList = rootView.findViewById<ListView>(R.id.queue_list)!!
        queueList.adapter = adapter
        queueList.setOnItemClickListener { _, _, position, _ ->
            val request = QueueRequest(adapter.getItem(position)!!)
            listeners.forEach { it.onRequestSelected(request) }
        }
    }

    fun registerListener(listener: Listener) {
        listeners += listener
    }

    fun setSubmitEnabled(enabled: Boolean) {
        queueList.isEnabled = enabled
    }

    fun showError(error: String) {
        Toast.makeText(rootView.context, error, Toast.LENGTH_LONG).show()
    }

    fun notifyQueuesChanged() {
        adapter.notifyDataSetChanged()
    }
}
