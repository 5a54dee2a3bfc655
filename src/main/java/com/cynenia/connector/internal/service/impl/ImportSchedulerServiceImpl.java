package com.cynenia.connector.internal.service.impl;

import com.cynenia.connector.internal.controller.model.response.ConnectorJobResponse;
import com.cynenia.connector.internal.prototype.ImportJobTracker;
import com.cynenia.connector.internal.service.ImportSchedulerService;
import com.cynenia.connector.internal.service.ImportService;

import java.util.UUID;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.stereotype.Service;

/**
 * Service implementation responsible for scheduling import jobs for a specified network.
 * <p>
 * This service manages the lifecycle of import jobs, including their initialization,
 * tracking, and execution. It uses a prototype-scoped bean for job tracking to ensure
 * each import job has its own unique tracker.
 */
@Service
@AllArgsConstructor
public class ImportSchedulerServiceImpl implements ImportSchedulerService {

    /**
     * The service responsible for managing the import operations to the Cynenia API.
     */
    private final ImportService importService;

    /**
     * Schedules an import job for the specified network ID.
     *
     * @param networkId the unique identifier of the network to import
     * @return a ConnectorJobResponse containing the job ID and status information
     */
    @Override
    public ConnectorJobResponse scheduleImport(UUID networkId) {
        // Spring's @Lookup gives a new prototype tracker on each call, so concurrent jobs never
        // share job id, counters or status.
        final var importJobTracker = importJobTracker();
        importJobTracker.setNetworkId(networkId);
        // The network id and started state are set before the import is handed off, so the tracker
        // already shows a running job when the response goes out.
        importJobTracker.reportStarted();
        // With async execution enabled, this returns before the import finishes; the response
        // carries only the job id.
        importService.performImport(networkId, importJobTracker);
        return ConnectorJobResponse.builder()
                .id(importJobTracker.getJobId())
                .build();
    }

    @Lookup
    public ImportJobTracker importJobTracker() {
        // Spring overrides this method at runtime, so this body never runs.
        return null;
    }
}
