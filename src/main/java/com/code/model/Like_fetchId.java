package com.code.model;

/**
 * Entry returned by news/update_likes. The caller ignores the reply body, so no field is read.
 */
public class Like_fetchId {
}
