/*
 * Reacts to PackageInstaller status broadcasts. On success it plays an acknowledgement tone on the
 * notification stream. When the user must act, it launches the installer's confirmation screen.
 * Any other status is printed together with its message.
 */
package com.alletec.player.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.media.AudioManager
import android.media.ToneGenerator

class InstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        println("APP_UPDATE crash exception :: $intent")
        intent?.let {
            // A missing status extra becomes -1, which matches neither named case and so falls
            // through to the else branch.
            when (val status = it.getIntExtra(PackageInstaller.EXTRA_STATUS, -1)) {
                PackageInstaller.STATUS_SUCCESS -> {
                    // Play a confirmation tone
                    val tg = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
                    // The volume of 100 given above is the top of ToneGenerator's 0 to 100 scale.
                    tg.startTone(ToneGenerator.TONE_PROP_ACK)
                }

                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    // The installer needs the user to confirm
                    val activityIntent: Intent? =
                        it.getParcelableExtra(Intent.EXTRA_INTENT)
                    // Receivers have no activity task, so the confirmation intent gets
                    // FLAG_ACTIVITY_NEW_TASK before it is started.
                    context?.startActivity(activityIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }

                else -> {
                    val message = it.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                    println("APP_UPDATE crash exception :: received $status and $message")

                    //Print other statuses
                }
            }
        }
    }
}
