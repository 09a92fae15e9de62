/*
 * Stores a list of classes under a key made of model, resource and transcode class; putClasses is
 * the only writer and locks the map, since ArrayMap is not thread-safe.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

/** Maps a key of three classes to a list of classes. */
public final class ClassListRegistry {
  public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();
  public final ArrayMap<MultiClassKey, List<Class<?>>> classesByKey = new ArrayMap();

  public ClassListRegistry() {
  }

  public void putClasses(@NonNull Class<?> modelClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass, @NonNull List<Class<?>> list) {
    synchronized (this.classesByKey) {
      // A new key is built on each call; a later put with the same three classes replaces the
      // earlier list.
      this.classesByKey.put(new MultiClassKey(modelClass, resourceClass, transcodeClass), list);
    }
  }
}
