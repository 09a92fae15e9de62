package app.data;

import androidx.annotation.NonNull;

import engine.RecyclableResource;
import util.Checks;

/**
 * Holds the caller's array by reference, so later changes to it show through.
 */
public final class ByteArrayResource implements RecyclableResource<byte[]> {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        Checks.checkNotNull(bytes);
        this.bytes = bytes;
    }

    @Override
    @NonNull
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    @NonNull
    public final Object get() {
        return this.bytes;
    }

    @Override
    public final int getSize() {
        return this.bytes.length;
    }

    @Override
    public final void recycle() {
    }
}
