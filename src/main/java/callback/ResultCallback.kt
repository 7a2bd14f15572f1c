package callback

/** The answer of a metadata job (app/streaming CollectWithErrorJob, MapRequestJob): its model, or null, with a result code. */
interface ResultCallback {
    fun onResponse(result: Any?, code: Int)
}
