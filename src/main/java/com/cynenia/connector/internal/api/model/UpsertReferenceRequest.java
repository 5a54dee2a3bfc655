/*
 * Turns a CyneniaReference into the JSON body posted to the references upsert endpoint, linking a
 * source node to a typed target node.
 */
package com.cynenia.connector.internal.api.model;

import com.cynenia.connector.model.CyneniaReference;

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
public class UpsertReferenceRequest {
    private String externalId;
    private String name;
    private String description;
    private ExternalIdRequest source;
    private TypedExternalIdRequest target;

    /**
     * Requires a non-null getTarget(), since its external id is read directly. The source wrapper
     * is always built, so a null sourceExternalId still sends a source object with a null id. The
     * target type is always SERVICE here, whatever the reference holds.
     */
    public static UpsertReferenceRequest from(CyneniaReference cyneniaReference) {
        return UpsertReferenceRequest.builder()
                .externalId(cyneniaReference.getExternalId())
                .name(cyneniaReference.getName())
                .description(cyneniaReference.getDescription())
                .source(
                        ExternalIdRequest.builder()
                                .externalId(cyneniaReference.getSourceExternalId())
                                .build()
                )
                .target(
                        TypedExternalIdRequest.builder()
                                .externalId(cyneniaReference.getTarget().getExternalId())
                                .type(NodeType.SERVICE)
                                .build()
                )
                .build();
    }
}
