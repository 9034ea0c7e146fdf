/*
 * Fixes the request server for the HTTP library: form-encoded bodies, one constant host and an
 * empty path prefix.
 */
package com.tortano.http.model;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

public class RequestServer implements IRequestServer {

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    @Override
    public String getHost() {
        return "https://campus.example";
    }

    @Override
    public String getPath() {
        return "";
    }
}
