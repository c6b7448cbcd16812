package net.quaritor.talrovex.utils

import android.app.Application

/**
 * The application context, set by TalroVexApplication.onCreate. The program writes it under
 * several class names (AppContextHolder.context, MiscUtils.context, FileStreams.context); those
 * classes extend this one, so every name reaches the one static field here, and
 * TalroVexUtils.applicationContext and AppGlobals.applicationContext read it back.
 */
open class AppContextHolder {
    companion object {
        lateinit var context: Application
    }
}
