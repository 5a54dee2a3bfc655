/*
 * Walks one CyneniaApiProperties object through each case of isTestMode: no key, a malformed key,
 * a well-formed key, and then the flag set on top of a well-formed key.
 */
package com.cynenia.connector.internal.properties;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class CyneniaApiPropertiesTest {

    @Test
    void testModeIsOnWhenSetOrWhenTheKeyIsMissingOrMalformed() {
        var properties = new CyneniaApiProperties();
        assertThat(properties.isTestMode()).as("no key").isTrue();

        // Nine characters, below the 32 the key pattern needs.
        properties.setApiKey("too-short");
        assertThat(properties.isTestMode()).as("malformed key").isTrue();

        // 38 allowed characters, so the pattern matches and test mode turns off.
        properties.setApiKey("example-key-0123456789abcdefghijklmnop");
        assertThat(properties.isTestMode()).as("well-formed key").isFalse();

        properties.setTestMode(true);
        assertThat(properties.isTestMode()).as("test mode set").isTrue();
    }
}
