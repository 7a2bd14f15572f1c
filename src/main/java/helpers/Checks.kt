package helpers

/** A nullable flag read as set only when it is true. */
fun isTrue(value: Boolean?): Boolean = value == true
