package com.cynenia.connector.internal.service.impl;

import com.cynenia.connector.internal.exception.UnauthorizedException;
import com.cynenia.connector.internal.properties.CyneniaApiProperties;
import com.cynenia.connector.internal.service.AccessService;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Service implementation providing access control for API key validation.
 * <p>
 * This service manages access control by validating API keys against the configured
 * Cynenia API key. In test mode, access is granted without validation.
 */
@Service
@AllArgsConstructor
public class AccessServiceImpl implements AccessService {

    private final CyneniaApiProperties cyneniaApiProperties;

    /**
     * Checks if the given API key grants access.
     * In test mode, access is always granted.
     *
     * @param apiKey The API key to validate
     * @return true if the API key matches the configured key or if in test mode
     */
    @Override
    public boolean hasAccess(String apiKey) {
        // Test mode short-circuits before the key is read, so no key comparison happens at all.
        // The configured key is the receiver of equals, so a null apiKey from the caller yields
        // false.
        return cyneniaApiProperties.isTestMode() || cyneniaApiProperties.getApiKey().equals(apiKey);
    }

    /**
     * Validates that the given API key has access.
     * In test mode, access is always granted.
     *
     * @param apiKey The API key to validate
     * @throws UnauthorizedException if the API key does not match the configured key
     */
    @Override
    public void validateAccess(String apiKey) {
        // Callers that need a yes/no answer use hasAccess; this variant turns a false result into
        // UnauthorizedException.
        if (!hasAccess(apiKey)) {
            throw UnauthorizedException.invalidApiKey();
        }
    }
}
