/*
 * Runs an import into a network, reporting its progress through the supplied tracker.
 */
package com.cynenia.connector.internal.service;

import com.cynenia.connector.internal.prototype.ImportJobTracker;

import java.util.UUID;

public interface ImportService {
    void performImport(UUID networkId, ImportJobTracker tracker);
}
