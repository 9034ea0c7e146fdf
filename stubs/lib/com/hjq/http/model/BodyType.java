package com.hjq.http.model;

/**
 * Stand-in for the EasyHttp library: request body encodings.
 */
public enum BodyType {
    FORM
}
