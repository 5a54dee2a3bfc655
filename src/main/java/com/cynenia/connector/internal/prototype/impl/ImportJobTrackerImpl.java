/*
 * Tracks one import job and reports its state to the Cynenia API as upserts. Prototype scope gives
 * each lookup a fresh instance with its own IDs and node lists. Callers set the network ID, then
 * call reportStarted to create the job. During the import they add nodes and send messages, and
 * they end with reportFinished or reportFailure. Those last two choose the final status from the
 * two lists. The agent ID is looked up on the first report and cached.
 */
package com.cynenia.connector.internal.prototype.impl;

import com.cynenia.connector.internal.api.CyneniaApi;
import com.cynenia.connector.internal.api.model.UpsertConnectorJobRequest;
import com.cynenia.connector.internal.api.model.response.ConnectorAgentResponse;
import com.cynenia.connector.internal.api.model.response.UpsertConnectorJobResponse;
import com.cynenia.connector.internal.controller.model.ConnectorJobStatus;
import com.cynenia.connector.internal.properties.CyneniaApiProperties;
import com.cynenia.connector.internal.prototype.ImportJobTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class ImportJobTrackerImpl implements ImportJobTracker {

    private final CyneniaApi cyneniaApi;
    private final CyneniaApiProperties cyneniaApiProperties;

    /**
     * Stays null in test mode, so getAgent is called again on every report there.
     */
    private UUID agentId;
    private UUID networkId;
    /**
     * Null until the first upsert response. Every request carries the current value, so later
     * reports target the job created by the first one.
     */
    private UUID jobId;
    /**
     * Only the size and emptiness of these lists are used, and a duplicate ID is counted twice.
     */
    private final List<String> importedNodes = new ArrayList<>();
    private final List<String> failedNodes = new ArrayList<>();

    @Override
    public void reportStarted() {
        reportJob(ongoing());
    }

    @Override
    public void reportFailure() {
        // A failure after at least one imported node is reported as partial success. For example,
        // 3 imported and 0 failed gives "Successfully imported 3 nodes, failed to import 0 nodes".
        if (importedNodes.isEmpty()) {
            reportJob(failure());
        } else {
            reportJob(partialSuccess());
        }
    }

    @Override
    public void reportFinished() {
        // Any failed node downgrades success to partial success. For example, 5 imported and 2
        // failed gives "Successfully imported 5 nodes, failed to import 2 nodes".
        if (failedNodes.isEmpty()) {
            reportJob(success());
        } else {
            reportJob(partialSuccess());
        }
    }

    @Override
    public void reportMessage(String message) {
        // Keeps the status ONGOING so that a progress message does not close the job.
        reportJob(
            UpsertConnectorJobRequest.builder()
                .id(jobId)
                .status(ConnectorJobStatus.ONGOING)
                .message(message)
                .networkId(networkId)
                .build()
        );
    }

    @Override
    public void addFailedNode(String externalId) {
        failedNodes.add(externalId);
    }

    @Override
    public void addImportedNode(String externalId) {
        importedNodes.add(externalId);
    }

    private void reportJob(UpsertConnectorJobRequest request) {
        if (agentId == null) {
            // getAgent is still called in test mode, but its ID is discarded.
            ConnectorAgentResponse agent = cyneniaApi.getAgent();
            if (cyneniaApiProperties.isTestMode()) {
                log.info("TEST MODE: Using null agent ID for reporting.");
                agentId = null;
            } else {
                agentId = agent.getId();
            }
        }

        UpsertConnectorJobResponse response = cyneniaApi.upsertConnectorJob(
            agentId,
            request
        );

        // jobId is replaced after every upsert with the ID returned by the response.
        if (cyneniaApiProperties.isTestMode()) {
            jobId = null;
        } else {
            jobId = response.getId();
        }
    }

    /**
     * On the first report jobId is still null, because no upsert response has set it yet.
     */
    private UpsertConnectorJobRequest ongoing() {
        return UpsertConnectorJobRequest.builder()
            .id(jobId)
            .status(ConnectorJobStatus.ONGOING)
            .message("Started import job")
            .networkId(networkId)
            .build();
    }

    private UpsertConnectorJobRequest failure() {
        return UpsertConnectorJobRequest.builder()
            .id(jobId)
            .status(ConnectorJobStatus.FAILURE)
            .message("Failed to import any nodes. Please check your connector logs.")
            .networkId(networkId)
            .build();
    }

    private UpsertConnectorJobRequest success() {
        return UpsertConnectorJobRequest.builder()
            .id(jobId)
            .message("Successfully imported " + importedNodes.size() + " nodes")
            .status(ConnectorJobStatus.SUCCESS)
            .networkId(networkId)
            .build();
    }

    private UpsertConnectorJobRequest partialSuccess() {
        return UpsertConnectorJobRequest.builder()
            .id(jobId)
            .status(ConnectorJobStatus.PARTIAL_SUCCESS)
            .message("Successfully imported " + importedNodes.size() + " nodes, failed to import " + failedNodes.size() + " nodes")
            .networkId(networkId)
            .build();
    }

    /**
     * Must be called before any report, since each request copies networkId when it is built.
     */
    @Override
    public void setNetworkId(UUID networkId) {
        this.networkId = networkId;
    }

    /**
     * Returns null before the first report, and always returns null in test mode.
     */
    @Override
    public UUID getJobId() {
        return jobId;
    }
}
