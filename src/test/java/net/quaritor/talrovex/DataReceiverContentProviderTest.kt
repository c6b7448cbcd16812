package net.quaritor.talrovex

import android.content.ContentValues
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataReceiverContentProviderTest {
  private val resolver = RuntimeEnvironment.getApplication().contentResolver

  @Test
  fun insertReachesTheListenerOfItsPath() {
    val received = mutableListOf<ContentValues?>()
    DataReceiverContentProvider.register("/p12", object : DataReceiverContentProvider.Listener {
      override fun onDataReceived(data: ContentValues?) { received += data }
    })
    val values = ContentValues().apply { put("level", 42) }
    resolver.insert(Uri.parse("content://net.quaritor.talrovex.data_receiver/p12"), values)
    assertEquals(42, received.single()!!.getAsInteger("level"))

    DataReceiverContentProvider.unregister("/p12")
    assertNull(resolver.insert(Uri.parse("content://net.quaritor.talrovex.data_receiver/p12"), values))
    assertEquals(1, received.size)
  }
}
