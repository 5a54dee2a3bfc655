/*
 * Mutable holder for the single agent id field of an API response.
 */
package com.cynenia.connector.internal.api.model.response;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConnectorAgentResponse {
    private UUID id;
}
