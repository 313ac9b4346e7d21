/*
 * Wraps another MemoryCache so that a bitmap stored under a key replaces any cached entry whose
 * key the supplied comparator treats as equal. keys, get and remove pass straight through to the
 * wrapped cache; only put adds behaviour. Keys are compared as Strings, so the comparator must
 * accept String arguments.
 */
package app.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class DuplicateKeyMemoryCache implements MemoryCache {
    private final MemoryCache delegate;
    private final Comparator keyComparator;

    public DuplicateKeyMemoryCache(MemoryCache memoryCache, Comparator comparator) {
        this.delegate = memoryCache;
        this.keyComparator = comparator;
    }

    @Override
    public Collection keys() {
        return this.delegate.keys();
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        String matchedKey = null;
        // The scan and the removal run while holding the delegate's monitor, so the matched key
        // cannot be removed by other code that locks the same object between the two steps. The
        // final put runs after the lock is released.
        synchronized (this.delegate) {
            // Drop the first cached entry whose key the comparator treats as equal
            Iterator iterator = this.delegate.keys().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String existingKey = (String) iterator.next();
                // The new key is passed as the first comparator argument. Only the first match is
                // removed, so with two equivalent keys already cached, one survives.
                if (this.keyComparator.compare(key, existingKey) == 0) {
                    matchedKey = existingKey;
                    break;
                }
            }
            if (matchedKey != null) {
                this.delegate.remove(matchedKey);
            }
        }
        return this.delegate.put(key, bitmap);
    }

    @Override
    public Bitmap get(String key) {
        return this.delegate.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return this.delegate.remove(key);
    }
}
