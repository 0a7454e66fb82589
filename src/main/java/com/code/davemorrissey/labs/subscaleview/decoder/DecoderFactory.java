/*
 * Generic factory whose make call creates a new instance and may throw reflection exceptions.
 */
package com.code.davemorrissey.labs.subscaleview.decoder;

public interface DecoderFactory<T> {

    T make() throws IllegalAccessException, InstantiationException;

}
