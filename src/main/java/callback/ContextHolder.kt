package callback

/**
 * What runs on the main thread when a content job has finished.
 */
fun interface ContextHolder {
    operator fun invoke()
}
