/*
 * Checks ResourceTranscoderRegistry lookups in three cases: an exact registered pair, a request
 * from a class to itself, and an unregistered pair.
 */
package com.bumptech.glide.load.resource.transcode;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;

public class ResourceTranscoderRegistryTest {

    @Test
    public void findsRegisteredPairsGivesUnitForSameClassAndRefusesUnknownPairs() {
        ResourceTranscoderRegistry registry = new ResourceTranscoderRegistry();
        // This stub's transcode is never called, so returning null is enough. Only its identity is
        // compared.
        ResourceTranscoder<Bitmap, BitmapDrawable> transcoder = new ResourceTranscoder<Bitmap, BitmapDrawable>() {
            @Override
            public com.bumptech.glide.load.engine.Resource<BitmapDrawable> transcode(
                com.bumptech.glide.load.engine.Resource<Bitmap> toTranscode) {
                return null;
            }

            @Override
            public String getId() {
                return "test";
            }
        };
        registry.register(Bitmap.class, BitmapDrawable.class, transcoder);
        assertSame(transcoder, registry.getTranscoder(Bitmap.class, BitmapDrawable.class));
        // String to String was never registered, yet the shared UnitTranscoder comes back. The
        // registry answers any same-class request with it.
        assertSame(UnitTranscoder.get(), registry.getTranscoder(String.class, String.class));
        try {
            registry.getTranscoder(String.class, Bitmap.class);
            // This line runs only if the lookup returned normally. That would fail the test in
            // place of the expected IllegalArgumentException.
            throw new AssertionError("an unknown pair must throw");
        } catch (IllegalArgumentException expected) {
            // no transcoder registered
        }
    }
}
