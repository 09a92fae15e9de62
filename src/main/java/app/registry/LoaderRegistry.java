/*
 * Groups decoder entries into named buckets. keys keeps bucket names in first-use order and
 * entriesByKey holds the buckets. getEntries creates a bucket on first request and returns the
 * live list for callers to fill. getMatches walks every bucket in name order and reports which
 * output classes can be reached from a data class. Both lock on the registry.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.load.ResourceDecoder;

public final class LoaderRegistry {
  public final ArrayList keys = new ArrayList();
  public final HashMap entriesByKey = new HashMap();

  public LoaderRegistry() {
  }

  @NonNull
  public synchronized ArrayList getMatches(@NonNull Class dataClass, @NonNull Class resourceClass) {
    ArrayList list;
    boolean matches;
    list = new ArrayList();
    // Buckets are visited in keys order, so output classes come out in registration order, and the
    // contains check drops duplicates.
    for (String str : (ArrayList<String>) this.keys) {
      List bucket = (List) this.entriesByKey.get(str);
      if (bucket != null) {
        for (LoaderEntry entry : (List<LoaderEntry>) bucket) {
          // An entry matches when it accepts dataClass and its output fits resourceClass. For
          // example, an Object-to-String entry asked for Integer data and CharSequence resources
          // adds String.
          if (entry.inputClass.isAssignableFrom(dataClass)) {
            matches = true;
          } else {
            matches = false;
          }
          if (matches) {
            if (resourceClass.isAssignableFrom(entry.outputClass)) {
              matches = true;
            } else {
              matches = false;
            }
          } else {
            matches = false;
          }
          if (matches && !list.contains(entry.outputClass)) {
            list.add(entry.outputClass);
          }
        }
      }
    }
    return list;
  }

  @NonNull
  public synchronized List<LoaderEntry<?, ?>> getEntries(@NonNull String str) {
    List list;
    if (!this.keys.contains(str)) {
      this.keys.add(str);
    }
    // The caller gets the stored bucket itself, so adding to it registers entries without another
    // call.
    list = (List) this.entriesByKey.get(str);
    if (list == null) {
      list = new ArrayList();
      this.entriesByKey.put(str, list);
    }
    return list;
  }

  public static final class LoaderEntry<T, R> {
    public final Class<T> inputClass;
    public final Class<R> outputClass;
    public final ResourceDecoder<T, R> factory;

    public LoaderEntry(@NonNull Class<T> inputClass, @NonNull Class<R> outputClass, ResourceDecoder<T, R> factory) {
      this.inputClass = inputClass;
      this.outputClass = outputClass;
      this.factory = factory;
    }
  }
}
