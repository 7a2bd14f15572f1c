package dao

import java.util.concurrent.Callable

/**
 * Writes [searchValue] as the keyword text of the movie [searchKey] (its stream_id) of connection
 * [connectionId]; gives the number of rows changed.
 */
class UpdateVodSearchCallable(
    private val dao: VodRepository,
    private val searchValue: String,
    private val connectionId: Long,
    private val searchKey: String
) : Callable<Int> {
    override fun call(): Int = dao.updateKeywords(searchValue, connectionId, searchKey)
}
