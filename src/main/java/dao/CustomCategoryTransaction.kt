package dao

import com.dorvobex.purplesdk.sdkmodels.entity_models.CustomCategoryModel
import java.util.concurrent.Callable

/**
 * Stores (or replaces) one custom category; gives its uid.
 */
class CustomCategoryTransaction(
    private val dao: CustomCategoryDaoImpl,
    private val category: CustomCategoryModel
) : Callable<Long> {
    override fun call(): Long = dao.insertCategory(category)
}
