package dao

import java.util.concurrent.Callable

/**
 * Deletes every saved connection (and, through the foreign key, their history); gives the number
 * of rows deleted.
 */
class ClearConnectionsCallable(private val dao: ApiServiceImpl) : Callable<Int> {
    override fun call(): Int = dao.clearConnections()
}
