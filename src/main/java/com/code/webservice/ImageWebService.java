/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.code.webservice;

public class ImageWebService {
}
