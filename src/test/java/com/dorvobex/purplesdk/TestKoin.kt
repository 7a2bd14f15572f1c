package com.dorvobex.purplesdk

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** Gives the SDK's Koin graph the test's database, as MyApplication's startKoin does in the app. */
object TestKoin {
    @JvmStatic
    fun start(db: PSDatabase) {
        stopKoin()
        startKoin { modules(module { single { db } }) }
    }

    @JvmStatic
    fun stop() {
        stopKoin()
    }
}
