package com.dorvobex.purplesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.AppBackend;
import com.dorvobex.purplesdk.sdkexts.PSHosts;
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociated;
import com.dorvobex.purplesdk.sdkmodels.CheckUserCodeAssociatedError;
import com.dorvobex.purplesdk.sdkmodels.ConfigModel;
import com.dorvobex.purplesdk.sdkrequest.requests.PSConfigRequest;
import com.dorvobex.purplesdk.sdkrequest.requests.PSDeviceCodeRequest;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The config and device-code checks as PurpleSDK.getConfigFromAPI / checkDeviceCode hand them out,
// against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {
    private static AppBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppBackend.start(0, Path.of("stubs/backend"));
        PSHosts.pointAllAt("http://127.0.0.1:" + backend.port());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void configFetchGivesTheBackendConfig() throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        new PSConfigRequest().new ConfigRequestBuilder(PSHosts.getConfigUrl())
                .onResponse(config -> { result.complete(config); return Unit.INSTANCE; })
                .onError(error -> { result.complete(error); return Unit.INSTANCE; })
                .execute();
        ConfigModel config = (ConfigModel) result.get(10, TimeUnit.SECONDS);
        assertEquals("ts", config.getStream_format());
        assertEquals("24", config.getHours());
        assertTrue(config.getMulti_profile());
        assertEquals("en", config.getDefult_language());
        assertEquals(2, config.getDnsArray().size());
        assertEquals("1", config.getDnsArray().get(0).getMDnsId());
        assertEquals("2026-01-05 10:00:00", config.getAnnounceArray().get(0).getCreatedAt());
    }

    private Object check(String code, String mac) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        new PSDeviceCodeRequest.CheckDeviceCodeBuilder(code, mac)
                .onResponse(model -> { result.complete(model); return Unit.INSTANCE; })
                .onError(error -> { result.complete(error); return Unit.INSTANCE; })
                .execute();
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aKnownCodePassesAndIsFreshOnlyOnItsFirstDevice() throws Exception {
        CheckUserCodeAssociated first = (CheckUserCodeAssociated) check("FAMILY77", "AA:BB:CC:00:11:22");
        assertEquals(Integer.valueOf(0), first.getStatus());
        assertEquals(Integer.valueOf(1), first.is_fresh_device());
        CheckUserCodeAssociated again = (CheckUserCodeAssociated) check("FAMILY77", "AA:BB:CC:00:11:22");
        assertEquals(Integer.valueOf(0), again.is_fresh_device());
        assertTrue(check("FAMILY77", "DD:EE:FF:00:11:22") instanceof CheckUserCodeAssociatedError);
    }

    @Test
    public void anExpiredBlockedOrUnknownCodeFails() throws Exception {
        Object expired = check("OLD00001", "AA:BB:CC:00:11:22");
        assertTrue(expired instanceof CheckUserCodeAssociatedError);
        assertEquals("Code expired", ((CheckUserCodeAssociatedError) expired).getMessage());
        assertTrue(check("BLOCK001", "AA:BB:CC:00:11:22") instanceof CheckUserCodeAssociatedError);
        assertFalse(check("NOSUCH99", "AA:BB:CC:00:11:22") instanceof CheckUserCodeAssociated);
    }
}
