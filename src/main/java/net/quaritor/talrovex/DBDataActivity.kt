/*
 * Shows the rows of a chosen database table in a searchable grid. The dropdown offers the keys of
 * tables, and a pick stores the name in selection and calls load. load starts a TableDataLoader on
 * Dispatchers.Default inside lifecycleScope and passes it the activity itself. selectedColumns,
 * rows and searchText are Compose state, so SimpleTable recomposes whenever any of them is
 * reassigned. A SHOW_TABLE_NAME intent extra can start a load before the UI is installed.
 */
package net.quaritor.talrovex

import R.o_2
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import app.adminmode.LoadState
import app.adminmode.TableDataLoader
import app.ui.lazy.SharingUi
import core.ServiceContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.ContentScaffold
import theme.setupEdgeToEdge

class DBDataActivity : ComponentActivity() {
    /**
     * Only the keys are read here. mapOf keeps insertion order, so the dropdown lists the tables
     * in the order written.
     */
    val tables: Map<String, List<String>> = mapOf(
        Pair("AppDataUsageRaw", listOf("timeStart", "timeEnd")),
        Pair("ApplicationWhiteList", emptyList<String>()),
        Pair("AppPrefs", emptyList<String>()),
        Pair("BatteryRaw", listOf("time")),
        Pair("CellularSignalRaw", listOf("time")),
        Pair("EthernetSignalRaw", listOf("time")),
        Pair("ForegroundApplicationRaw", listOf("time")),
        Pair("InstalledPackageRaw", emptyList<String>()),
        Pair("LocationRaw", listOf("time")),
        Pair("MabsBatteryRaw", listOf("time")),
        Pair("MonitorData", listOf("time")),
        Pair("PackageInstallStatusRaw", listOf("time")),
        Pair("PackageStorageUseRaw", listOf("time")),
        Pair("RebootData", listOf("time")),
        Pair("SmartBatteryRaw", listOf("time")),
        Pair("SmartBatteryDebugConfigRaw", listOf("time")),
        Pair("StorageUsageRaw", listOf("time")),
        Pair("SurfAppException", listOf("WebAppId")),
        Pair("SurfAppVisitRaw", listOf("startVisitTime")),
        Pair("SurfAppErrorRaw", listOf("time")),
        Pair("TetheringStatusRaw", listOf("time")),
        Pair("VpnStatusRaw", listOf("time")),
        Pair("WifiNetworkDef", emptyList<String>()),
        Pair("WifiSignalRaw", listOf("time")),
        Pair("TalroVexConfigurations", listOf("time"))
    )

    /**
     * Starts from ServiceContext.SELECTION. The dropdown callback replaces it, but a load started
     * from the intent extra leaves it unchanged.
     */
    var selection by mutableStateOf(ServiceContext.SELECTION)
    var searchText by mutableStateOf("")
    var selectedColumns by mutableStateOf<Array<String>>(emptyArray())
    /**
     * Each inner array is one row. Recomposition follows reassignment of the whole array, not
     * changes to its elements in place.
     */
    var rows by mutableStateOf<Array<Array<String>>>(emptyArray())
    /** Written by TableDataLoader: where the last load stands. */
    @JvmField val loadState = mutableStateOf<LoadState?>(null)

    @Composable
    fun ContentScope() {
        ContentScaffold(
            content = {
                SharingUi.ExposedDropdownMenuBox(
                    { selection = it; load(it) },
                    tables.keys.toList(), o_2.of(currentComposer), 0
                )

                SearchTextField(
                    searchText = searchText,
                    updateSearchTextState = {
                        searchText = it
                    },
                )

                SimpleTable(
                    columns = selectedColumns,
                    rows = rows,
                    searchText = searchText
                )
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val showTableName = intent.getStringExtra("SHOW_TABLE_NAME")
        // Without the extra nothing loads, and the grid stays empty until the user picks a table.
        showTableName?.let { load(it) }
        setupEdgeToEdge { ContentScope() }
    }

    @Suppress("UNCHECKED_CAST")
    fun load(tableName: String) {
        // Each call launches a new coroutine and does not cancel an earlier one. Two quick picks
        // therefore run two loaders at once, and lifecycleScope cancels both when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Default, block = TableDataLoader(this, tableName, null) as suspend CoroutineScope.() -> Unit)
    }
}
