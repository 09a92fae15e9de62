/*
 * Lets Glide read the same ByteBuffer more than once. The nested factory declares ByteBuffer as
 * its data class and wraps each buffer it is given in a rewinder. rewindAndGet moves the position
 * back to the start and returns that same buffer, not a copy.
 */
package app.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferRewinder implements DataRewinder {
    public final ByteBuffer buffer;

    public static final class ByteBufferRewinderFactory implements DataRewinder.Factory {
        @Override
        @NonNull
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        @NonNull
        public final DataRewinder build(Object data) {
            // The cast throws ClassCastException for data that is not a ByteBuffer; it relies on
            // Glide matching data to getDataClass.
            ByteBuffer byteBuffer = (ByteBuffer) data;
            return new ByteBufferRewinder(byteBuffer);
        }
    }

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    @NonNull
    public final Object rewindAndGet() throws IOException {
        ByteBuffer buffer = this.buffer;
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public final void cleanup() {
    }
}
