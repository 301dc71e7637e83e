package app.collection;

import java.util.HashMap;

/**
 * A plain map used as a cache.
 */
public class CacheMap<K, V> extends HashMap<K, V> {
}
