/*
 * Single-method callback through which OssManager.listFiles delivers its list, on success and
 * failure alike.
 */
package com.melrivel.putonghua.util.oss;

public interface ResultCallback<T> {
    void onResult(T result);
}
