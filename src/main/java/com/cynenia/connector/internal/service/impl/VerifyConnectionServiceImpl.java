package com.cynenia.connector.internal.service.impl;

import com.cynenia.connector.interfaces.CyneniaConnectorPlugin;
import com.cynenia.connector.internal.api.CyneniaApi;
import com.cynenia.connector.internal.service.VerifyConnectionService;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Keeping the two checks separate lets a caller tell a data-source connection problem from an
 * unreachable Cynenia API.
 */
@Service
@AllArgsConstructor
public class VerifyConnectionServiceImpl implements VerifyConnectionService {
    private final CyneniaConnectorPlugin cyneniaConnectorPlugin;
    private final CyneniaApi cyneniaApi;

    @Override
    public boolean isPluginConnected() {
        return cyneniaConnectorPlugin.isConnected();
    }

    @Override
    public boolean isCyneniaReachable() {
        return cyneniaApi.isReachable();
    }
}
