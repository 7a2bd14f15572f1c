/*
 * Stand-in for Service of the proxy ("connections") SDK (com.connections.manager), which no registry here serves.
 * No traffic is shared: it records that the SDK was told to stop and which connection was unbound. Only the members
 * BaseActivity calls.
 */
package com.connections.manager

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

class Service {
    companion object {
        /** A connection to the SDK's service; it records whether it is connected. */
        class Connection : ServiceConnection {
            var isConnected = false
                private set

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                isConnected = true
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                isConnected = false
            }
        }

        @Volatile
        var isStopped = false
            private set

        @JvmStatic
        fun stop(context: Context) {
            isStopped = true
        }

        @JvmStatic
        fun unbind(context: Context, connection: Connection) {
            connection.onServiceDisconnected(null)
        }
    }
}
