/*
 * Checks AccessServiceImpl with a well-formed key configured, so test mode is off. Only that exact
 * key is accepted, a null key is refused, and validateAccess throws UnauthorizedException with a
 * fixed message for a wrong key.
 */
package com.cynenia.connector.internal.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.cynenia.connector.internal.exception.UnauthorizedException;
import com.cynenia.connector.internal.properties.CyneniaApiProperties;

import org.junit.jupiter.api.Test;

class AccessServiceImplTest {

    @Test
    void refusesAWrongOrMissingKeyOutsideTestMode() {
        var properties = new CyneniaApiProperties();
        properties.setApiKey("example-key-0123456789abcdefghijklmnop");
        var accessService = new AccessServiceImpl(properties);

        assertThat(accessService.hasAccess("example-key-0123456789abcdefghijklmnop")).isTrue();
        assertThat(accessService.hasAccess(null)).isFalse();
        assertThatThrownBy(() -> accessService.validateAccess("wrong-key"))
                .isInstanceOf(UnauthorizedException.class)
                .hasMessage("Provided API-key is invalid.");
    }
}
