package app.di;

import com.dorvobex.purplesdk.sdkrequest.requests.PSFetchDataRequest;

import mq.n0_2;

/**
 * Each call makes a new PSFetchDataRequest. The inner builder is tied to that instance, so two
 * builders never share a request.
 */
public final class FetchRequestBuilderFactory extends n0_2 implements lq.a_2 {
    public static final FetchRequestBuilderFactory INSTANCE = new FetchRequestBuilderFactory();

    public FetchRequestBuilderFactory() {
        super(0);
    }

    @Override
    public final PSFetchDataRequest.FetchRequestBuilder invoke() {
        return (new PSFetchDataRequest()).new FetchRequestBuilder();
    }
}
