package dao

import java.util.concurrent.Callable

/**
 * Removes one content item ([categoryContentId], its uid) of the profile [profileUId] from its
 * custom category; gives the number of rows deleted.
 */
class DeleteCategoryContentTransaction(
    private val dao: ContentHistoryDaoImpl,
    private val profileUId: Long,
    private val categoryContentId: Long
) : Callable<Int> {
    override fun call(): Int = dao.deleteCategoryContent(profileUId, categoryContentId)
}
