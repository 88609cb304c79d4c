package com.cyberen.gemdriver.service;

import com.cyberen.gemdriver.Config;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds the Retrofit client for ApiInterface. The base URL is Config.API; while that is empty it
 * comes from the system property "gemdriver.api" (for example "http://127.0.0.1:8080/").
 */
public class ApiClient {
    public static final String API_PROPERTY = "gemdriver.api";

    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = Config.API.isEmpty() ? System.getProperty(API_PROPERTY, "") : Config.API;
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // The request classes keep package-private fields and no getters, so Jackson reads
            // fields directly.
            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    .build();
        }
        return retrofit;
    }
}
