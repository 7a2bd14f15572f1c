package com.dorvobex.purplesdk.sdkdatabase

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import app.database.migrations.CategoryCatchupMigration
import app.database.migrations.CategoryContentUIdMigration
import app.database.migrations.CategoryCountryMigration
import app.database.migrations.CategoryImageMigration
import app.database.migrations.CategoryTableMigration
import app.database.migrations.CloudMediaFavouriteTableMigration
import app.database.migrations.ConnectionDateMigration
import app.database.migrations.ConnectionUserFieldsMigration
import app.database.migrations.ContentHistoryTableMigration
import app.database.migrations.CustomCategoryTableMigration
import app.database.migrations.DownloadFailureLogMigration
import app.database.migrations.HistoryCategoryIdMigration
import app.database.migrations.LiveChannelCountryMigration
import app.database.migrations.MediaProfileTableMigration
import app.database.migrations.Migration12To13
import app.database.migrations.Migration15To16
import app.database.migrations.Migration16To17
import app.database.migrations.Migration18To19
import app.database.migrations.Migration20To21
import app.database.migrations.Migration21To22
import app.database.migrations.Migration25To26
import app.database.migrations.Migration26To27
import app.database.migrations.Migration27To28
import app.database.migrations.Migration2To3
import app.database.migrations.Migration30To31
import app.database.migrations.Migration31To32
import app.database.migrations.Migration33To34
import app.database.migrations.Migration34To35
import app.database.migrations.Migration35To36
import app.database.migrations.Migration36To37
import app.database.migrations.Migration3To4
import app.database.migrations.Migration40To41
import app.database.migrations.Migration41To42
import app.database.migrations.Migration42To43
import app.database.migrations.Migration43To44
import app.database.migrations.Migration45To46
import app.database.migrations.Migration46To47
import app.database.migrations.Migration49To50
import app.database.migrations.Migration50To51
import app.database.migrations.Migration51To52
import app.database.migrations.Migration5To6
import app.database.migrations.Migration6To7
import app.database.migrations.Migration9To10
import app.database.migrations.MyGenreTableMigration
import app.database.migrations.PurpleEnumParsers
import app.database.migrations.QueuedRequestTableMigration
import app.database.migrations.RatioPlayerTypeMigration
import app.database.migrations.RecordingScheduleTableMigration
import app.database.migrations.SubtitleTableMigration
import app.database.migrations.UserDataManageTableMigration
import app.database.migrations.UserProfileTableMigration
import app.database.migrations.VodPlayableLinkMigration
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryContentModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudMediaFavouriteModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudPurpleUserModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.CustomCategoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.DownloadingFailureLogModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.EPGModelDescription
import com.dorvobex.purplesdk.sdkmodels.entity_models.HistoryModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.LiveChannelModelForSc
import com.dorvobex.purplesdk.sdkmodels.entity_models.MediaMUserProfileModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.MyGenreModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ParentalHiddenControlModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.QueuedRequestEntity
import com.dorvobex.purplesdk.sdkmodels.entity_models.RatioInfoModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.RecordingScheduleModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.RefreshDataModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesKeywordFts
import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.SubtitleModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.UserDataManageModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.UserProfileModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodKeywordFts
import com.dorvobex.purplesdk.sdkmodels.entity_models.VodModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.XstreamUserInfoModel
import dao.ApiServiceImpl
import dao.ArchiveDaoImpl
import dao.CategoryContentDaoImpl
import dao.CategoryDao
import dao.ContentHistoryDaoImpl
import dao.CustomCategoryDaoImpl
import dao.EpgDao
import dao.FailureLogDaoImpl
import dao.FavouriteDaoImpl
import dao.HistoryDao
import dao.LiveChannelRepository
import dao.ParentalControlDaoImpl
import dao.RefreshDao
import dao.SeriesWriteDaoImpl
import dao.StreamDaoImpl
import dao.UserProfileDaoImpl
import dao.VodDaoImpl
import dao.XstreamUserInfoDao
import database.ApiServiceImpl as NowPlayingDao

/**
 * The SDK's local database, file "HS_PurpleSDK_Database" (built in app/di/DatabaseDefinition with
 * the migrations below). Schema version 52: an older file is brought up by the migrations of
 * app/database/migrations, 1 to 2 through 51 to 52, in that order ([q] first, [o0] last).
 * Several accessors hand out the same DAO under the names the SDK code uses.
 */
@Database(
    entities = [
        ConnectionInfoModel::class,
        HistoryModel::class,
        LiveChannelModel::class,
        LiveChannelModelForSc::class,
        VodModel::class,
        SeriesModel::class,
        CategoryModel::class,
        EPGModel::class,
        EPGModelDescription::class,
        XstreamUserInfoModel::class,
        RefreshDataModel::class,
        RecordingScheduleModel::class,
        CloudPurpleUserModel::class,
        MediaMUserProfileModel::class,
        CloudMediaFavouriteModel::class,
        ParentalHiddenControlModel::class,
        UserDataManageModel::class,
        SubtitleModel::class,
        RatioInfoModel::class,
        MyGenreModel::class,
        CustomCategoryModel::class,
        CategoryContentModel::class,
        ContentHistoryModel::class,
        QueuedRequestEntity::class,
        UserProfileModel::class,
        DownloadingFailureLogModel::class,
        VodKeywordFts::class,
        SeriesKeywordFts::class
    ],
    version = 52,
    exportSchema = false
)
@TypeConverters(PurpleEnumParsers::class)
abstract class PSDatabase : RoomDatabase() {

