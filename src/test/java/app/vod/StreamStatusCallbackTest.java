/*
 * Checks how StreamStatusCallback turns a status JSON into the single value it hands to its
 * callback. An active device that is not expired gets the number of items, and any other device
 * gets -1. run() executes the callback as a coroutine body through runBlocking and gathers every
 * value the callback receives. Because each assertion compares against a one-element list, it also
 * proves the callback fired exactly once.
 */
package app.vod;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The coroutine body runs through kotlinx.coroutines itself, as the SDK launches it.
@RunWith(RobolectricTestRunner.class)
public class StreamStatusCallbackTest {

    private List<Object> run(String status) throws Exception {
        List<Object> received = new ArrayList<>();
        // There are three items, so the active-device case expects 3.
        ArrayList<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        // runBlocking returns only after the body has finished, so received is complete by the
        // time run returns it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new StreamStatusCallback(new JSONObject(status), value -> {
                    received.add(value);
                    return null;
                }, items, null));
        return received;
    }

    @Test
    public void anActiveDeviceGetsTheItemCount() throws Exception {
        assertEquals(Arrays.asList(3), run("{\"is_expired\":0,\"device_status\":1}"));
    }

    @Test
    public void anExpiredOrInactiveDeviceGetsMinusOne() throws Exception {
        // Either flag is enough on its own: is_expired 1 with an active device, or device_status 0
        // without expiry, both give -1.
        assertEquals(Arrays.asList(-1), run("{\"is_expired\":1,\"device_status\":1}"));
        assertEquals(Arrays.asList(-1), run("{\"is_expired\":0,\"device_status\":0}"));
    }
}
