package com.selrovia.app.network.httpclient;

import java.util.List;
import java.util.Map;

/**
 * <p>A {@link java.util.Map} that associates one or more values with each key.
 */
public interface MultiValueMap<K, V> extends Map<K, List<V>> {
    void add(K key, V value);
    V getFirst(K key);
    void set(K key, V value);
    /**
     * The interceptor uses this to lay query parameters over form fields parsed from the body.
     */
    void setAll(Map<K, V> values);
    Map<K, V> toSingleValueMap();
}
