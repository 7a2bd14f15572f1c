/*
 * Checks database schema upgrades in two ways. The first test writes a version-one database file
 * from a SQL resource plus sample rows, lets Room open it with the registered upgrade steps, and
 * reads it back through the DAOs at version 52. The other tests apply single migration classes by
 * hand to a bare in-memory SQLite opened through openBare. This tests each class alone, without
 * Room's version bookkeeping.
 */
package com.dorvobex.purplesdk.sdkdatabase

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.database.migrations.CategoryContentUIdMigration
import app.database.migrations.CloudMediaFavouriteTableMigration
import app.database.migrations.LiveChannelCountryMigration
import app.database.migrations.Migration30To31
import app.database.migrations.Migration35To36
import app.database.migrations.Migration40To41
import com.dorvobex.purplesdk.sdknums.PSLoginType
import com.dorvobex.purplesdk.sdknums.PSStreamType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PSDatabaseMigrationTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Spread into addMigrations below. When Room opens the version-one file, it needs registered
     * steps that reach version 52, otherwise the open fails instead of upgrading.
     */
    private val migrations = arrayOf(
        PSDatabase.q, PSDatabase.r, PSDatabase.s, PSDatabase.t, PSDatabase.u, PSDatabase.v, PSDatabase.w,
        PSDatabase.x, PSDatabase.y, PSDatabase.z, PSDatabase.A, PSDatabase.B, PSDatabase.C, PSDatabase.D,
        PSDatabase.E, PSDatabase.F, PSDatabase.G, PSDatabase.H, PSDatabase.I, PSDatabase.J, PSDatabase.K,
        PSDatabase.L, PSDatabase.M, PSDatabase.N, PSDatabase.O, PSDatabase.P, PSDatabase.Q, PSDatabase.R,
        PSDatabase.S, PSDatabase.T, PSDatabase.U, PSDatabase.V, PSDatabase.W, PSDatabase.X, PSDatabase.Y,
        PSDatabase.Z, PSDatabase.a0, PSDatabase.b0, PSDatabase.c0, PSDatabase.d0, PSDatabase.e0, PSDatabase.f0,
        PSDatabase.g0, PSDatabase.h0, PSDatabase.i0, PSDatabase.j0, PSDatabase.k0, PSDatabase.l0, PSDatabase.m0,
        PSDatabase.n0, PSDatabase.o0
    )

    @Test
    fun aVersionOneDatabaseIsMigratedTo52AndKeepsItsPlaylist() {
        // The name must match the one given to Room.databaseBuilder, so that Room opens this
        // prepared file and does not create a new one.
        val file = context.getDatabasePath("HS_PurpleSDK_Database")
        file.parentFile!!.mkdirs()
        // Written with the plain framework API so that no Room schema check runs on the old file;
        // use closes it before Room opens it.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            schemaV1().forEach { old.execSQL(it) }
            old.execSQL(
                "INSERT INTO ConnectionInfoModel (uid, playlistName, domainUrl, username, password, loginType, playlistType," +
                    " type, online, expireDate, lastLogin, defaultLoginProfile, mainProfile, subProfile, parentProfileId," +
                    " defaultSubLoginProfile, lastSubProfileLogin) VALUES (1, 'Home', 'http://127.0.0.1:8080', 'demo', 'secret'," +
                    " 'XSTREAM', 'XSTREAM', 'PORTAL', 1, -1, 1, 1, 1, 0, 1, 0, 0)"
            )
            for ((uid, stream) in listOf(1 to "101", 2 to "102")) {
                old.execSQL(
                    "INSERT INTO LiveChannelModel (uid, connectionId, category_id, category_name, channel_count_per_group," +
                        " default_category_index, num, name, stream_id, is_adult, parental_control, favourite, set_as_default," +
                        " archive, channel_archive) VALUES (?, 1, '1', 'News', 0, 0, ?, ?, ?, 0, 0, 0, 0, 0, 0)",
                    arrayOf<Any>(uid, uid, "Channel $stream", stream)
                )
            }
            // This history row is expected to be gone after the upgrade; see the history assertion
            // below.
            old.execSQL(
                "INSERT INTO HistoryModel (connectionId, stream_type, stream_id, last_watch_at) VALUES (1, 'LIVE', '101', '1000')"
            )
            // the same programme twice, then another one
            for ((uid, start) in listOf(1 to 1_000L, 2 to 1_000L, 3 to 2_000L)) {
                // Rows 1 and 2 share the channel and start time 1000, and row 3 starts at 2000;
                // the upgrade is expected to keep only one row of the shared slot.
                old.execSQL(
                    "INSERT INTO EPGModelDescription (uid, connectionId, epg_channel_id, programme_date, start_time, end_time," +
                        " programme_title) VALUES (?, 1, 'news.one', '2024-01-01', ?, ?, ?)",
                    arrayOf<Any>(uid, start, start + 1_000, "Programme $uid")
                )
            }
            old.execSQL("INSERT INTO XstreamUserInfoModel (connectionId, username, account_status) VALUES (1, 'demo', 'Active')")
            // Version 1 is what makes Room run the upgrade path from 1 when it opens the file.
            old.version = 1
        }

        // No destructive fallback is configured, so a missing step fails the open rather than
        // wiping the rows checked below.
        val db = Room.databaseBuilder(context, PSDatabase::class.java, "HS_PurpleSDK_Database")
            .addMigrations(*migrations)
            .build()
        try {
            // Room opens and upgrades the file on first access, so the migrations run at the first
            // DAO call inside this block.
            runBlocking {
                val connection = db.connectionDao().getConnectionById(1)!!
                assertEquals("Home", connection.playlistName)
                assertEquals(PSLoginType.XSTREAM, connection.loginType)
                // Columns that later versions added come back with their defaults, such as dnsId
                // -1 and lastLoginDate 0.
                assertEquals(-1, connection.dnsId)
                assertEquals("", connection.liveDns)
                assertEquals(0L, connection.lastLoginDate)
                // Both channels were inserted with channel_count_per_group 0, yet News reads back
                // with 2, so the count reflects the two rows and not the stored column.
                assertEquals(
                    listOf("News" to 2),
                    db.liveChannelDao().getCategories(1, false).map { it.category_name to it.channel_count_per_group }
                )
                // 5 to 6 rebuilt the history table without its rows
                assertTrue(db.historyDao().getLastPlayedList(1, PSStreamType.LIVE, 50).isEmpty())
                // Of uids 1 and 2, which share start 1000, only 1 survives, and 3 follows, so the
                // first row of a duplicated slot is kept.
                assertEquals(listOf(1L, 3L), db.epgDao().getProgrammes(1, "news.one", 0).map { it.uid })
                assertEquals(-1, db.xstreamUserInfoDao().getXstreamUserInfo()!!.dnsId)
            }
            // Read after the DAO calls, once Room has opened and upgraded the file.
            assertEquals(52, db.openHelper.readableDatabase.version)
        } finally {
            db.close()
        }
    }

    @Test
    fun rebuildingCategoryContentClearsEmptyCategoryIdsAndCategoryUIds() {
        // The earlier migrations run in this order to give CategoryContentModel the layout
        // Migration40To41 works on. The two inserted rows have a blank and a non-blank
        // category_id, both with profileUId 4 and categoryUId 7.
        openBare().use { helper ->
            val db = helper.writableDatabase
            CloudMediaFavouriteTableMigration().migrate(db)
            Migration30To31().migrate(db)
            Migration35To36().migrate(db)
            CategoryContentUIdMigration().migrate(db)
            db.execSQL(
                "INSERT INTO CategoryContentModel (uid, connectionId, category_id, content_id, content_type, profileUId," +
                    " categoryUId) VALUES (1, 1, '', '301', 'movie', 4, 7), (2, 1, 'abc', '302', 'movie', 4, 7)"
            )

            Migration40To41().migrate(db)

            db.query("SELECT uid, category_id, profileUId, categoryUId FROM CategoryContentModel ORDER BY uid").use {
                // Row 1's blank category_id is now NULL, its profileUId 4 is kept, and categoryUId
                // 7 is reset to 0; row 2 keeps abc but its categoryUId is also 0.
                it.moveToFirst()
                assertTrue(it.isNull(1))
                assertEquals(4, it.getInt(2))
                assertEquals(0, it.getInt(3))
                it.moveToNext()
                assertEquals("abc", it.getString(1))
                assertEquals(0, it.getInt(3))
            }
            // category_id may now be NULL
            db.execSQL("INSERT INTO CategoryContentModel (connectionId, content_id, content_type) VALUES (1, '303', 'movie')")
        }
    }

    @Test
    fun theCountryCodeMigrationAddsTheColumnOnlyWhereItIsMissing() {
        openBare().use { helper ->
            val db = helper.writableDatabase
            // First case: the column already exists, so the migration must leave the two columns
            // and the stored DE value in place rather than fail on a duplicate column.
            db.execSQL("CREATE TABLE LiveChannelModel (uid INTEGER PRIMARY KEY, countryCode TEXT)")
            db.execSQL("INSERT INTO LiveChannelModel (uid, countryCode) VALUES (1, 'DE')")
            LiveChannelCountryMigration().migrate(db)
            db.query("SELECT * FROM LiveChannelModel").use {
                it.moveToFirst()
                assertEquals(2, it.columnCount)
                assertEquals("DE", it.getString(1))
            }

            // Second case: the table is recreated without the column, and the migration appends
            // countryCode after uid.
            db.execSQL("DROP TABLE LiveChannelModel")
            db.execSQL("CREATE TABLE LiveChannelModel (uid INTEGER PRIMARY KEY)")
            LiveChannelCountryMigration().migrate(db)
            db.query("SELECT * FROM LiveChannelModel").use { assertEquals(listOf("uid", "countryCode"), it.columnNames.toList()) }
        }
    }

    /**
     * A null name makes the helper open an in-memory database, and the empty callbacks mean it
     * holds only the tables each test creates.
     */
    private fun openBare(): SupportSQLiteOpenHelper = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context)
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            })
            .build()
    )

    /**
     * Reads the resource line by line, so each statement must fit on one line; it drops blank
     * lines and lines starting with --, and cuts the trailing semicolon before execSQL.
     */
    private fun schemaV1(): List<String> =
        javaClass.getResourceAsStream("/db/ps-database-v1.sql")!!.bufferedReader().readLines()
            .filter { it.isNotBlank() && !it.startsWith("--") }
            .map { it.trimEnd(';') }
}
