/*
 * Wraps a non-null byte array as a Glide Resource that hands out the same array on each get and
 * reports its length as the size Glide counts for it.
 */
package app.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public final class ByteArrayResource implements Resource<byte[]> {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // Null is rejected at construction, so get and getSize never see a null array.
        Preconditions.checkNotNull(bytes);
        this.bytes = bytes;
    }

    @Override
    @NonNull
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    @NonNull
    public final byte[] get() {
        return this.bytes;
    }

    @Override
    public final int getSize() {
        return this.bytes.length;
    }

    /**
     * recycle does nothing, and the array stays usable after Glide releases the resource.
     */
    @Override
    public final void recycle() {
    }
}
