/*
 * Callback interface that hands one piece of request data of type T to whoever implements it.
 */
package com.example.medicineserve.callback;

/**
 *
 * 传递请求数据
 */
public interface IRequest<T> {
    void request(T data);
}
