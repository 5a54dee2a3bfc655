/*
 * Turns a CyneniaSystem into the JSON body posted to the systems upsert endpoint, with an optional
 * parent named by external id.
 */
package com.cynenia.connector.internal.api.model;

import com.cynenia.connector.model.CyneniaSystem;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UpsertSystemRequest {
    private String externalId;
    private String name;
    private String description;
    private ExternalIdRequest parent;

    /**
     * Unlike the service and reference mappings, parent is left null when the parent external id
     * is null, so a top-level system sends no parent object; with an id it becomes {"externalId":
     * id}.
     */
    public static UpsertSystemRequest from(CyneniaSystem cyneniaSystem) {
        return UpsertSystemRequest.builder()
                .externalId(cyneniaSystem.getExternalId())
                .name(cyneniaSystem.getName())
                .description(cyneniaSystem.getDescription())
                .parent(
                        cyneniaSystem.getParentExternalId() != null ?
                                ExternalIdRequest.builder()
                                        .externalId(cyneniaSystem.getParentExternalId())
                                        .build() : null
                )
                .build();
    }
}
