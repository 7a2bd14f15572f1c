package params

import builder.CategoryRequestBuilder

/** The options of a custom-category request, under the name the request files give them. */
typealias SdkCallback = CategoryRequestBuilder
