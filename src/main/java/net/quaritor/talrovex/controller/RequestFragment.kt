/*
 * Runs a support-request screen: on creation it fetches queues, picks one and submits a support
 * request whose kind and name come from the lockdown navigation parameters. Once the view exists
 * it watches acceptance and session flows from the app context and chat rooms from the chat
 * channel, calling c2 when a request is accepted with its session started, or when a newly created
 * chat room is opened. Back presses and end requests from the view share one confirmation dialog.
 * The state field, written by both onCreate and onCreateView, decides whether that dialog tries to
 * close the request before the UI ends.
 */
package net.quaritor.talrovex.controller

import android.app.AlertDialog
import android.media.RingtoneManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.ChatChannel
import unnamed.Logging
import unnamed.Outcome
import net.quaritor.talrovex.R
import unnamed.RequestFragmentArgs
import unnamed.RequestMvcView
import unnamed.RequestType
import unnamed.SupportRequest
import unnamed.XsightAppContext

class RequestFragment : BaseFragment(), RequestMvcView.Listener {
    /**
     * These three lateinit fields must be set before onCreate or onCreateView reads them; reading
     * one unset throws UninitializedPropertyAccessException.
     */
    lateinit var requestMvcView: RequestMvcView
    lateinit var talrovexAppContext: XsightAppContext
    lateinit var chatChannel: ChatChannel
    /**
     * Read only by showConfirmDialog: SUPPORT_REQUEST makes a confirmed dialog close the request,
     * NONE only shows the ended toast.
     */
    private var state: RequestState = RequestState.NONE

    companion object : Logging()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args: RequestFragmentArgs by navArgs()
        val lockdownParams = args.lockdownParams
        /**
         * Without lockdown parameters no queue is fetched and no request is made, though the view
         * is still created.
         */
        if (lockdownParams == null) {
            return
        }

        d2(true)

