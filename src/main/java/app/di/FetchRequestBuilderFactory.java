/*
 * Zero-argument function that creates a new PSFetchDataRequest and returns a new inner
 * FetchRequestBuilder tied to it.
 */
package app.di;

import com.dorvobex.purplesdk.sdkrequest.requests.PSFetchDataRequest;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FetchRequestBuilderFactory extends Lambda implements Function0 {
    public static final FetchRequestBuilderFactory INSTANCE = new FetchRequestBuilderFactory();

    public FetchRequestBuilderFactory() {
        super(0);
    }

    @Override
    public final PSFetchDataRequest.FetchRequestBuilder invoke() {
        // Each call creates its own outer request, so no two builders share one.
        return (new PSFetchDataRequest()).new FetchRequestBuilder();
    }
}
