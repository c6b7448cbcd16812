/*
 * Shows the queue list through HomeMvcView and turns its listener callbacks into queue requests
 * sent to talrovexAppContext. onCreateView builds the adapter and wires the view, and updateQueues
 * later refills that adapter. submitRequest disables submit while a request runs, then navigates
 * on success or shows the error.
 */
package net.quaritor.talrovex.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.annotation.IdRes
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted

import kotlinx.coroutines.launch

import net.quaritor.talrovex.R

import unnamed.BaseFragment
import unnamed.FragmentCompanion
import unnamed.HomeMvcView
import unnamed.Queue
import unnamed.QueueRequest
import unnamed.RequestResult
import unnamed.XsightAppContext

class HomeFragment : BaseFragment(), HomeMvcView.Listener {

    /**
     * Both lateinit properties must be assigned before onCreateView or submitRequest runs,
     * otherwise access throws.
     */
    lateinit var homeMvcView: HomeMvcView
    lateinit var talrovexAppContext: XsightAppContext
    private lateinit var queueAdapter: ArrayAdapter<Queue>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = D()
        // If this is null, queueAdapter stays uninitialised and a later updateQueues call would
        // throw.
        if (context != null) {
            queueAdapter = ArrayAdapter<Queue>(context, R.layout.queue_item)
            homeMvcView.initViews(container, queueAdapter)
            homeMvcView.registerListener(this)
            return homeMvcView.rootView
        }
        return null
    }

    override fun b1() {
        super.b1()
        refreshScreen()
    }

    fun navigateTo(@IdRes destination: Int) {
        lifecycleScope.launch {
            // Waits until the lifecycle is at least STARTED, so navigation never runs while the
            // fragment is stopped.
            lifecycle.withStarted {
                navController.navigate(destination)
            }
        }
    }

    override fun onRequestSubmitted(request: QueueRequest) {
        submitRequest(request)
    }

    override fun onRequestSelected(request: QueueRequest) {
        // Selecting and retrying pass false for doSyncProfileStart; only a new submission keeps
        // the default true.
        submitRequest(request, false)
    }

    override fun onRequestRetried(request: QueueRequest) {
        submitRequest(request, false)
    }

    fun submitRequest(request: QueueRequest, doSyncProfileStart: Boolean = true) {
        homeMvcView.setSubmitEnabled(false)
        lifecycleScope.launch {
            when (val result = talrovexAppContext.submitRequest(request, doSyncProfileStart)) {
                is RequestResult.Success -> navigateTo(R.id.nav_submit_request)
                is RequestResult.Failure -> homeMvcView.showError(result.error)
                else -> {}
            }
            // navigateTo launches its own coroutine, so submit is re-enabled without waiting for
            // navigation; results other than Success or Failure only re-enable it.
            homeMvcView.setSubmitEnabled(true)
        }
    }

    fun updateQueues(queues: List<Queue>) {
        queueAdapter.clear()
        queues.forEach { queueAdapter.add(it) }
        homeMvcView.notifyQueuesChanged()
    }

    companion object : FragmentCompanion()
}
