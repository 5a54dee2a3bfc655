package com.cynenia.connector.internal.api.model;

import com.cynenia.connector.internal.controller.model.ConnectorJobStatus;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A null id asks the API to create a new job. Otherwise the job with that id is updated.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UpsertConnectorJobRequest {
    private UUID id;
    private ConnectorJobStatus status;
    private String message;
    private UUID networkId;
}
