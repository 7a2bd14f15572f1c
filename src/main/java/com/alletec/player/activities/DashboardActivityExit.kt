/*
 * Waits one second, finishes every activity in the task, then terminates the process.
 */
package com.alletec.player.activities

import kotlinx.coroutines.delay
import kotlin.system.exitProcess

suspend fun DashboardActivity.finishAndExit() {
    delay(1000)
    finishAffinity()
    exitProcess(0)
}
