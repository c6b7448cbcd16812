package net.quaritor.talrovex.controller

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import chat.service.ChatServiceManager
import unnamed.ChatAdapter
import unnamed.ChatChannel
import unnamed.ChatMvcView
import unnamed.HomeMvcView
import unnamed.RequestMvcView

/**
 * MainActivity's base, doing what Hilt would (hilt-android is not in the build): before the
 * activity is created it sets the activity's @Inject fields, and it sets each screen's
 * dependencies as the screen attaches. The chat screen writes through the Sabha chat service
 * that ChatServiceManager holds once bound.
 */
open class Hilt_MainActivity : AppCompatActivity() {

    private val chatChannel = ChatChannel()

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = this as MainActivity
        val appContext = TalrovexAppContext.get(this)
        activity.talrovexAppContext = appContext
        activity.mainMvcView = MainMvcView(layoutInflater)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                when (f) {
                    is HomeFragment -> {
                        f.talrovexAppContext = appContext
                        f.homeMvcView = HomeMvcView(layoutInflater)
                    }
                    is RequestFragment -> {
                        f.talrovexAppContext = appContext
                        f.requestMvcView = RequestMvcView(layoutInflater)
                        f.chatChannel = chatChannel
                    }
                    is SettingFragment -> f.talrovexAppContext = appContext
                    is ChatFragment -> f.chatMvcView = ChatMvcView(layoutInflater, ChatAdapter { ChatServiceManager.instance.sabhaChatService })
                }
            }
        }, true)
        super.onCreate(savedInstanceState)
    }
}
