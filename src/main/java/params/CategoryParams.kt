package params

/**
 * Which custom category a request is about: [categoryKey] its content type, [categoryIndex] its
 * local uid, [categoryId] its cloud id, [categoryName] its name.
 */
open class CategoryParams {
    var categoryKey: String? = null
    var categoryIndex: Long? = null
    var categoryId: String? = null
    var categoryName: String? = null
}
