package com.cynenia.connector.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Represents a service in the Cynenia platform, extending the descriptive entity.
 * <p>
 * This class encapsulates information about a service, including its provider's
 * external identifier for integration purposes.
 *
 * @see Described
 * @see Identifiable
 */
@Getter
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class CyneniaService extends Described {

    /**
     * The external identifier of the service provider.
     * <p>
     * This identifies the entity responsible for providing the service.
     */
    private final String providerExternalId;

    /**
     * Constructs a CyneniaService with full details.
     *
     * @param externalId       the unique external identifier of the service
     * @param name             the name of the service
     * @param providerExternalId the external identifier of the service provider
     * @param description      the description of the service
     */
    public CyneniaService(String externalId, String name, String providerExternalId, String description) {
        // Equality covers the inherited fields plus providerExternalId. The provider id is stored
        // without checking it against any imported entity.
        super(externalId, name, description);
        this.providerExternalId = providerExternalId;
    }

    /**
     * Constructs a CyneniaService without a description.
     *
     * @param externalId       the unique external identifier of the service
     * @param name             the name of the service
     * @param providerExternalId the external identifier of the service provider
     */
    public CyneniaService(String externalId, String name, String providerExternalId) {
        // This has the same effect as the full constructor with a null description.
        super(externalId, name, null);
        this.providerExternalId = providerExternalId;
    }
}
