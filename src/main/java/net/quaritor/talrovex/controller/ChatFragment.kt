/*
 * A chat screen fragment that hands its UI to a ChatMvcView and reacts to that view's events. On
 * view creation it reads the navigation arguments, sets the session, binds the view to the room
 * with the fragment's lifecycle and scope, and registers itself as listener until onDestroyView.
 * Back presses and the end-session menu item both call endSession on the view. onStop leaves the
 * room, and a room-closed event waits until the fragment is started before calling closeRoom.
 */
package net.quaritor.talrovex.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.ChatFragmentArgs
import unnamed.ChatMvcView
import unnamed.Logging
import net.quaritor.talrovex.R

class ChatFragment : BaseFragment(), ChatMvcView.Listener {
    /**
     * Being lateinit, reading it before assignment throws, so it must be set before onCreateView
     * calls bind and registerListener.
     */
    lateinit var chatMvcView: ChatMvcView

    companion object : Logging()

    override fun onCreate(savedInstanceState: Bundle?) {
        logger.log { "onCreate" }
        super.onCreate(savedInstanceState)

        /**
         * Passing this as owner enables the callback only while the fragment is started and
         * removes it on destroy.
         */
        val callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            chatMvcView.endSession()
        }
        callback.isEnabled = true

        // Bound to this fragment so the provider is removed when the fragment is destroyed
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Other ids return false so other menu handlers can still take them.
                return when (menuItem.itemId) {
                    R.id.end_session -> {
                        chatMvcView.endSession()
                        true
                    }
                    else -> false
                }
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.chat_menu, menu)
            }
        }, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logger.log { "onCreateView" }
        // The arguments are read lazily from the fragment's arguments on first access, at the next
        // line.
        val args: ChatFragmentArgs by navArgs()
        setSession(args.session)
        chatMvcView.bind(args.roomId, lifecycle, lifecycleScope)
        chatMvcView.registerListener(this)
        return chatMvcView.rootView
    }

    override fun onDestroyView() {
        logger.log { "onDestroyView" }
        super.onDestroyView()

        // Pairs with the registration in onCreateView, one per view lifetime.
        chatMvcView.unregisterListener(this)
    }

    override fun onStop() {
        logger.log { "onStop" }
        super.onStop()

        // Runs on every stop, including when the app goes to the background.
        leaveRoom()
    }

    override fun onRoomClosed() {
        logger.log { "onRoomClosed" }

        // Closes the room as soon as the fragment is at least started
        lifecycleScope.launch {
            withStarted {
                closeRoom()
            }
        }
    }
}
