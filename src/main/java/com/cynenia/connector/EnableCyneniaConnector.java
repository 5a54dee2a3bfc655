package com.cynenia.connector;

import com.cynenia.connector.internal.config.CyneniaConnectorConfig;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Put this on a configuration class to import CyneniaConnectorConfig; runtime retention lets
 * Spring read it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Import(CyneniaConnectorConfig.class)
public @interface EnableCyneniaConnector {
}
