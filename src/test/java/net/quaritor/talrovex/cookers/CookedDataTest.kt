package net.quaritor.talrovex.cookers

import app.binary.BinaryBuffer
import app.telemetry.CookedDataMessage
import app.telmetia.AppUsageRecord
import app.telmetia.BatteryRaw
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.TimeRange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import talrovex.datastore.dao.RawEntityInsertAdapter
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class CookedDataTest {
  // Room refuses the main thread, as the app's own callers never use it.
  private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

  private val hour = TimeRange(3_600_000L, 7_200_000L)

  @Before
  fun open() {
    AppContextHolder.context = RuntimeEnvironment.getApplication()
    TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
  }

  @After
  fun close() = TalroVexRoomDatabase.getInstance().close()

  private fun battery(time: Long, level: Int, temperature: Int = 300) =
    BatteryRaw(time, level, 2, temperature, 0, 3, 0L, 0, true)

  @Test
  fun batteryRowsOfAnHourAreCookedIntoOneDeviceRecordAndSent() {
    val message = offMain {
      val insert = TalroVexRoomDatabase.getInstance().batteryDao().insertAdapter as RawEntityInsertAdapter
      insert.insert(battery(3_600_000L, 50))
      insert.insert(battery(4_800_000L, 52, temperature = 460))
      insert.insert(battery(6_000_000L, 55))
      insert.insert(battery(7_200_000L, 10)) // next hour
      CookedDataMessage().also {
        it.startTime = hour.start
        it.endTime = hour.end
        runBlocking { DeviceDataCooker(null, 45).cookData(hour, false, it) }
      }
    }

    val record = message.deviceDataList.single() as DeviceDataCooker.DeviceData
    assertEquals(3_600_000L, record.time)
    assertEquals(53, record.level) // mean 52.3, rounded up
    assertEquals(1, record.temperature) // 46.0 degrees is above the 45 degree limit

    val body = BinaryBuffer()
    message.serializeBody(body)
    body.setPosition(0)
    assertEquals(message.version.toByte(), body.readByte())
    body.readLong(); body.readString(); body.readString(); body.skip(2); body.readLength() // to the window
    assertEquals(3_600_000L, body.readLong())
    assertEquals(7_200_000L, body.readLong())
    body.readString()
    assertEquals(1, body.readLength()) // one device record
    assertEquals(3_600_000L, body.readLong())
    body.skip(2); body.readByte(); body.skip(4) // to the level
    assertEquals(53.toByte(), body.readByte())
  }

  @Test
  fun roamingSummaryCountsOnlyTheRoamingBucketsOfMobileData() {
    val message = offMain {
      val insert = TalroVexRoomDatabase.getInstance().appDataUsageDao().insertAdapter
      // mobile (type 0) buckets of one app: home network (roaming 1) and roaming (2)
      insert.insert(AppUsageRecord(3_600_000L, 0, "com.example.app", 0, 7_200_000L, 1000L, 100L, 1))
      insert.insert(AppUsageRecord(3_600_000L, 0, "com.example.app", 0, 7_200_000L, 300L, 30L, 2))
      CookedDataMessage().also { runBlocking { AppDataCooker().cook(hour, false, it) } }
    }

    val roaming = message.appDataList.single { it.packageName == "roaming" }
    assertEquals(300L, roaming.download)
    assertEquals(30L, roaming.upload)
  }

  @Test
  fun webAppHostWildcardRuleMatchesOnlySubdomains() {
    // the check the cook job makes for each stored visit and error against each rule
    val cooker = SurfAppCooker()
    assertEquals(true, cooker.urlMatches("https://www.example.com", "*.example.com"))
    assertEquals(false, cooker.urlMatches("https://fooexample.com", "*.example.com"))
  }

  @Test
  fun serverAckIsReadWithItsAppVersion() {
    val ack = BinaryBuffer()
    ack.writeByte(1)
    ack.writeInt(2)
    ack.writeString("serial-1")
    ack.writeString("")
    ack.writeInt(0)
    ack.setPosition(0)

    val reply = CookedDataMessage()
    assertEquals(true, reply.deserializeBody(ack))
    assertEquals(2, reply.appVersion) // the value the controller commits a cook on
    assertEquals("serial-1", reply.serialNumber)
  }
}
