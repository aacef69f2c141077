/*
 * Stores a list of values per key in a LinkedHashMap. add appends to a key's list, while set and
 * setAll replace it. getFirst and toSingleValueMap read only the first value.
 */
package com.selrovia.app.network.httpclient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link MultiValueMap} over a LinkedHashMap, so keys keep their first order. Serializable, since it
 * travels inside an {@link HttpRecord} as an Intent extra.
 */
public class LinkedMultiValueMap<K, V> extends LinkedHashMap<K, List<V>> implements MultiValueMap<K, V>, Serializable {

    @Override
    public void add(K key, V value) {
        // The list is created on first use; duplicate values are kept in order.
        List<V> values = get(key);
        if (values == null) {
            values = new ArrayList<>(1);
            put(key, values);
        }
        values.add(value);
    }

    @Override
    public V getFirst(K key) {
        List<V> values = get(key);
        // Returns null for a missing key and for a key whose list is empty.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public void set(K key, V value) {
        // Replaces any earlier values with a one-element list. A key that already exists keeps its
        // place in the iteration order.
        List<V> values = new ArrayList<>(1);
        values.add(value);
        put(key, values);
    }

    @Override
    public void setAll(Map<K, V> values) {
        // Each key ends up with exactly the one value from the given map.
        for (Map.Entry<K, V> entry : values.entrySet()) {
            set(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Map<K, V> toSingleValueMap() {
        // Keys keep their order; a key with an empty list maps to null.
        Map<K, V> single = new LinkedHashMap<>(size());
        for (K key : keySet()) {
            single.put(key, getFirst(key));
        }
        return single;
    }
}
