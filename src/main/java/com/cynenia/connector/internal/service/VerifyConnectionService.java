package com.cynenia.connector.internal.service;

/**
 * Two independent checks. The controller tests the plugin before Cynenia.
 */
public interface VerifyConnectionService {
    boolean isPluginConnected();
    boolean isCyneniaReachable();
}
