/*
 * Declares a boolean API-key check and a validating void variant.
 */
package com.cynenia.connector.internal.service;

public interface AccessService {
    boolean hasAccess(String apiKey);
    void validateAccess(String apiKey);
}
