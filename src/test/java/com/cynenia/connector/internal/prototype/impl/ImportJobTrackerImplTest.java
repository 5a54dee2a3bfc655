/*
 * Checks how ImportJobTrackerImpl turns its counts of imported and failed nodes into the status
 * and message of a job report, with the API mocked. Each report is read back by capturing the
 * request passed to upsertConnectorJob.
 */
package com.cynenia.connector.internal.prototype.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cynenia.connector.internal.api.CyneniaApi;
import com.cynenia.connector.internal.api.model.UpsertConnectorJobRequest;
import com.cynenia.connector.internal.api.model.response.ConnectorAgentResponse;
import com.cynenia.connector.internal.api.model.response.UpsertConnectorJobResponse;
import com.cynenia.connector.internal.controller.model.ConnectorJobStatus;
import com.cynenia.connector.internal.properties.CyneniaApiProperties;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class ImportJobTrackerImplTest {
    private static final UUID JOB = UUID.randomUUID();

    private final CyneniaApi cyneniaApi = mock(CyneniaApi.class);
    private ImportJobTrackerImpl tracker;

    @BeforeEach
    void createTracker() {
        // A well-formed key keeps isTestMode false for the tracker.
        var properties = new CyneniaApiProperties();
        properties.setApiKey("example-key-0123456789abcdefghijklmnop");
        var job = new UpsertConnectorJobResponse();
        job.setId(JOB);
        // The agent response has a null id, and every job upsert answers with JOB.
        when(cyneniaApi.getAgent()).thenReturn(new ConnectorAgentResponse());
        when(cyneniaApi.upsertConnectorJob(any(), any())).thenReturn(job);
        tracker = new ImportJobTrackerImpl(cyneniaApi, properties);
    }

    @Test
    void failureIsPartialSuccessOnceANodeWasImported() {
        // With no node imported yet, a failure report is a plain FAILURE.
        tracker.addFailedNode("a");
        tracker.reportFailure();
        assertLastReport(ConnectorJobStatus.FAILURE, "Failed to import any nodes. Please check your connector logs.");

        // Counts carry over between reports on the same tracker, so one import turns the same
        // failure report into PARTIAL_SUCCESS with counts 1 and 1.
        tracker.addImportedNode("b");
        tracker.reportFailure();
        assertLastReport(ConnectorJobStatus.PARTIAL_SUCCESS, "Successfully imported 1 nodes, failed to import 1 nodes");
        // The tracker keeps the id returned by the mocked upsert.
        assertThat(tracker.getJobId()).isEqualTo(JOB);
    }

    @Test
    void finishedIsSuccessUnlessANodeFailed() {
        tracker.addImportedNode("a");
        tracker.addImportedNode("b");
        tracker.reportFinished();
        assertLastReport(ConnectorJobStatus.SUCCESS, "Successfully imported 2 nodes");

        // One failure after two imports turns the finished report into PARTIAL_SUCCESS with counts
        // 2 and 1.
        tracker.addFailedNode("c");
        tracker.reportFinished();
        assertLastReport(ConnectorJobStatus.PARTIAL_SUCCESS, "Successfully imported 2 nodes, failed to import 1 nodes");
    }

    private void assertLastReport(ConnectorJobStatus status, String message) {
        var request = ArgumentCaptor.forClass(UpsertConnectorJobRequest.class);
        // atLeastOnce accepts the earlier reports, and getValue returns only the last captured
        // request, so only the most recent report is checked.
        verify(cyneniaApi, atLeastOnce()).upsertConnectorJob(any(), request.capture());
        assertThat(request.getValue().getStatus()).isEqualTo(status);
        assertThat(request.getValue().getMessage()).isEqualTo(message);
    }
}
