/*
 * Drives favourites, custom categories and series-episode history through the media cloud builders
 * against the local backend. Each step checks both what the cloud returns and the rows Room keeps.
 * All requests share one pending future: ok() creates it and failed() captures it, so each request
 * must be built as onResponse(ok()).onError(failed()) in that order. answer() then runs the main
 * looper until that future completes. Requests must be strictly one at a time, because each new
 * ok() replaces pending.
 */
package com.dorvobex.purplesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import com.dorvobex.purplesdk.sdkmodels.CategoryContentRequest;
import com.dorvobex.purplesdk.sdkmodels.entity_models.CloudMediaFavouriteModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.ContentHistoryModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.CustomCategoryModel;
import com.dorvobex.purplesdk.sdkmodels.entity_models.MediaMUserProfileModel;
import com.dorvobex.purplesdk.sdknums.PSContentType;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.CloudCategoryWithContentResponse;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.PMediaMCloudLoginRequest;
import com.dorvobex.purplesdk.sdkrequest.cloudsync.mediamanagement.requests.PMediaMCloudPlaylistRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The media cloud's favourites, custom categories and series history through the facade's builders,
// against the backend stand-in; what the cloud confirms is also checked in the local database.
@RunWith(RobolectricTestRunner.class)
public class CloudFavouritesCategoriesHistoryTest extends BackendTestBase {
    /**
     * Holds the future of the one request in flight; it is replaced on every call to ok().
     */
    private CompletableFuture<Object> pending;

    // ok() starts the next awaited answer; failed() (called after it) completes the same one.
    private Function2<Integer, Object, Unit> ok() {
        // The lambda captures f rather than the field, so a later ok() cannot redirect this
        // callback.
        CompletableFuture<Object> f = pending = new CompletableFuture<>();
        return (code, data) -> { f.complete(data); return Unit.INSTANCE; };
    }

    private Function1<Object, Unit> failed() {
        // failed() reads pending when it is called, so calling it before ok() would bind it to the
        // previous request's future.
        CompletableFuture<Object> f = pending;
        return e -> { f.complete(e); return Unit.INSTANCE; };
    }

