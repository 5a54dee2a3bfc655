/*
 * Schedules an import into the given network and returns the created connector job.
 */
package com.cynenia.connector.internal.service;

import com.cynenia.connector.internal.controller.model.response.ConnectorJobResponse;

import java.util.UUID;

public interface ImportSchedulerService {
    ConnectorJobResponse scheduleImport(UUID networkId);
}
