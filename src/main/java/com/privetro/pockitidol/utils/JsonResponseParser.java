package com.privetro.pockitidol.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * Package-private xUtils ResponseParser that skips response checks and deserialises the body with
 * Gson.
 */
class JsonResponseParser implements ResponseParser {
    @Override
    public void checkResponse(UriRequest request)
            throws Throwable {
    }

    @Override
    public Object parse(
            Type resultType, Class<?> resultClass, String result)
            throws Throwable {
        // Uses the raw resultClass, not resultType, so the type arguments of a generic result are
        // not applied.
        return new Gson().fromJson(result, resultClass);
    }
}
