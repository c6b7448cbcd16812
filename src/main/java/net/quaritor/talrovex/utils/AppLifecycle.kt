package net.quaritor.talrovex.utils

import net.quaritor.talrovex.TalroVexApplication

/**
 * The application's first step: hands the application to the holders typed to it that nothing
 * else fills (AppHelper's notifications, strings and version lookups read it).
 */
object AppLifecycle {
    fun startAll(application: TalroVexApplication) {
        AppHelper.appContext = application
    }
}
