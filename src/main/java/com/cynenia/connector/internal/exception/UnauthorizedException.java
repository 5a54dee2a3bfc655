/*
 * Unchecked exception that Spring turns into an HTTP 401 response when it escapes a request
 * handler.
 */
package com.cynenia.connector.internal.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(code = HttpStatus.UNAUTHORIZED)
public class UnauthorizedException extends RuntimeException {
    public UnauthorizedException(String message) {
        super(message);
    }

    /**
     * Factory that creates the exception with a fixed message for a rejected API key.
     */
    public static UnauthorizedException invalidApiKey() {
        return new UnauthorizedException("Provided API-key is invalid.");
    }
}
