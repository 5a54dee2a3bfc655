/*
 * External id plus a NodeType; SuperBuilder lets its builder set the inherited externalId
 * alongside type.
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
public class TypedExternalIdRequest extends ExternalIdRequest {
    private NodeType type;
}
