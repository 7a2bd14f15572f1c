/*
 * Tests the media cloud's bulk history delete against the local backend. Each test builds its own
 * account and profile through newProfile, records history entries with watched, and then deletes
 * through bulkDelete. The outcome is checked both in the local ContentHistoryModel table and by
 * fetching history back from the cloud. Every helper completes one future from either callback, so
 * a success message and a PSCloudError come back the same way and are separated by cast.
 */
package com.dorvobex.purplesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvobex.purplesdk.sdkmodels.PSCloudError;
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.MediaMUserProfileModel;
import com.dorvobex.purplesdk.sdknums.PSContentType;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.PMediaMCloudLoginRequest;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.PMediaMCloudPlaylistRequest;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The media cloud's bulk calls through the callback-driven requests, against the backend stand-in.
@RunWith(RobolectricTestRunner.class)
public class CloudBulkTest extends BackendTestBase {
    /**
     * Unlike the helper in CloudAndMetadataTest, this one registers without setting a name; the
     * profile is still created in the session that registration opens.
     */
    private String newProfile(String email) throws Exception {
        CompletableFuture<Object> user = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.RegisterMediaMUserBuilder().setCredentials(email, "secret")
                .onResponse((code, id) -> { user.complete(id); return Unit.INSTANCE; })
                .onError(e -> { user.complete(e); return Unit.INSTANCE; })
                .execute();
        assertTrue(await(user) instanceof String);
        CompletableFuture<Object> profile = new CompletableFuture<>();
        new PMediaMCloudLoginRequest.CreateProfileMediaMUserBuilder().setProfile("1", "Ana", "", "", "")
                .onResponse((code, p) -> { profile.complete(p); return Unit.INSTANCE; })
                .onError(e -> { profile.complete(e); return Unit.INSTANCE; })
                .execute();
        return ((MediaMUserProfileModel) await(profile)).getProfile_id();
    }

    /**
     * Records one movie history entry and returns the history id the cloud assigned. The 7L and 3L
     * must match the values the reads below pass, or the entry is not found there.
     */
    private String watched(String profileId, String contentId) throws Exception {
        CompletableFuture<Object> updated = new CompletableFuture<>();
        new PMediaMCloudPlaylistRequest().new UpdateHistoryToCloudMediaBuilder()
                .setProfile(profileId, 7L, 3L)
                .setContent(PSContentType.MOVIE, contentId, "http://127.0.0.1:8089/movie/demo/demo123/" + contentId + ".mp4")
                .setProgress("00:01:00", 5L)
                .onResponse((code, h) -> { updated.complete(h); return Unit.INSTANCE; })
                .onError(e -> { updated.complete(e); return Unit.INSTANCE; })
                .execute();
        return ((ContentHistoryModel) await(updated)).getHistoryId();
    }

    /**
     * Takes the ids exactly as given, so an empty list reaches the builder's own check.
     */
    private static Object bulkDelete(String profileId, List<String> ids) throws Exception {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        // DeleteBulkHistoryFromCloudMediaMBuilder is an inner class, so it is created on a
        // PMediaMCloudPlaylistRequest instance.
        new PMediaMCloudPlaylistRequest().new DeleteBulkHistoryFromCloudMediaMBuilder()
                .setProfileId(profileId).setHistoryIds(ids)
                .onResponse((code, message) -> { answer.complete(message); return Unit.INSTANCE; })
                .onError(e -> { answer.complete(e); return Unit.INSTANCE; })
                .execute();
        return await(answer);
    }

    @Test
    public void aBulkHistoryDeleteRemovesTheNamedEntriesInTheCloudAndLocally() throws Exception {
        String profileId = newProfile("bulkhist@example.test");
        String first = watched(profileId, "9001");
        // A second entry on different content lets the test show that only the named id was
        // deleted.
        String second = watched(profileId, "9002");

        // A successful bulk delete answers with the server's message text.
        assertEquals("Clear history", bulkDelete(profileId, Collections.singletonList(first)));

        List<ContentHistoryModel> local = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> db.contentHistoryDao().getAllHistory(3L, profileId, 7L, cont));
        // One local row is left, and it is the second entry, so the delete also removed the local
        // row for the first.
        assertEquals(1, local.size());
        assertEquals(second, local.get(0).getHistoryId());
        CompletableFuture<Object> fetched = new CompletableFuture<>();
        // Fetching from the cloud confirms the server dropped the first entry as well, not just
        // the local table.
        new PMediaMCloudPlaylistRequest.FetchAllHistoryFromCloudMediaMBuilder(profileId, 7L).setConnectionId(3L)
                .onResponse((code, list) -> { fetched.complete(list); return Unit.INSTANCE; })
                .onError(e -> { fetched.complete(e); return Unit.INSTANCE; })
                .execute();
        List<?> cloud = (List<?>) await(fetched);
        assertEquals(1, cloud.size());
        // The remaining cloud entry is the one for content 9002.
        assertEquals("9002", ((ContentHistoryModel) cloud.get(0)).getContentId());
    }

    @Test
    public void aBulkHistoryDeleteWithoutIdsIsRefusedBeforeSending() throws Exception {
        // No account is set up in this test, and an empty id list yields code 6 with the message
        // about missing params.
        PSCloudError refused = (PSCloudError) bulkDelete("1", Collections.emptyList());
        assertEquals(6, refused.getErrorCode());
        assertEquals("Do not forget to pass required params", refused.getErrorMsg());
    }
}
