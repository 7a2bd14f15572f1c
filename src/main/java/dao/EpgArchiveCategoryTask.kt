package dao

import com.dorvobex.purplesdk.sdknums.PSStreamType
import java.util.concurrent.Callable

/**
 * Marks a category as holding catch-up channels or not (CategoryModel.isCatchupCategory).
 */
class EpgArchiveCategoryTask(
    private val dao: StreamQueryDao,
    private val isCatchup: Boolean,
    private val connectionId: Long,
    private val categoryId: String?,
    private val streamType: PSStreamType
) : Callable<Int> {
    override fun call(): Int = dao.setCatchupCategory(isCatchup, connectionId, categoryId, streamType)
}
