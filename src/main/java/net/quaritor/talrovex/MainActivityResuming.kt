package net.quaritor.talrovex

import android.app.Activity

/**
 * What DebugActivity does once the access permission is granted: the screen is built again, so
 * every section reads its values anew (as its refresh button does).
 */
fun onMainActivityResuming(activity: Activity) = activity.recreate()
