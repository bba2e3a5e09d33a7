/* Stand-in for androidx collection's SimpleArrayMap (not served): the served utilcode 1.30.7's
 * RegexUtils makes one when it loads (its ID-card city table), before any of its checks runs;
 * its LogUtils keeps its formatters in one (isEmpty, get, put), a plain map here. */
package androidx.collection;

import java.util.HashMap;

public class SimpleArrayMap<K, V> extends HashMap<K, V> {
}
