package com.cynenia.connector.interfaces;

import com.cynenia.connector.model.CyneniaReference;
import com.cynenia.connector.model.CyneniaService;
import com.cynenia.connector.model.CyneniaSystem;

import java.util.List;

/**
 * Implementations supply the systems, services and references that the Cynenia API can upsert.
 */
public interface CyneniaConnectorPlugin {
    List<CyneniaSystem> getSystems();
    List<CyneniaService> getServices();
    List<CyneniaReference> getReferences();
    /**
     * Returns true unless an implementation overrides it.
     */
    default boolean isConnected() {
        return true;
    }
}
