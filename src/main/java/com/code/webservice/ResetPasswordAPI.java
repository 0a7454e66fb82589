/*
 * Declares a public interface that has no methods at all.
 */
package com.code.webservice;

public interface ResetPasswordAPI {

}
