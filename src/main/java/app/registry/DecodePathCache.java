/*
 * Caches one LoadPath for each trio of data, resource and transcode class, and swaps a null path
 * for a placeholder built once when the class loads. Writers lock on pathCache, since ArrayMap is
 * not thread-safe.
 */
package app.registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** Holds a load path per key of three classes; a missing path is stored as the shared default. */
public final class DecodePathCache {
  public static final LoadPath<?, ?, ?> defaultPath;

  public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> pathCache;
  public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();

  static {
    // The placeholder is built once in the static initializer, so every null put stores this same
    // instance: one decode path with Object for all three classes, no decoders and a
    // UnitTranscoder.
    DecodePath decodePath =
        new DecodePath(
            Object.class,
            Object.class,
            Object.class,
            Collections.emptyList(),
            new UnitTranscoder(),
            null);
    defaultPath =
        new LoadPath(
            Object.class,
            Object.class,
            Object.class,
            Collections.singletonList(decodePath),
            null);
  }

  public DecodePathCache() {
    pathCache = new ArrayMap();
  }

  public void putPath(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      @Nullable LoadPath<?, ?, ?> path) {
    synchronized (pathCache) {
      ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> map = this.pathCache;
      MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
      LoadPath value = path;
      // A null path becomes defaultPath, so the map never holds null. For example, putPath(A, B,
      // C, null) maps that key to defaultPath, and a later put for A, B, C overwrites it.
      if (path == null) {
        value = defaultPath;
      }
      map.put(key, value);
      return;
    }
  }
}
