/*
 * After the device finishes booting, this opens the splash activity in a new task, but only when
 * the user has turned on the auto-start setting.
 */
package com.alletec.player.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.alletec.player.activities.SplashActivity

import constants.PreferenceKeys

import app.core.PreferenceStore

class AutomaticStartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The setting defaults to false, so nothing launches unless true was saved.
        val startOnBootUp = PreferenceStore.getBoolean(PreferenceKeys.KEY_SETTINGS_AUTO_START_ON_BOOTUP, false)
        if (startOnBootUp && intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            val startIntent = Intent(context?.applicationContext, SplashActivity::class.java)
            // A receiver's context has no activity task, so launching an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(startIntent)
        }
    }
}
