package com.cynenia.connector.internal.api;

import com.cynenia.connector.internal.api.model.UpsertConnectorJobRequest;
import com.cynenia.connector.internal.api.model.response.ConnectorAgentResponse;
import com.cynenia.connector.internal.api.model.response.UpsertConnectorJobResponse;
import com.cynenia.connector.model.CyneniaReference;
import com.cynenia.connector.model.CyneniaService;
import com.cynenia.connector.model.CyneniaSystem;

import java.util.UUID;

/**
 * Client for the Cynenia hypermedia API. Upserts are scoped to a network id, and the agent calls
 * query the current agent.
 */
public interface CyneniaApi {

    void upsertSystem(CyneniaSystem cyneniaSystem, UUID networkId);

    void upsertService(CyneniaService cyneniaService, UUID networkId);

    void upsertReference(CyneniaReference cyneniaReference, UUID networkId);

    /**
     * Reports failure as false instead of throwing.
     */
    boolean isReachable();

    ConnectorAgentResponse getAgent();

    UpsertConnectorJobResponse upsertConnectorJob(UUID agentId, UpsertConnectorJobRequest upsertConnectorJobRequest);

}