    // Some answers are handed on from the main thread: it is run while waiting.
    private Object answer() throws Exception {
        // Up to 1000 rounds of idling with a 10 ms sleep give about 10 seconds, after which await
        // adds its own ten-second limit.
        for (int i = 0; i < 1000 && !pending.isDone(); i++) {
            // idle runs the tasks queued on the main looper, which Robolectric does not run by
            // itself.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return await(pending);
    }

    /**
     * Same steps as the other tests' helpers, but each answer goes through the shared future, so
     * registration must finish before profile creation starts.
     */
    private String newProfile(String email) throws Exception {
        new PMediaMCloudLoginRequest.RegisterMediaMUserBuilder().setCredentials(email, "secret")
                .onResponse(ok()).onError(failed()).execute();
        assertTrue(answer() instanceof String);
        new PMediaMCloudLoginRequest.CreateProfileMediaMUserBuilder().setProfile("1", "Ana", "", "", "")
                .onResponse(ok()).onError(failed()).execute();
        return ((MediaMUserProfileModel) answer()).getProfile_id();
    }

    /**
     * Builds a favourite with only a content id and the movie type set.
     */
    private static CloudMediaFavouriteModel favourite(String contentId) {
        CloudMediaFavouriteModel f = new CloudMediaFavouriteModel();
        f.setContent_id(contentId);
        f.setContent_type("movie");
        return f;
    }

    private List<String> localFavourites(String profileId) {
        List<String> ids = new ArrayList<>();
        // ORDER BY content_id lets the result be compared with an ordered list, whatever order the
        // rows were inserted in.
        try (Cursor c = db.query("SELECT content_id FROM CloudMediaFavouriteModel WHERE profile_id = ? ORDER BY content_id", new Object[]{profileId})) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    @Test
    public void bulkFavouritesAddedThenOneDeletedLeaveTheRestInTheCloudAndLocally() throws Exception {
        String profileId = newProfile("favs@example.test");
        new PMediaMCloudPlaylistRequest.AddBulkFavToCloudMediaMBuilder().setProfileId(profileId)
                .setFavourites(Arrays.asList(favourite("501"), favourite("502"), favourite("503")))
                .onResponse(ok()).onError(failed()).execute();
        List<?> added = (List<?>) answer();
        // Right after the bulk add answers, the local table already holds all three favourites.
        assertEquals(Arrays.asList("501", "502", "503"), localFavourites(profileId));

        // The answer keeps the order sent: the later check that 501 and 503 remain proves index 1
        // was 502.
        String second = ((CloudMediaFavouriteModel) added.get(1)).getFavorite_id();
        new PMediaMCloudPlaylistRequest.DeleteFavToCloudMediaMBuilder().setProfileId(profileId).setFavouriteId(second)
                .onResponse(ok()).onError(failed()).execute();
        // A delete answers with a message, not with the updated list.
        assertEquals("Favourite deleted", answer());

        new PMediaMCloudPlaylistRequest.GetAllFavToCloudMediaMBuilder().setProfileId(profileId)
                .onResponse(ok()).onError(failed()).execute();
        List<String> cloud = new ArrayList<>();
        for (Object f : (List<?>) answer()) cloud.add(((CloudMediaFavouriteModel) f).getContent_id());
        assertEquals(Arrays.asList("501", "503"), cloud);
        // The cloud and the local table agree that 502 is gone.
        assertEquals(Arrays.asList("501", "503"), localFavourites(profileId));
    }

    @Test
    public void aCustomCategoryWithContentIsListedWithItAndGoneAfterDelete() throws Exception {
        String profileId = newProfile("cats@example.test");
        // Creating a category answers only with a message, so the category is fetched to learn its
        // uid and category_id.
        new PMediaMCloudPlaylistRequest.CreateCustomCategoryToCloudBuilder().setProfileId(profileId)
                .setCategory("Weekend", "movie").onResponse(ok()).onError(failed()).execute();
        assertEquals("Category created", answer());
        new PMediaMCloudPlaylistRequest.FetchAllCategoryByProfileIdCloudBuilder().setProfileId(profileId)
                .onResponse(ok()).onError(failed()).execute();
        // The profile is new and has one category, so the first entry is the one just created.
        CustomCategoryModel category = (CustomCategoryModel) ((List<?>) answer()).get(0);

        // setCustomCategory takes the category's uid, while the content request carries its
        // category_id; both ids come from the fetched model.
        new PMediaMCloudPlaylistRequest.CreateContentByCategoryCloudBuilder()
                .setCustomCategory(category.getUid(), profileId, 0L)
                .setContents(Collections.singletonList(new CategoryContentRequest(
                        category.getCategory_id(), profileId, "movie", "601", null, null, null, null, null, null)))
                .onResponse(ok()).onError(failed()).execute();
        assertEquals(1, ((List<?>) answer()).size());
        // The content added through the cloud is also stored locally as one CategoryContentModel
        // row.
        assertEquals(1, localRows());

        new PMediaMCloudPlaylistRequest.FetchContentWithCategoryCloudBuilder().setProfileId(profileId)
                .onResponse(ok()).onError(failed()).execute();
        // This fetch returns categories with their contents nested inside, so the name and the
        // content id are read from the same entry.
        CloudCategoryWithContentResponse listed = (CloudCategoryWithContentResponse) ((List<?>) answer()).get(0);
        assertEquals("Weekend", listed.getCategory_name());
        assertEquals("601", listed.getContents().get(0).getContent_id());

        new PMediaMCloudPlaylistRequest.DeleteCategoryCloudBuilder().setProfileId(profileId).setCategoryId(category.getCategory_id())
                .onResponse(ok()).onError(failed()).execute();
        assertEquals("Category deleted", answer());
        new PMediaMCloudPlaylistRequest.FetchContentWithCategoryCloudBuilder().setProfileId(profileId)
                .onResponse(ok()).onError(failed()).execute();
        // Deleting the category removes its content as well, both in the cloud listing and in the
        // local table.
        assertTrue(((List<?>) answer()).isEmpty());
        assertEquals(0, localRows());
    }

    /**
     * Counts every row in the table without filtering by profile; the database is new for each
     * test, so only this test's rows are counted.
     */
    private int localRows() {
        try (Cursor c = db.query("SELECT COUNT(*) FROM CategoryContentModel", new Object[0])) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Records one episode of a series under season "1" and returns the history id the cloud
     * assigned.
     */
    private String watchedEpisode(String profileId, String seriesId, String episode) throws Exception {
        new PMediaMCloudPlaylistRequest().new UpdateHistoryToCloudMediaBuilder()
                .setProfile(profileId, 7L, 3L)
                .setContent(PSContentType.SERIES, seriesId, "http://127.0.0.1:8089/series/demo/demo123/" + episode + ".mp4")
                .setEpisode("1", episode)
                .onResponse(ok()).onError(failed()).execute();
        return ((ContentHistoryModel) answer()).getHistoryId();
    }

    /**
     * Fetches the history of one series only; the 7L and 3L match those used when recording.
     */
    private List<?> seriesHistory(String profileId, String seriesId) throws Exception {
        new PMediaMCloudPlaylistRequest.FetchHistorySeriesEpisodeFromCloudMediaMBuilder(profileId, 7L, seriesId).setConnectionId(3L)
                .onResponse(ok()).onError(failed()).execute();
        return (List<?>) answer();
    }

    @Test
    public void aSeriesEpisodeHistoryIsThatSeriesOnlyAndASingleDeleteRemovesIt() throws Exception {
        String profileId = newProfile("episodes@example.test");
        String first = watchedEpisode(profileId, "700", "e1");
        watchedEpisode(profileId, "700", "e2");
        // An episode of another series shows that the per-series fetch filters it out.
        watchedEpisode(profileId, "800", "e9");

        List<?> episodes = seriesHistory(profileId, "700");
        assertEquals(2, episodes.size());
        // Every entry returned belongs to series 700.
        for (Object h : episodes) assertEquals("700", ((ContentHistoryModel) h).getContentId());

        // The single-entry delete builder is also an inner class, created on a
        // PMediaMCloudPlaylistRequest instance.
        new PMediaMCloudPlaylistRequest().new DeleteHistoryFromCloudMediaMBuilder().setProfileId(profileId).setHistoryId(first)
                .onResponse(ok()).onError(failed()).execute();
        assertEquals("Delete history", answer());
        List<?> left = seriesHistory(profileId, "700");
        assertEquals(1, left.size());
        // Deleting e1 leaves e2 as the only episode of series 700.
        assertEquals("e2", ((ContentHistoryModel) left.get(0)).getEpisode());
        // The deleted history id also has no local ContentHistoryModel row left.
        try (Cursor c = db.query("SELECT COUNT(*) FROM ContentHistoryModel WHERE historyId = ?", new Object[]{first})) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }
}
