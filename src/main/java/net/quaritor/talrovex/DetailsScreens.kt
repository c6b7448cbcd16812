package net.quaritor.talrovex

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.liveview.CheckInHelper
import app.ui.lazy.SharingUi
import net.quaritor.talrovex.controllers.LiveViewController
import net.quaritor.talrovex.controllers.LiveViewController.LiveViewSessionData
import net.quaritor.talrovex.controllers.WatchListController
import net.quaritor.talrovex.controllers.WatchListController.WatchListSessionData
import net.quaritor.talrovex.messenger.handlers.AnalysisProfileUi
import net.quaritor.talrovex.utils.DateUtils

/*
 * The three detail screens the main screen's chevrons open (the first commit's
 * TalroVexSurfaceContent, indexes 0, 2 and 3): the icon and title, the teal bar, and a table of
 * the data, with the empty-table text while there is none. Previews show sample rows.
 */

/**
 * The LiveView sessions: name, id, status, start time and the three topic counts. A session
 * outside its fence (and not paused) adds the note under the table.
 */
@Composable
fun LiveViewDetailsScreen() {
    val sessions = if (LocalInspectionMode.current) {
        arrayOf(LiveViewSessionData("name", 1, false, false, System.currentTimeMillis(), 1, 2, 3))
    } else {
        LiveViewController.sessionsFlow.collectAsState().value
    }
    val live = stringResource(R.string.liveview_status_live)
    val outsideFence = stringResource(R.string.liveview_status_outside_fence)
    val paused = stringResource(R.string.liveview_status_paused)
    val rows = sessions.map {
        // Paused wins over outside-fence.
        val status = if (it.paused) paused else if (it.outsideFence) outsideFence else live
        // 14:05 shows as 2:05 PM.
        arrayOf(
            it.name, it.id.toString(), status, DateUtils.formatDate(it.startTime, "h:mm a"),
            it.standardTopicsCount.toString(), it.customTopicsCount.toString(), it.sharedTopicsCount.toString()
        )
    }.toTypedArray()
    DetailsHeader(R.drawable.ic_live_view, R.string.liveview_title)
    DetailsTable(
        arrayOf(
            stringResource(R.string.liveview_column_name), stringResource(R.string.liveview_column_id),
            stringResource(R.string.liveview_column_status), stringResource(R.string.liveview_column_start),
            stringResource(R.string.liveview_column_standard), stringResource(R.string.liveview_column_custom),
            stringResource(R.string.liveview_column_shared)
        ),
        rows, R.string.liveview_empty
    )
    if (sessions.any { !it.paused && it.outsideFence }) {
        Text(
            stringResource(R.string.liveview_outside_fence_note),
            Modifier.padding(start = 16.dp, top = 24.dp, bottom = 8.dp),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * The profiles CheckInHelper applied: name and dashboards, each dashboard entry through
 * [dashboardLabel].
 */
@Composable
fun ProfileDetailsScreen() {
    val labels = mapOf(
        "Standard" to stringResource(R.string.profile_topic_standard),
        "Battery" to stringResource(R.string.profile_topic_battery),
        "Storage" to stringResource(R.string.profile_topic_storage),
        "Security" to stringResource(R.string.profile_topic_security),
        "Location" to stringResource(R.string.profile_topic_location),
        "App Data" to stringResource(R.string.profile_topic_app_data),
        "Wi-Fi" to stringResource(R.string.profile_topic_wifi),
        "Sharing" to stringResource(R.string.profile_topic_sharing),
    )
    val profiles = if (LocalInspectionMode.current) {
        listOf(AnalysisProfileUi("Long name", "App Data, Battery, Wi-Fi", "OI"))
    } else {
        // Read so the table recomposes when the profiles are refreshed.
        CheckInHelper.pollDelayState.collectAsState().value
        CheckInHelper.profileEntries.toList()
    }
    val rows = profiles.map { profile ->
        arrayOf(profile.name, profile.dashboards.split(",").joinToString(", ") { dashboardLabel(it, labels) })
    }.toTypedArray()
    DetailsHeader(R.drawable.ic_profile, R.string.profile_title)
    DetailsTable(
        arrayOf(stringResource(R.string.profile_column_name), stringResource(R.string.profile_column_dashboards)),
        rows, R.string.profile_empty
    )
}

/**
 * One entry of a profile's dashboards text: the dashboard topic it names by its English name (as
 * in the first commit's sample profile "App Data, Battery, Wi-Fi") in the device's language, else
 * the entry as it stands (the labels CheckInHelper writes are localized already), without the
 * space the split leaves.
 */
fun dashboardLabel(entry: String, labels: Map<String, String>): String =
    entry.trim().let { labels[it] ?: it }

/**
 * The watch lists WatchListController runs: name, id, topic count and combined topic count.
 */
@Composable
fun WatchListDetailsScreen() {
    val watchLists = if (LocalInspectionMode.current) {
        arrayOf(WatchListSessionData("TalroVex Default Watchlist", 2, 2, 2))
    } else {
        WatchListController.sessionData.collectAsState().value
    }
    val rows = watchLists.map {
        arrayOf(it.name, it.id.toString(), it.topicsCount.toString(), it.combinedTopicsCount.toString())
    }.toTypedArray()
    DetailsHeader(R.drawable.ic_watch_list, R.string.watchlist_title)
    DetailsTable(
        arrayOf(
            stringResource(R.string.watchlist_column_name), stringResource(R.string.watchlist_column_id),
            stringResource(R.string.watchlist_column_topics), stringResource(R.string.watchlist_column_combined)
        ),
        rows, R.string.watchlist_empty
    )
}

@Composable
private fun DetailsHeader(iconId: Int, titleId: Int) {
    Row(Modifier.padding(16.dp)) {
        Image(painterResource(iconId), null, Modifier.padding(start = 8.dp, end = 8.dp).size(36.dp))
        Text(stringResource(titleId), style = MaterialTheme.typography.titleLarge)
    }
    // Teal at the top fading to transparent at the bottom.
    val teal = Color(SharingUi.colorTeal.toULong())
    Spacer(
        Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp).size(250.dp, 2.dp)
            .background(Brush.verticalGradient(listOf(teal, teal.copy(alpha = 0f))))
    )
}

@Composable
private fun DetailsTable(columns: Array<String>, rows: Array<Array<String>>, emptyTextId: Int) {
    SimpleTable(columns, rows)
    if (rows.isEmpty()) {
        Text(
            stringResource(emptyTextId),
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
