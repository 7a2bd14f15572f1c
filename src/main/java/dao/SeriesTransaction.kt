package dao

import java.util.concurrent.Callable

/**
 * Removes a connection's series and series categories before they are stored again; run inside
 * a transaction (CoroutinesRoom.execute(..., true, ...)).
 */
class SeriesTransaction(private val dao: SeriesWriteDao, private val connectionId: Long) : Callable<Unit> {
    override fun call() {
        dao.database.runInTransaction {
            dao.deleteSeriesRows(connectionId)
            dao.deleteSeriesCategories(connectionId)
        }
    }
}
