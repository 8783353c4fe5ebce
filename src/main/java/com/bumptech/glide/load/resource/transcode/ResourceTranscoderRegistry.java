/*
 * Maps a pair of classes, decoded and transcoded, to the transcoder registered for them. Equal
 * classes get the unit transcoder. Any other pair is looked up through one shared static key,
 * filled under a lock, and a pair with nothing registered throws. register stores each entry under
 * a new key of its own.
 */
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

public class ResourceTranscoderRegistry {
  private static final MultiClassKey lookupKey = new MultiClassKey();

  private final Map<MultiClassKey, ResourceTranscoder<?, ?>> transcoders = new HashMap<MultiClassKey, ResourceTranscoder<?, ?>>();

  public <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> decodedClass, Class<R> transcodedClass) {
    ResourceTranscoder result;
    if (decodedClass.equals(transcodedClass)) {
      result = UnitTranscoder.get();
    } else {
      // The key is static, so this lock is shared by every registry instance.
      synchronized (lookupKey) {
        lookupKey.set(decodedClass, transcodedClass);
        result = transcoders.get(lookupKey);
      }
      if (result == null) {
        throw new IllegalArgumentException("No transcoder registered for " + decodedClass + " and "
            + transcodedClass);
      }
    }
    return result;
  }

  public <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass, ResourceTranscoder<Z, R> transcoder) {
    this.transcoders.put(new MultiClassKey(decodedClass, transcodedClass), transcoder);
  }
}
