/*
 * Job states serialized to JSON through their @JsonProperty names, while toString returns the
 * lower-cased constant name.
 */
package com.cynenia.connector.internal.controller.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum ConnectorJobStatus {
    @JsonProperty("ongoing")
    ONGOING,
    @JsonProperty("success")
    SUCCESS,
    @JsonProperty("failure")
    FAILURE,
    @JsonProperty("partialSuccess")
    PARTIAL_SUCCESS;

    /**
     * Computed once per constant. PARTIAL_SUCCESS yields "partial_success", which differs from its
     * JSON value "partialSuccess".
     */
    private final String name = name().toLowerCase();

    @Override
    public String toString() {
        return name;
    }
}
