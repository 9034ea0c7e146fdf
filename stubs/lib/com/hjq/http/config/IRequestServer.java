package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 * Stand-in for the EasyHttp library: where requests go and how their bodies are encoded.
 */
public interface IRequestServer {

    BodyType getType();

    String getHost();

    String getPath();
}
