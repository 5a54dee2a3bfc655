/*
 * Kinds of node a reference target can be; JsonProperty makes Jackson write them lowercase, and
 * toString matches that.
 */
package com.cynenia.connector.internal.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum NodeType {
    @JsonProperty("service")
    SERVICE,
    @JsonProperty("endpoint")
    ENDPOINT;

    /**
     * Upper-cases the input before valueOf, so "service" and "Service" both give SERVICE; unknown
     * names throw IllegalArgumentException.
     */
    public static NodeType fromString(String type) {
        if (type == null) return null;
        return NodeType.valueOf(type.toUpperCase());
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
