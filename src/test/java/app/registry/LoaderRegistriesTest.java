/*
 * Unit tests for the registries that pair Glide load types. LoaderRegistry keeps named buckets of
 * source-to-result entries, EncoderRegistry picks a ResourceEncoder by class, and DecodePathCache
 * and ClassListRegistry store values under a three-class MultiClassKey. ByteArrayResource and
 * ByteBufferRewinder are checked on the side. The tests reach straight into package fields such as
 * entries, keys, pathCache and classesByKey to set up and inspect state.
 */
package app.registry;

import static org.junit.Assert.*;

import app.data.ByteArrayResource;
import app.data.ByteBufferRewinder;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.MultiClassKey;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class LoaderRegistriesTest {
    /**
     * A minimal encoder that is only ever compared by identity; encode always returns false and
     * writes nothing.
     */
    static final class Enc implements ResourceEncoder<Object> {
        @Override
        public EncodeStrategy getEncodeStrategy(Options options) {
            return EncodeStrategy.NONE;
        }

        @Override
        public boolean encode(Resource<Object> data, File file, Options options) {
            return false;
        }
    }

    @Test
    public void registriesFindWhatWasRegistered() throws Exception {
        LoaderRegistry loaders = new LoaderRegistry();
        // Entries match by assignability. A ByteBuffer request for CharSequence returns this
        // entry's String result, because String is a CharSequence.
        loaders.getEntries("images").add(new LoaderRegistry.LoaderEntry(ByteBuffer.class, String.class, null));
        assertEquals(Collections.singletonList(String.class), loaders.getMatches(ByteBuffer.class, CharSequence.class));

        EncoderRegistry encoders = new EncoderRegistry();
        Enc enc = new Enc();
        encoders.entries.add(new EncoderRegistry.EncoderEntry(CharSequence.class, enc));
        assertSame(enc, encoders.getEncoder(String.class));

        // The resource is expected to hold the given array itself rather than a copy, so the later
        // write of 9 shows through get().
        byte[] bytes = {1, 2, 3};
        ByteArrayResource resource = new ByteArrayResource(bytes);
        bytes[0] = 9;
        assertEquals(9, resource.get()[0]);
        assertEquals(3, resource.getSize());

        // Reading one byte moves the position to 1. rewindAndGet must hand back the same buffer,
        // with the position reset to 0.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.get();
        Object rewound = new ByteBufferRewinder.ByteBufferRewinderFactory().build(buffer).rewindAndGet();
        assertSame(buffer, rewound);
        assertEquals(0, buffer.position());
    }

    @Test
    public void loaderMatchesKeepBucketOrderAndAppearOnce() {
        LoaderRegistry loaders = new LoaderRegistry();
        loaders.getEntries("b").add(new LoaderRegistry.LoaderEntry(Object.class, String.class, null));
        loaders.getEntries("a").add(new LoaderRegistry.LoaderEntry(CharSequence.class, Integer.class, null));
        loaders.getEntries("a").add(new LoaderRegistry.LoaderEntry(Number.class, Long.class, null));
        loaders.getEntries("a").add(new LoaderRegistry.LoaderEntry(String.class, String.class, null));
        // Buckets are scanned in key order, b then a. Object→String gives String.
        // CharSequence→Integer gives Integer. Number→Long is skipped, because String is not a
        // Number. String→String matches but is dropped, since String is already listed.
        assertEquals(Arrays.asList(String.class, Integer.class), loaders.getMatches(String.class, Object.class));
        // For Integer data, only Number→Long fits both sides. With Short as the target, no entry
        // fits and the list comes back empty.
        assertEquals(Collections.singletonList(Long.class), loaders.getMatches(Integer.class, Long.class));
        assertTrue(loaders.getMatches(Integer.class, Short.class).isEmpty());
        // getEntries creates a bucket on first use and returns that same list afterwards. keys
        // records the bucket names in first-use order, so b comes before a.
        assertSame(loaders.getEntries("a"), loaders.getEntries("a"));
        assertEquals(Arrays.asList("b", "a"), loaders.keys);
    }

    @Test
    public void encoderIsFirstAssignableOrNull() {
        EncoderRegistry encoders = new EncoderRegistry();
        Enc first = new Enc();
        // Both entries accept Integer, and getEncoder is expected to take the first in list order.
        // It returns null when no entry is assignable.
        encoders.entries.add(new EncoderRegistry.EncoderEntry(Number.class, first));
        encoders.entries.add(new EncoderRegistry.EncoderEntry(Integer.class, new Enc()));
        assertSame(first, encoders.getEncoder(Integer.class));
        assertNull(encoders.getEncoder(String.class));
    }

    @Test
    public void pathCacheStoresDefaultForMissingPathAndListsAreReplaced() {
        DecodePathCache paths = new DecodePathCache();
        // A null path is stored as the shared defaultPath, so the key maps to that object rather
        // than to null.
        paths.putPath(String.class, Object.class, Object.class, null);
        MultiClassKey key = new MultiClassKey(String.class, Object.class, Object.class);
        assertSame(DecodePathCache.defaultPath, paths.pathCache.get(key));
        LoadPath<?, ?, ?> path = DecodePathCache.defaultPath;
        assertEquals(Object.class, path.getDataClass());

        ClassListRegistry classes = new ClassListRegistry();
        List<Class<?>> list = new ArrayList<>();
        // A second put under the same three classes replaces the first list. The map keeps the
        // caller's own list, so Short, added afterwards, is visible, and only one entry exists.
        classes.putClasses(String.class, Object.class, Integer.class, Collections.singletonList(Long.class));
        classes.putClasses(String.class, Object.class, Integer.class, list);
        list.add(Short.class);
        assertSame(list, classes.classesByKey.get(new MultiClassKey(String.class, Object.class, Integer.class)));
        assertEquals(1, classes.classesByKey.size());
    }
}
