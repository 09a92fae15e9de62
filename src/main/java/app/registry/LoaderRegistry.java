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
  public synchronized ArrayList getMatches(@NonNull Class cls, @NonNull Class cls2) {
    ArrayList list;
    boolean matches;
    list = new ArrayList();
    // keys keeps registration order, which the HashMap alone does not.
    for (String str : (ArrayList<String>) this.keys) {
      List bucket = (List) this.entriesByKey.get(str);
      if (bucket != null) {
        for (LoaderEntry entry : (List<LoaderEntry>) bucket) {
          if (entry.inputClass.isAssignableFrom(cls)) {
            matches = true;
          } else {
            matches = false;
          }
          if (matches) {
            if (cls2.isAssignableFrom(entry.outputClass)) {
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

    public LoaderEntry(@NonNull Class<T> cls, @NonNull Class<R> cls2, ResourceDecoder<T, R> factory) {
      this.inputClass = cls;
      this.outputClass = cls2;
      this.factory = factory;
    }
  }
}
