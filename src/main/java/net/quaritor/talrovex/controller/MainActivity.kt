/*
 * Hosts the navigation drawer and toolbar around a Navigation component host, hands queue lists to
 * the home screen, and turns incoming intents into navigation to the submit-request screen. Queue
 * lists from the app context arrive while the activity is resumed and are stored. They are
 * delivered either at once, when home is showing and ready, or when the home fragment reports that
 * its view was created. Intents are parked in a state flow and handled by a collector that runs
 * while the activity is started. That collector may start the service and wait for the lockdown
 * flag before it navigates.
 */
package net.quaritor.talrovex.controller

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import net.quaritor.talrovex.R
import net.quaritor.talrovex.data.LockdownParams

class MainActivity : Hilt_MainActivity() {
    companion object : LoggerHolder()
    
    @Inject
    lateinit var talrovexAppContext: TalrovexAppContext

    @Inject
    lateinit var mainMvcView: MainMvcView

    private var queueDelivered = false

    /**
     * Becomes true once a HomeFragment reports its view was created; until then, queue updates are
     * only stored.
     */
    private var homeReady = false

    lateinit var currentFragment: AppFragment

    private var queue: List<QueueItem> = ArrayList()

    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Prefers the controller of the NavHostFragment found by id and otherwise looks it up from the
     * view tree, so first use must come after setContentView.
     */
    val navController by lazy {
        when (val navHostFragment: Fragment? =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)) {
            is NavHostFragment -> navHostFragment.navController
            else -> Navigation.findNavController(this, R.id.nav_host_fragment)
        }
    }

    /**
     * Holds only the latest intent and flag, so intents arriving while stopped are replaced, not
     * queued. The collector restarts on each STARTED and reprocesses a value not yet fully handled.
     */
    private val lockdownIntents = MutableStateFlow<Pair<Intent?, Boolean>?>(null)

    /**
     * deliverQueueIfHome reads this field, so it must be set before the first queue update arrives
     * or the lateinit access throws.
     */
    fun updateCurrentFragment(fragment: AppFragment) {
        this.currentFragment = fragment
    }

    /**
     * runOnUiThread runs the block immediately when already on the main thread and posts it
     * otherwise.
     */
    fun updateQueue(queue: List<QueueItem>) {
        this.queue = queue
        runOnUiThread {
            deliverQueueIfHome()
        }
    }

    /**
     * Delivers only when home is both current and ready; in any other case the stored queue waits
     * for notifyHomeFragment to push it.
     */
    private fun deliverQueueIfHome() {
        if (currentFragment is HomeFragment) {
            logger().debug { "Current is landing page, queue is: $queue" }
            if (homeReady) {
                (currentFragment as? HomeFragment)?.updateQueues(queue)
                queueDelivered = true
            }
        }
    }

    fun postFragmentCreated(fragment: AppFragment) {
        runOnUiThread {
            notifyHomeFragment(fragment)
        }
    }

    /**
     * Pushes whatever queue is stored at that moment, which may still be the initial empty list.
     */
    private fun notifyHomeFragment(fragment: AppFragment) {
        if (fragment is HomeFragment) {
            homeReady = true
            logger().debug { "land page view created, queue is: $queue" }
            fragment.updateQueues(queue)
            queueDelivered = true
        }
    }

    /**
     * Overwrites any pending value; clearRecent is true only for the launch intent from onCreate.
     */
    fun processIntent(intent: Intent?, clearRecent: Boolean) {
        logger().debug { "processIntent action:" + intent?.action }
        lockdownIntents.value = intent to clearRecent
    }

    /**
     * Does nothing for a null intent or one without a "type" extra; the other extras may be null
     * and are passed through as they are.
     */
    private suspend fun processLockdownIntent(intent: Intent?, clearRecent: Boolean) {
        if (intent == null)
            return
        val type = intent.getStringExtra("type") ?: return

        if (talrovexAppContext.lockdownFlow.replayCache.lastOrNull() != true) { // push start service if not set
            // The wait starts before startService, so a true emitted right after the service
            // starts is not missed; after 30 seconds without it, the result is null and the intent
            // is dropped.
            val waitingOnLockdown = lifecycleScope.async {
                withTimeoutOrNull(30_000L) {
                    talrovexAppContext.lockdownFlow.filter { it }.take(1).first()
                }
            }
            val msg =
                String.format(getString(R.string.starting_service_msg), getString(R.string.app_name))
            val toastDuration = Toast.LENGTH_LONG
            val toast = Toast.makeText(this, msg, toastDuration)
            toast.show()
            talrovexAppContext.startService()
            if (waitingOnLockdown.await() != true) {
                return
            }
        }
        // Intents are only acted on from home; at any other destination the intent is discarded.
        navController.currentDestination?.takeIf { it.id != R.id.nav_home }
            ?.also {
                return
            }
        // Collection begins at once on the main dispatcher, so if the context reports stopped, the
        // return below leaves this watcher alive to finish and remove the task on the next finish
        // event.
        val finishWatcher = if (clearRecent) {
            lifecycleScope.launch {
                talrovexAppContext.finishFlow.collect {
                    finishAndRemoveTask()
                }
            }
        } else null

        if (talrovexAppContext.isStopped())
            return

        finishWatcher?.cancel()
        if (clearRecent) {
            // Pops home off the back stack so that leaving the request screen does not return to
            // it.
            navController.popBackStack()
        }

        val queueId = intent.getStringExtra("queue")
        val jobName = intent.getStringExtra("name")
        val jobDesc = intent.getStringExtra("desc")

        val params = LockdownParams(
            queueId,
            jobName,
            jobDesc,
            type
        )

        navController.navigate(
            R.id.nav_submit_request,
            unnamed.RequestFragmentArgs(params).toBundle()
        )
    }

    /**
     * Up navigation opens the drawer only at home; elsewhere it pops, and the fallback returning
     * false lets onSupportNavigateUp defer to the superclass.
     */
    private fun setupNavigation(toolbar: Toolbar) {
        val drawerLayout: DrawerLayout = mainMvcView.drawerLayout
        val navView: NavigationView = mainMvcView.navigationView

        // Only home is a top level destination.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home
            )
        ).setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // Set the menu item selection listener
        navView.setNavigationItemSelectedListener {
            // Handle menu item click here
            handleDrawerItem(drawerLayout, it)
        }

        // Update the toolbar icon based on the destination
        navController.addOnDestinationChangedListener { _, _, arguments ->
            updateToolbarIcon(toolbar, arguments)
        }
    }

    /**
     * The icon changes only when the destination's arguments carry the boolean under the
     * set_home_icon key as true; otherwise the toolbar keeps its current icon.
     */
    private fun updateToolbarIcon(toolbar: Toolbar, arguments: Bundle?) {
        if (arguments?.getBoolean(getString(R.string.set_home_icon), false) == true) {
            toolbar.setNavigationIcon(R.drawable.ic_download)
        }
    }

    /**
     * Returning true marks the item as handled; unknown ids return false.
     */
    private fun handleDrawerItem(drawerLayout: DrawerLayout, menuItem: MenuItem): Boolean {
        // Close the navigation drawer when an item is selected
        menuItem.isChecked = true
        drawerLayout.closeDrawers()

        return when (menuItem.itemId) {
            R.id.nav_home -> {
                // Skips navigating to home when already there, which would otherwise push a
                // duplicate entry.
                if (navController.currentDestination?.id == R.id.nav_home) {
                    logger().debug("No navigation required, already at home.")
                } else {
                    navController.navigate(R.id.nav_home)
                }
                true
            }

            R.id.nav_setting -> {
                navController.navigate(R.id.nav_setting)
                true
            }

            R.id.nav_about -> {
                showVersionDialog()
                true
            }

            else -> false
        }
    }

    private fun showVersionDialog() {
        // Reads versionName for the about dialog through PackageInfos.get with flags 0.
        val packageInfo = PackageInfos.get(packageManager, packageName, 0)
        val dlg =
            AlertDialog.Builder(this)
                .setTitle("TalroVex Android Client")
                .setMessage("Version: ${packageInfo.versionName}")
                .setPositiveButton("Ok") { di, i ->
                    onVersionDialogOk(di, i)
                }.create()
        dlg.show()
    }

    private fun onVersionDialogOk(dialog: DialogInterface, which: Int) {

    }

    /**
     * On the submit-request screen, up sends the whole task to the background instead of
     * navigating.
     */
    override fun onSupportNavigateUp(): Boolean {
        return if (navController.currentDestination?.id != R.id.nav_submit_request) {
            navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
        } else {
            // No further going back
            moveTaskToBack(true)
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logger().debug { "onCreate" }
        super.onCreate(savedInstanceState)

        // The view must be bound before its root is set as content, and the content must be set
        // before navigation setup resolves the nav host.
        mainMvcView.bind(null)

        setContentView(this.mainMvcView.root)

        // Set the toolbar as the support action bar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)

        setupNavigation(toolbar)

        subscribeForQueueList()
        subscribeForLockdownIntent()

        // The value is held by the state flow, so it is processed once the collector starts under
        // STARTED.
        processIntent(this.intent, true)
    }

    override fun onNewIntent(newIntent: Intent) {
        logger().debug { "onNewIntent" }
        super.onNewIntent(newIntent)
        // New intents never clear recents, so no finish watcher is started for them.
        processIntent(newIntent, false)
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, falling back to the unknown string when the context has no
        // label.
        mainMvcView.setUserName(
            talrovexAppContext.getUserLabel(this)
                ?: getString(R.string.unknown)
        )
    }

    private fun subscribeForLockdownIntent() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                lockdownIntents.filterNotNull()
                    .collect {
                        processLockdownIntent(it.first, it.second)
                        // Clears the value only if it is still the pair just handled; an intent
                        // that arrived during processing stays and is collected next.
                        lockdownIntents.compareAndSet(it, null)
                    }
            }
        }
    }

    private fun subscribeForQueueList() {
        lifecycleScope.launch {
            // The queue flow is collected only while resumed and is resubscribed on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                talrovexAppContext.queueFlow.collect { queueList ->
                    updateQueue(queueList)
                }
            }
        }
    }
}
