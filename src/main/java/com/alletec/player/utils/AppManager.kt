package com.alletec.player.utils

import com.dorvobex.purplesdk.sdkmodels.ConfigModel
import com.dorvobex.purplesdk.sdkmodels.entity_models.ConnectionInfoModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * The dashboard's view of the app-wide state (BaseActivity.appManager()), read from the app-wide
 * settings: the device kind, the connection in use, the config with the update fields, the two
 * request codes the update flow starts its screens under, a purchase made in the app, and whether
 * a content refresh runs.
 */
class AppManager private constructor() {

    companion object {
        private val instance = AppManager()

        fun getInstance(): AppManager = instance
    }

    private val settings: PlayerSettings get() = PlayerSettings.getInstance()
    private val purchases: PublishSubject<Boolean> = PublishSubject.create()
    private val refreshing: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun installRequestCode(): Int = settings.requestCodeMain

    fun updateRequestCode(): Int = settings.requestCodeSecondary

    fun isTvDevice(): Boolean = settings.isTvDevice()

    val appInfo: ConfigModel get() = settings.config

    fun currentConnection(): ConnectionInfoModel = settings.connectionInfo

    fun isCodeLogin(connection: ConnectionInfoModel?): Boolean = settings.isCodeLogin(connection)

    /** True when a plan is bought in the app. */
    fun purchaseEvents(): Observable<Boolean> = purchases

    /** The config is read again from the SDK's session, where a sync may have put a new one. */
    fun refreshState() {
        settings.refreshConfig()
    }

    fun setRefreshing(isRefreshing: Boolean) {
        refreshing.onNext(isRefreshing)
    }

    fun refreshingSubject(): Subject<Boolean> = refreshing
}
