package com.cynenia.connector.internal.controller.model.response;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * The id is null in test mode, where no job is created in Cynenia.
 */
@Getter
@Builder
public class ConnectorJobResponse {
    private UUID id;
}
