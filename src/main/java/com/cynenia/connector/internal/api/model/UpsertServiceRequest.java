/*
 * Turns a CyneniaService into the JSON body posted to the services upsert endpoint, naming its
 * providing node by external id.
 */
package com.cynenia.connector.internal.api.model;

import com.cynenia.connector.model.CyneniaService;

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
public class UpsertServiceRequest {
    private String externalId;
    private String name;
    private String description;
    private ExternalIdRequest provider;

    /**
     * The provider wrapper is always built, even when getProviderExternalId() is null, so the body
     * then holds a provider object with a null externalId rather than no provider.
     */
    public static UpsertServiceRequest from(CyneniaService cyneniaService) {
        return UpsertServiceRequest.builder()
                .externalId(cyneniaService.getExternalId())
                .name(cyneniaService.getName())
                .description(cyneniaService.getDescription())
                .provider(
                        ExternalIdRequest.builder()
                                .externalId(cyneniaService.getProviderExternalId())
                                .build()
                )
                .build();
    }
}
