/*
 * Spring configuration for the connector. It scans the com.cynenia.connector package, provides a
 * default RestTemplate and a CORS filter, and enables async execution. Methods marked @Async run
 * on a single-thread executor. Once the application is ready, it logs warnings about the API key
 * and test mode. These checks only produce log output and change no settings.
 */
package com.cynenia.connector.internal.config;

import com.cynenia.connector.internal.properties.CyneniaApiProperties;
import com.cynenia.connector.internal.util.Constants;

import java.util.concurrent.Executor;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;

@Slf4j
@RequiredArgsConstructor
@Configuration
@ComponentScan("com.cynenia.connector")
@EnableAsync
public class CyneniaConnectorConfig implements AsyncConfigurer {
    
    /**
     * Logged by validateApiKey when the API key property is null.
     */
    private static final String NO_API_KEY_MSG = """
        
        WARNING: INVALID CONFIGURATION. CONNECTOR SET TO TEST MODE.
        
        API key is not set. In order to use this connector, please set a valid Connector API key.
        Setting connector to test mode.
        """;
    
    /**
     * Logged when a key is present but the whole string fails to match Constants.API_KEY_PATTERN.
     */
    private static final String INVALID_API_KEY_MSG = """
        
        WARNING: INVALID CONFIGURATION. CONNECTOR SET TO TEST MODE.
        
        API key appears to be invalid. Please check the API Key in the configuration and verify it is set correctly.
        Setting connector to test mode.
        """;
    
    /**
     * Logged at info level whenever test mode is enabled in the properties.
     */
    private static final String TEST_MODE_WARNING = """
        
        Connector is set to running in test mode.
        
        It will not call the Cynenia API and will only log the requests it would have made based on the output of the loaded plugin.
        
        This can happen for the following reasons:
          - The connector is set to test mode in the configuration
          - No API key is set
          - The API key has an invalid format
        
        """;


    private final CyneniaApiProperties cyneniaApiProperties;

    /**
     * Plain RestTemplate with default settings, exposed for injection.
     */
    @Bean
    RestTemplate restTemplate() {
        return new RestTemplate();
    }

    /**
     * Runs after the context is ready and all beans exist, so configuration problems are reported
     * here rather than failing startup.
     */
    @EventListener(classes = ApplicationReadyEvent.class)
    public void validateApiKey() {
        var apiKey = cyneniaApiProperties.getApiKey();
        if (apiKey == null) {
            log.warn(NO_API_KEY_MSG);
        } else if (!Constants.API_KEY_PATTERN.matcher(apiKey).matches()) {
            log.warn(INVALID_API_KEY_MSG);
        }
        
        // Checked independently of the key checks, so a missing key and enabled test mode each
        // produce their own log entry.
        if (cyneniaApiProperties.isTestMode()) {
            log.info(TEST_MODE_WARNING);
        }
    }

    // Allowing CORS for all origins - securing it with API key
    @Bean
    public CorsFilter corsFilter() {
        UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
        CorsConfiguration config = new CorsConfiguration();
        config.addAllowedOrigin("*");
        config.addAllowedMethod("*");
        config.addAllowedHeader("*");
        source.registerCorsConfiguration("/**", config);
        return new CorsFilter(source);
    }

    @Override
    public Executor getAsyncExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // With both core and max sizes at 1, @Async tasks run one at a time on one thread, and
        // later tasks wait in the executor's queue.
        executor.setCorePoolSize(1);
        executor.setMaxPoolSize(1);
        // The executor is built by hand rather than as a bean, so initialize() must be called here
        // to create the underlying pool before use.
        executor.initialize();
        return executor;
    }
}
