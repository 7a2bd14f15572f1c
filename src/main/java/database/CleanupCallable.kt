package database

import java.util.concurrent.Callable

/** CleanupTask's query: the guide's programmes that ended before [timestamp]; gives the count deleted. */
class CleanupCallable(private val dao: ApiServiceImpl, private val timestamp: Long) : Callable<Int> {
    override fun call(): Int = dao.deleteEndedBefore(timestamp)
}
