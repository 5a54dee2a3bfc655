/*
 * Wire shape for pointing at another node by its external id, serialized as {"externalId": ...}.
 */
package com.cynenia.connector.internal.api.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
public class ExternalIdRequest {
    private String externalId;
}
