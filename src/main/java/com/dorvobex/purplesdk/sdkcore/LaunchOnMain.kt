package com.dorvobex.purplesdk.sdkcore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] on the main thread; the SDK hands its results to listeners this way.
 */
fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch(block = block)

/**
 * The same for a coroutine body written as a Java SuspendLambda (a Function2 of scope and
 * continuation).
 */
@JvmName("launchOnMainJob")
fun launchOnMain(job: Function2<Any?, Any?, Any?>): Job {
    @Suppress("UNCHECKED_CAST")
    val block = job as suspend CoroutineScope.() -> Unit
    return CoroutineScope(Dispatchers.Main).launch(block = block)
}
