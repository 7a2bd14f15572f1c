package dao

import com.dorvobex.purplesdk.sdkmodels.entity_models.DownloadingFailureLogModel
import java.util.concurrent.Callable

/**
 * Stores one failure log row; gives its uid.
 */
class InsertFailureLogCallable(
    private val dao: FailureLogDaoImpl,
    private val log: DownloadingFailureLogModel
) : Callable<Long> {
    override fun call(): Long = dao.insertLog(log)
}
