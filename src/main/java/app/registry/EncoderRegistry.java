/*
 * Finds a ResourceEncoder for a class by scanning class-encoder pairs in list order and returning
 * the first whose class is the requested class or one of its supertypes.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import com.bumptech.glide.load.ResourceEncoder;

public final class EncoderRegistry {
  public final ArrayList entries = new ArrayList();

  public EncoderRegistry() {
  }

  @Nullable
  public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> dataClass) {
    // Order settles ties: an Object entry placed first matches every request. Null means nothing
    // matched, and any element that is not an EncoderEntry fails the cast.
    int size = this.entries.size();
    for (int i = 0; i < size; i++) {
      EncoderEntry entry = (EncoderEntry) this.entries.get(i);
      if (entry.dataClass.isAssignableFrom(dataClass)) {
        return entry.encoder;
      }
    }
    return null;
  }

  public static final class EncoderEntry<T> {
    public final Class<T> dataClass;
    public final ResourceEncoder<T> encoder;

    public EncoderEntry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }
  }
}
