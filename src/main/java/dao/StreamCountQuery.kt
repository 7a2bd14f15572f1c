package dao

import java.util.concurrent.Callable

/**
 * Clears the categories of one stream type ([typeName], a PSStreamType name) of a connection;
 * gives the number of rows deleted.
 */
class StreamCountQuery(
    private val dao: StreamQueryDao,
    private val connectionId: Long,
    private val typeName: String
) : Callable<Int> {
    override fun call(): Int = dao.deleteCategoriesOfType(connectionId, typeName)
}
