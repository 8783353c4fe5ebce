package com.calsalin.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.weather.storage.WeatherCache;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Helpers of the weather tests: waiting for answers and dropping singletons between tests. */
public final class WeatherTests {

    /** Runs the main looper until the call answers its callback (some 10 s at most). */
    public static <T> T await(Consumer<WeatherCache.ResultCallback<T>> call) {
        AtomicReference<T> result = new AtomicReference<T>();
        // done is set after result, so once it reads true the value is in place; a callback that
        // answers null makes this return null.
        AtomicBoolean done = new AtomicBoolean();
        call.accept(value -> {
            result.set(value);
            done.set(true);
        });
        idleUntil(done::get);
        return result.get();
    }

    /**
     * Each of at most 2000 rounds idles the looper and sleeps 5 ms, so the wait gives up after
     * roughly 10 s plus the idling time.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        // Robolectric's clock stands still, so the wait is counted in real sleeps.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clears each class's static fields that hold an instance of itself. */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                // Only fields whose declared type is exactly the class are cleared; a field typed
                // as an interface or supertype stays.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    if (field.get(null) instanceof AutoCloseable) {
                        ((AutoCloseable) field.get(null)).close();
                    }
                    field.set(null, null);
                }
            }
        }
    }
}
