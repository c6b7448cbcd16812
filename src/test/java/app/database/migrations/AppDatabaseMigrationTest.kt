package app.database.migrations

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseMigrationTest {
  private fun openAt(version: Int, create: String) = FrameworkSQLiteOpenHelperFactory().create(
    SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
      .name("migration-test.db")
      .callback(object : SupportSQLiteOpenHelper.Callback(version) {
        override fun onCreate(db: androidx.sqlite.db.SupportSQLiteDatabase) = db.execSQL(create)
        override fun onUpgrade(db: androidx.sqlite.db.SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
      }).build()
  ).writableDatabase

  @Test
  fun surfAppMappingStepKeepsRowsAndMovesCollectToSend() {
    val db = openAt(56, "CREATE TABLE `SurfAppMapping` (`WebAppId` TEXT NOT NULL, `Config` TEXT NOT NULL, `Collect` INTEGER NOT NULL, PRIMARY KEY(`WebAppId`))")
    db.execSQL("INSERT INTO SurfAppMapping VALUES (?, ?, ?)", arrayOf<Any>("portal", "{}", 1))

    val step = AppDatabaseMigration(15)
    assertEquals(56, step.startVersion)
    step.migrate(db)

    db.query("SELECT WebAppId, Config, Send FROM SurfAppMapping").use {
      assertEquals(1, it.count)
      it.moveToFirst()
      assertEquals("portal", it.getString(0))
      assertEquals("{}", it.getString(1))
      assertEquals(1, it.getInt(2))
    }
  }
}
