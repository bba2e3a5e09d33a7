/* Stand-in for androidx collection's SimpleArrayMap (not served): the served utilcode 1.30.7's
 * RegexUtils makes one when it loads (its ID-card city table), before any of its checks runs. */
package androidx.collection;

public class SimpleArrayMap<K, V> {
}
