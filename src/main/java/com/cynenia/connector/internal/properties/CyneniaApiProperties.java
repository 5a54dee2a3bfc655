package com.cynenia.connector.internal.properties;

import com.cynenia.connector.internal.util.Constants;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Bound from the settings cynenia.api.url, cynenia.api.api-key and cynenia.api.test-mode.
 */
@Getter
@Setter
@Component
@ConfigurationProperties(prefix = "cynenia.api")
public class CyneniaApiProperties {
    private String url;
    private String apiKey;
    private boolean testMode;

    /**
     * True when test mode is set, when no key is set, or when the key fails API_KEY_PATTERN.
     */
    public boolean isTestMode() {
        return testMode || apiKey == null || !Constants.API_KEY_PATTERN.matcher(apiKey).matches();
    }
}