        lifecycleScope.launch {
            // Until a queue is chosen, confirming the dialog only cancels the UI.
            state = RequestState.NONE

            //fetch queues
            when (val fetchQueuesResult = talrovexAppContext.fetchQueues()) {
                is Outcome.Failure -> requestMvcView.showFetchQueuesError(
                    fetchQueuesResult.error
                ) {

                    c2()
                }
                is Outcome.Success -> { //check if the required queue is present in the fetched queues
                    val queueList = fetchQueuesResult.value
                    val selectedQueue = queueList.filter { it.name == lockdownParams.queueName }

                    // An exact name match wins, otherwise the first fetched queue is used: with
                    // queues [A, B], queueName "B" gives B, "C" gives A, and an empty list gives
                    // null.
                    val qResult = selectedQueue.firstOrNull() ?: queueList.firstOrNull()

                    if (qResult == null) {
                        // withStarted suspends until the fragment is at least STARTED, so the
                        // error is never shown to a stopped UI.
                        withStarted {
                            requestMvcView.showNoQueuesError { c2() }
                        }
                        return@launch
                    }

                    state = RequestState.SUPPORT_REQUEST

                    // "audio" maps to CALL and "chat" to CHAT, both without video; any other value
                    // becomes VIDEO with isVideo true.
                    val (type, isVideo) = when (lockdownParams.type) {
                        "audio" -> Pair(RequestType.CALL, false)
                        "chat" -> Pair(RequestType.CHAT, false)
                        else -> Pair(RequestType.VIDEO, true)
                    }

                    // The name is lockdownParams.name when present, else the logged-in user name,
                    // or null if the fragment has no context. Only a failed result is acted on;
                    // success leaves the flows below to finish the UI.
                    talrovexAppContext.accountId.let { accountId ->
                        talrovexAppContext.createSupportRequest(
                            SupportRequest(
                                accountId,
                                qResult.id,
                                lockdownParams.desc,
                                lockdownParams.name ?: context?.let { context ->
                                    talrovexAppContext.getLoggedInUserName(
                                        context
                                    )
                                }, //pass logged in user name as support request name
                                type,
                            ),
                            isVideo
                        ).also { result ->
                            //create session

                            when (result) {
                                is Outcome.Failure -> {
                                    withStarted {
                                        requestMvcView.showCreateRequestError(
                                            result.error
                                        ) { c2() }
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        requestMvcView.initialize(null)

        // Finish the UI once the request is accepted and its session started
        lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and stops when it drops
            // below. combine uses the latest value of both flows, so pickedUp is true only while
            // both are true, whichever emits last.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(
                    talrovexAppContext.requestAccepted,
                    talrovexAppContext.sessionStarted
                ) { d1, d2 -> d1 && d2 }.collect { pickedUp ->
                    if (pickedUp) onRequestPickedUp()
                }
            }
        }

        // Handle chat room creation
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emitted room starts its own wait in onChatRequestPickedUp; collection ends
            // with the view's lifecycle.
            chatChannel.chatRooms.collect { room -> onChatRequestPickedUp(room.roomId) }
        }

        // Back press asks to end the support request
        val dispatcher = requireActivity().onBackPressedDispatcher
        // Registered with the fragment as owner, so the callback is removed when the fragment is
        // destroyed.
        dispatcher.addCallback(this) {
            showConfirmDialog()
        }.isEnabled = true

        // Set whether or not a queue was found, so once the view exists a confirmed dialog always
        // tries to close an existing request.
        state = RequestState.SUPPORT_REQUEST

        return requestMvcView.rootView
    }

    override fun onStart() {
        logger.log { "onStart" }
        super.onStart()
        // Pairs with onStop, so view callbacks reach this fragment only while it is started.
        requestMvcView.registerListener(this)
    }

    override fun onStop() {
        logger.log { "onStop" }
        super.onStop()
        requestMvcView.unregisterListener(this)
    }

    /**
     * The toast and c2 both wait for STARTED, so a close finishing while stopped takes effect on
     * return.
     */
    private fun onRequestCancelled() {
        logger.log { "onRequestCancelled" }
        lifecycleScope.launch {
            withStarted {
                Toast.makeText(
                    requireContext(),
                    e0(R.string.support_session_ended_text),
                    Toast.LENGTH_LONG
                ).show()
                c2()
            }
        }
    }

    private fun onRequestPickedUp() {
        logger.log { "Request is picked up, finish the RequestFragment UI" }
        c2()
    }

    private fun onChatRequestPickedUp(roomId: String) {
        logger.log { "Chat request is picked up, finish the RequestFragment UI" }
        // The default notification sound plays as soon as the room is reported, before the room is
        // opened.
        val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val r = RingtoneManager.getRingtone(context?.applicationContext, defaultUri)
        r.play()
        // Logs once the fragment is started, unless the matching room opens first and cancels it.
        val navigateToChatJob = lifecycleScope.launch {
            withStarted {
                logger.log { "navigateToChatJob started" }
            }
        }
        // first suspends until openedRoomIds emits this roomId and then stops collecting, so c2
        // runs at most once per picked-up room.
        lifecycleScope.launch {
            chatChannel.openedRoomIds
                .first { chatRoomId -> chatRoomId == roomId }
                .let {
                    navigateToChatJob.cancel()
                    withStarted {
                        c2()
                    }
                }
        }
    }

    private fun showConfirmDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        with(builder) {
            setTitle(e0(R.string.confirm_end_session_dialog_title))
            setMessage(e0(R.string.confirm_end_session_dialog_text))
            setCancelable(true)
            setPositiveButton(e0(R.string.ok_label)) { _, _ ->
                when (state) {
                    // Only this state tries closeRequest; with NONE the dialog just finishes via
                    // onRequestCancelled.
                    RequestState.SUPPORT_REQUEST -> {
                        val requestId = talrovexAppContext.requestId
                        // With no request id there is nothing to close, so only the UI is finished.
                        if (requestId != null) {
                            lifecycleScope.launch {
                                // Success shows the ended toast and finishes; failure shows an
                                // error whose dismissal calls c2, so the UI ends either way.
                                when (val result = talrovexAppContext.closeRequest(requestId)) {
                                    is Outcome.Success -> {
                                        logger.log { "Request $requestId was successfully closed" }
                                        onRequestCancelled()
                                    }
                                    is Outcome.Failure -> {
                                        logger.log { "Error ${result.reason} when closing request $requestId" }
                                        requestMvcView.showCloseRequestError(result.error) {
                                            c2()
                                        }
                                    }
                                }
                            }
                        } else {
                            logger.log { "request id for resolve is null" }
                            onRequestCancelled()
                        }
                    }
                    else -> onRequestCancelled()
                }
            }
            // Dismisses the dialog and leaves the request open.
            setNegativeButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }
            create()
        }.show()
    }

    /**
     * Only logs; no callback request is sent.
     */
    override fun onCallbackButtonClicked() {
        logger.log { "request call back button clicked" }
    }

    /**
     * An end request from the view goes through the same confirmation as a back press.
     */
    override fun onEndRequested() {
        showConfirmDialog()
    }

    /**
     * NONE is the initial value and the one restored when a queue fetch starts.
     */
    internal enum class RequestState {
        NONE,
        SUPPORT_REQUEST
    }
}
