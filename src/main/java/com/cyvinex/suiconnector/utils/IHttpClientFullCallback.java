package com.cyvinex.suiconnector.utils;

/**
 * The typed result arrives via onCompletion. The end of the request is signalled separately by
 * onFinished.
 */
public interface IHttpClientFullCallback<T> {

    /**
     * document completion result of URL request
     *
     * @param object result string
     */
    void onCompletion(T object);

    /**
     * document end of request
     */
    void onFinished();
}
