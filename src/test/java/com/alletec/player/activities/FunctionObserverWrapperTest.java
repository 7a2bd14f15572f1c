/*
 * Checks that FunctionObserverWrapper's equality follows the function it wraps. A second wrapper
 * built around the same Function1 can therefore remove an observer that was registered through a
 * different wrapper instance.
 */
package com.alletec.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.MutableLiveData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionObserverWrapperTest {

    @Test
    public void aNewWrapperOfTheSameFunctionUnregistersTheFirstOne() {
        List<Object> seen = new ArrayList<>();
        Function1<Object, Unit> record = value -> {
            seen.add(value);
            return Unit.INSTANCE;
        };
        MutableLiveData<Object> data = new MutableLiveData<>();
        // observeForever needs no lifecycle owner, so the observer is active at once.
        data.observeForever(new FunctionObserverWrapper(record));
        data.setValue("first");
        // LiveData finds the observer to drop by equals, which follows the wrapped function
        data.removeObserver(new FunctionObserverWrapper(record));
        data.setValue("second");
        // setValue delivers to active observers synchronously, so "first" is already recorded
        // before the removal.
        assertEquals(Arrays.asList("first"), seen);
        // No observers left proves the removal matched the first wrapper, not merely that "second"
        // went undelivered.
        assertFalse(data.hasObservers());
    }
}
