package prefs

import app.settings.store.AgentSettings
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmojiStringHolderTest {
    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    @Test
    fun aSettingWrittenOnTheMainThreadIsStored() {
        // The service's onCreate and the command receiver write settings on the main thread.
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())

        AgentSettings.INSTANCE.setWasStartedBefore(true)
        AgentSettings.INSTANCE.setServerList(null)

        assertEquals(true, AgentSettings.INSTANCE.wasStartedBefore)
        assertEquals(null, AgentSettings.INSTANCE.serverList)
    }
}
