/*
 * Map whose values are lists, with added methods for working with single values per key.
 */
package com.elvovia.network.httpclient;

import java.util.List;
import java.util.Map;

/**
 * 接口实现  Map<String, List<String>>
 */
public interface MultiValueMap<K,V> extends Map<K, List<V>>
{
   V getFirst(K key);

   void add(K key, V value);

   void set(K key, V value);

   void setAll(Map<K, V> values);

   Map<K,V> toSingleValueMap();
}
