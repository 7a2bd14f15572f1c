package app.streaming

import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface

/**
 * The calls of the streaming jobs that answer an SdkCallback (FlowCollectJob, SessionCollectJob,
 * UploadBodyJob, DeleteHistoryFlow): [api] is the SDK's panel API, which takes whole addresses.
 */
class StreamRepository(val api: PSApiInterface)
