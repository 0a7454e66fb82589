package com.code.model;

/**
 * Reply of the news add service; only the status part is read.
 */
public class AddNewsResponse extends Response {
}
