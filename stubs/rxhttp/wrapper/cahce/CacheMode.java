package rxhttp.wrapper.cahce;

/**
 * Stand-in for RxHttp's cache modes (not served): the one RxHttpConfig uses, network first and
 * the cached reply only when the request fails.
 */
public enum CacheMode {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
