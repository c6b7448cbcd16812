package net.quaritor.talrovex.controller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import net.quaritor.talrovex.R

/** MainActivity's frame: the drawer with its navigation menu, the toolbar and the screens. */
class MainMvcView(private val inflater: LayoutInflater) {

    lateinit var root: View
        private set
    lateinit var drawerLayout: DrawerLayout
        private set
    lateinit var navigationView: NavigationView
        private set

    fun bind(parent: ViewGroup?) {
        root = inflater.inflate(R.layout.activity_main, parent, false)
        drawerLayout = root.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        navigationView = root.findViewById<NavigationView>(R.id.nav_view)!!
    }

    fun setUserName(name: String) {
        navigationView.getHeaderView(0).findViewById<TextView>(R.id.user_name)!!.text = name
    }
}
