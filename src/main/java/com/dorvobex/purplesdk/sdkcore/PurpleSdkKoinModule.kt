package com.dorvobex.purplesdk.sdkcore

import app.di.AppModule
import core.EventTracker
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK's Koin module for the app's startKoin: the entries of AppModule, and the login
 * analytics (EventTracker) the login requests resolve.
 */
fun getPurpleSdkKoinModule(): Module = module {
    AppModule.INSTANCE.invoke(this)
    single { EventTracker() }
}
