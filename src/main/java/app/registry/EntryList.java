/*
 * Pairs a data class with an Encoder in ResourceEntry and keeps a raw, unsynchronized list for
 * such entries.
 */
package app.registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;

public final class EntryList {
  public final ArrayList entries = new ArrayList();

  public static final class ResourceEntry<T> {
    public final Class<T> dataClass;
    public final Encoder<T> encoder;

    public ResourceEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }
  }
}
