package net.quaritor.talrovex.controllers

import android.content.Context
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.mux.AppExceptions
import net.quaritor.talrovex.messenger.handlers.mux.ConfigSyncMessageSend
import net.quaritor.talrovex.messenger.handlers.mux.ConfigValues
import net.quaritor.talrovex.messenger.handlers.mux.LiveViewWindow
import net.quaritor.talrovex.messenger.handlers.mux.RatedCapacity
import net.quaritor.talrovex.messenger.handlers.mux.SharedTopics
import net.quaritor.talrovex.messenger.msg.CookedDataMsg
import unnamed.BaseMsg
import unnamed.CommMuxClient
import unnamed.CommMuxMsg
import unnamed.ConfigDao
import unnamed.ConfigEntry
import unnamed.ConfigSyncItem
import unnamed.ConnectionStatus
import unnamed.CookedDataMapper
import unnamed.CookerScheduler
import unnamed.LocalStore
import unnamed.PreferenceStore
import unnamed.Topic

class TalroVexController {

    /**
     * Check-in and reschedule happen only on failure. A successful result does nothing.
     */
    class ResultHandler(private val controller: TalroVexController) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            if (!success) {
                controller.checkInAndReschedule()
            }
        }
    }

    object ContextStringReaderA : (Context) -> String {
        override fun invoke(ctx: Context): String {
            return LocalStore.getDeviceId(ctx)
        }
    }

    object NoOpBooleanConsumer : (Boolean) -> Unit {
        override fun invoke(x: Boolean) {
            // no-op
        }
    }

    object ContextStringReaderB : (Context) -> String {
        override fun invoke(context: Context): String {
            return LocalStore.getDeviceLabel(context)
        }
    }

    object SharedTopicsParser : (ConfigEntry) -> List<SharedTopics>? {
        override fun invoke(entry: ConfigEntry): List<SharedTopics>? {
            // Malformed JSON gives null instead of throwing, so callers must handle a null list.
            return try {
                com.google.gson.Gson().fromJson<List<SharedTopics>?>(entry.value, object :
                    com.google.gson.reflect.TypeToken<List<SharedTopics>?>() {}.type)
            } catch (e: Exception) {
                null
            }
        }
    }

    object TopicListExtractor : (SharedTopics) -> List<Topic> {
        override fun invoke(st: SharedTopics): List<Topic> {
            return st.topicList
        }
    }

    inner class ConfigSyncCollector(private val controller: TalroVexController) : FlowCollector<List<ConfigSyncItem>> {
        override suspend fun emit(value: List<ConfigSyncItem>) {
            controller.logger.info("onSyncConfigMessage()")
            val store = TalroVexRoomDatabase.getInstance(controller.context).configDao()
            // Actions other than "rm" and "add" are ignored.
            value.forEach { msg ->
                when (msg.action) {
                    "rm" -> store.deleteConfig(msg.key)
                    "add" -> store.insertConfig(ConfigEntry(msg.key, System.currentTimeMillis(), msg.value, msg.type))
                }
            }
            // The key list is read after the deletes and inserts above, so the reply reflects this
            // sync.
            val result = CommMuxClient.send(
                CommMuxMsg().apply {
                    setType(3)
                    setPayload(
                        LocalStore.toJson(
                            ConfigSyncMessageSend(
                                LocalStore.getDeviceId(controller.context),
                                TalroVexRoomDatabase.getInstance(controller.context).configDao().getConfigKeys(),
                                emptyList(),
                            )
                        )
                    )
                    pack()
                }
            )
            // A failed send is only logged, and rescheduling still happens below.
            if (!result) {
                controller.logger.warn("Failed to send CommMuxMsg")
            }
            controller.checkInAndReschedule()
        }
    }

    inner class ConnectionStatusCollector(private val controller: TalroVexController) : FlowCollector<ConnectionStatus> {
        override suspend fun emit(status: ConnectionStatus) {
            controller.logger.info("Connection status changed : " +
                status)
            val lastRun = controller.preferences.getLong("lastCookerRun", 0L)
            // With lastRun = 1000, cookersPeriod = 600, cookedMsgSendDelay = 60 and
            // slowCollectorsPeriod = 300, the cooker may run only when now is between 1660 and
            // 1900. If no lastCookerRun is stored, the default of 0 puts this window near the
            // epoch, so the cooker does not run here.
            val latestRun = lastRun + controller.cookersPeriod + controller.slowCollectorsPeriod
            val earliestRun = lastRun + controller.cookersPeriod + controller.cookedMsgSendDelay
            if (status.isConnected && status.isRegistered) {
                if (controller.running) {
                    val now = System.currentTimeMillis()
                    // Run the cooker only when the current time falls inside the window after the last run
                    if (earliestRun <= now && now <= latestRun) {
                        // The cooker task and the watchlist notices run one after the other on a
                        // new thread, so emit returns without waiting for them.
                        val executor = Executors.newSingleThreadExecutor()
                        executor.execute {
                            controller.runCookerTask(true, true)
                            controller.sendWatchlistNotices(CookerScheduler.scheduleNext(controller.cookedMsgSendDelay))
                        }
                    }
                }
                // onConnected runs on every connected-and-registered status, even when not running
                // or outside the window.
                controller.onConnected()
            }
            // The status is broadcast on every change, including disconnects.
            controller.broadcastStatusTask()
        }
    }

    inner class CookedDataCollector(private val controller: TalroVexController) : FlowCollector<BaseMsg> {
        override suspend fun emit(message: BaseMsg) {
            // Expects only CookedDataMsg instances, such as the type-240 items passed by
            // CookedDataFlow. Any other BaseMsg throws ClassCastException.
            val cookedDataMsg = message as CookedDataMsg
            PreferenceStore(controller.context).putInt("cookResult", cookedDataMsg.cookResult)
            PreferenceStore(controller.context).putString("cookConfigId", cookedDataMsg.cookConfigId)
            PreferenceStore(controller.context).putString("cookConfig", cookedDataMsg.cookConfig)
            // The cook result and config are stored in preferences before the cooked data is
            // saved.
            LocalStore.saveCookedData(listOf(CookedDataMapper.convert(cookedDataMsg.cookedData)), controller.context)
        }
    }

    class CookedDataFlow(private val delegate: kotlinx.coroutines.flow.Flow<BaseMsg>) : kotlinx.coroutines.flow.Flow<BaseMsg> {
        /**
         * The filter is applied on each collect, so every collector sees only type-240 messages
         * from the delegate.
         */
        override suspend fun collect(collector: FlowCollector<BaseMsg>) {
            // 240 is the cooked data message type
            delegate.filter { item -> item.type == 240 }.collect(collector)
        }
    }

    /**
     * These TypeToken subclasses keep the generic list type at runtime for Gson, since erasure
     * would otherwise lose the element type.
     */
    class RatedCapacityListType : com.google.gson.reflect.TypeToken<List<RatedCapacity>>()
    class ConfigValuesListType : com.google.gson.reflect.TypeToken<List<ConfigValues>>()
    class AppExceptionsListType : com.google.gson.reflect.TypeToken<List<AppExceptions>>()
    class ConfigValuesListTypeB : com.google.gson.reflect.TypeToken<List<ConfigValues>>()

    class WindowSizeReader {
        class LiveViewWindowListType : com.google.gson.reflect.TypeToken<List<LiveViewWindow>>()
    }

    companion object {
        /**
         * Each fetcher blocks the calling thread until the DAO query returns.
         */
        private fun SabhaConfigSupplier(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("sabha")
            }
        }

        private fun SharedConfigFetcher(dataStore: ConfigDao): List<ConfigEntry> {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfigs("shrTopic")
            }
        }

        private fun TelmeTiaFetcher(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("modelCfg")
            }
        }

        private fun CookerConfigFetcher(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("cookCfg")
            }
        }

        private fun ExceptionConfigFetcher(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("sysBILst")
            }
        }

        private fun LiveViewConfigFetcher(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("lvCfg")
            }
        }
    }
}