    abstract fun connectionDao(): ApiServiceImpl
    fun connectionInfoDao(): ApiServiceImpl = connectionDao()
    fun apiService(): ApiServiceImpl = connectionDao()
    val apiService: ApiServiceImpl get() = connectionDao()

    abstract fun liveChannelDao(): LiveChannelRepository
    fun liveStreamDao(): LiveChannelRepository = liveChannelDao()

    abstract fun vodDao(): VodDaoImpl
    fun movieDao(): VodDaoImpl = vodDao()
    fun vodDataSource(): VodDaoImpl = vodDao()

    abstract fun seriesDao(): SeriesWriteDaoImpl
    fun seriesWriteDao(): SeriesWriteDaoImpl = seriesDao()
    fun writeDaoProvider(): SeriesWriteDaoImpl = seriesDao()

    abstract fun categoryDao(): CategoryDao
    fun seriesCategoryDao(): CategoryDao = categoryDao()

    abstract fun refreshDao(): RefreshDao
    fun refreshDataDao(): RefreshDao = refreshDao()
    fun refreshDaoProvider(): RefreshDao = refreshDao()

    abstract fun favouriteDao(): FavouriteDaoImpl
    fun favoriteDao(): FavouriteDaoImpl = favouriteDao()
    fun favouriteSeriesDao(): FavouriteDaoImpl = favouriteDao()

    abstract fun archiveDao(): ArchiveDaoImpl
    abstract fun parentalControlDao(): ParentalControlDaoImpl

    abstract fun streamDao(): StreamDaoImpl
    fun streamQueryDao(): StreamDaoImpl = streamDao()
    fun streamDataSource(): StreamDaoImpl = streamDao()

    abstract fun xstreamUserInfoDao(): XstreamUserInfoDao
    fun userInfoSource(): XstreamUserInfoDao = xstreamUserInfoDao()

    abstract fun historyDao(): HistoryDao
    abstract fun epgDao(): EpgDao
    /** The guide's programmes as the now-playing cleanup sees them (app/vod CleanupTask). */
    abstract fun nowPlayingDao(): NowPlayingDao
    abstract fun contentHistoryDao(): ContentHistoryDaoImpl
    abstract fun userProfileDao(): UserProfileDaoImpl
    abstract fun customCategoryDao(): CustomCategoryDaoImpl
    abstract fun categoryContentDao(): CategoryContentDaoImpl
    abstract fun failureLogDao(): FailureLogDaoImpl

    /**
     * The schema migrations in version order; DatabaseDefinition registers them all, from [q]
     * (1 to 2) to [o0] (51 to 52).
     */
    companion object {
        @JvmField val q: Migration = ConnectionDateMigration()
        @JvmField val r: Migration = Migration2To3()
        @JvmField val s: Migration = Migration3To4()
        @JvmField val t: Migration = HistoryCategoryIdMigration()
        @JvmField val u: Migration = Migration5To6()
        @JvmField val v: Migration = Migration6To7()
        @JvmField val w: Migration = LiveChannelCountryMigration()
        @JvmField val x: Migration = CategoryTableMigration()
        @JvmField val y: Migration = Migration9To10()
        @JvmField val z: Migration = CategoryCountryMigration()
        @JvmField val A: Migration = CategoryImageMigration()
        @JvmField val B: Migration = Migration12To13()
        @JvmField val C: Migration = CategoryCatchupMigration()
        @JvmField val D: Migration = RecordingScheduleTableMigration()
        @JvmField val E: Migration = Migration15To16()
        @JvmField val F: Migration = Migration16To17()
        @JvmField val G: Migration = MediaProfileTableMigration()
        @JvmField val H: Migration = Migration18To19()
        @JvmField val I: Migration = CloudMediaFavouriteTableMigration()
        @JvmField val J: Migration = Migration20To21()
        @JvmField val K: Migration = Migration21To22()
        @JvmField val L: Migration = UserDataManageTableMigration()
        @JvmField val M: Migration = ConnectionUserFieldsMigration()
        @JvmField val N: Migration = SubtitleTableMigration()
        @JvmField val O: Migration = Migration25To26()
        @JvmField val P: Migration = Migration26To27()
        @JvmField val Q: Migration = Migration27To28()
        @JvmField val R: Migration = MyGenreTableMigration()
        @JvmField val S: Migration = CustomCategoryTableMigration()
        @JvmField val T: Migration = Migration30To31()
        @JvmField val U: Migration = Migration31To32()
        @JvmField val V: Migration = ContentHistoryTableMigration()
        @JvmField val W: Migration = Migration33To34()
        @JvmField val X: Migration = Migration34To35()
        @JvmField val Y: Migration = Migration35To36()
        @JvmField val Z: Migration = Migration36To37()
        @JvmField val a0: Migration = QueuedRequestTableMigration()
        @JvmField val b0: Migration = UserProfileTableMigration()
        @JvmField val c0: Migration = CategoryContentUIdMigration()
        @JvmField val d0: Migration = Migration40To41()
        @JvmField val e0: Migration = Migration41To42()
        @JvmField val f0: Migration = Migration42To43()
        @JvmField val g0: Migration = Migration43To44()
        @JvmField val h0: Migration = RatioPlayerTypeMigration()
        @JvmField val i0: Migration = Migration45To46()
        @JvmField val j0: Migration = Migration46To47()
        @JvmField val k0: Migration = VodPlayableLinkMigration()
        @JvmField val l0: Migration = DownloadFailureLogMigration()
        @JvmField val m0: Migration = Migration49To50()
        @JvmField val n0: Migration = Migration50To51()
        @JvmField val o0: Migration = Migration51To52()
    }
}
