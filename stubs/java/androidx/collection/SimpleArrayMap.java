/* Stand-in for androidx collection's SimpleArrayMap (not served): the served utilcode 1.30.7's
 * RegexUtils makes one when it loads (its ID-card city table), before any of its checks runs;
 * LogUtils looks its formatters up in one (none are added here, so it stays empty). */
package androidx.collection;

import java.util.HashMap;

public class SimpleArrayMap<K, V> {
    private final HashMap<K, V> map = new HashMap<>();

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public V get(Object key) {
        return map.get(key);
    }
}
