/*
 * Returns the OkHttpClient held by PSEpgDownloaderParser's sharedHttpClient$delegate, read through
 * getValue and cast.
 */
package app.vod;

import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser;

import okhttp3.OkHttpClient;

public final class SharedHttpClientKt {
   public static final OkHttpClient getSharedHttpClient(SharedHttpClientKt owner) {
      return (OkHttpClient)PSEpgDownloaderParser.sharedHttpClient$delegate.getValue();
   }
}
