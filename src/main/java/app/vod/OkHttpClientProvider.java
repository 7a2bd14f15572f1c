/*
 * Builds an OkHttpClient with a fixed list of TLS connection specs, a hostname check that defers
 * to the platform default, and set timeouts. INSTANCE exposes the builder as a no-argument
 * function.
 */
package app.vod;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class OkHttpClientProvider extends  Lambda implements Function0 {

    /**
     * Shared instance; every call to invoke builds a new client rather than returning a cached
     * one.
     */
    public static final OkHttpClientProvider INSTANCE = new OkHttpClientProvider();

    public OkHttpClientProvider() {
        super(0);
    }

    public static OkHttpClient build() {
        boolean supportsTlsExtensions = true;
        // Three specs: a custom one limited to TLS 1.2, 1.1 and 1.0 with six listed cipher suites,
        // then MODERN_TLS, then CLEARTEXT, which is the spec that lets plain http URLs connect.
        List specs = CollectionsKt.listOf(new ConnectionSpec[]{(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)).supportsTlsExtensions(supportsTlsExtensions).tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0}).cipherSuites(new CipherSuite[]{CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA}).build(), ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT});
        OkHttpClient.Builder connectionSpecs = new OkHttpClient.Builder().hostnameVerifier(OkHttpClientProvider::verifyHostname).connectionSpecs(specs);
        byte timeoutSeconds = 30;
        // The byte values widen to long, giving a 30 second connect timeout here.
        OkHttpClient.Builder builder = connectionSpecs.connectTimeout((long)timeoutSeconds, TimeUnit.SECONDS);
        byte readTimeout = 5;
        long readTimeoutMinutes = (long)readTimeout;
        TimeUnit unit = TimeUnit.MINUTES;
        // Reads may wait up to 5 minutes, far longer than connects and writes.
        builder = builder.readTimeout(readTimeoutMinutes, unit);
        unit = TimeUnit.SECONDS;
        // The write timeout reuses the 30 second value, now in seconds again.
        return builder.writeTimeout((long)timeoutSeconds, unit).build();
    }

    @Override
    public final Object invoke() {
        return build();
    }

    public static final boolean verifyHostname(String hostname, SSLSession session) {
        // Returns true only when the platform's default HttpsURLConnection verifier accepts the
        // hostname for this session.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
