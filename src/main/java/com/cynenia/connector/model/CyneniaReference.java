package com.cynenia.connector.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Represents a reference between two Cynenia entities.
 * <p>
 * This class defines a relationship between entities in the Cynenia platform,
 * capturing the source, target, and nature of the connection between them.
 *
 * @see Described
 * @see Identifiable
 */
@Getter
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class CyneniaReference extends Described {

    /**
     * The external identifier of the source entity initiating the reference.
     */
    private final String sourceExternalId;

    /**
     * The target entity of the reference, implementing {@link Identifiable}.
     */
    private final Identifiable target;

    /**
     * Constructs a CyneniaReference with full details.
     *
     * @param externalId       the unique external identifier of the reference
     * @param name             the name of the reference
     * @param sourceExternalId the external identifier of the source entity
     * @param target           the target entity of the reference
     * @param description      the description of the reference
     */
    public CyneniaReference(String externalId, String name, String sourceExternalId, Identifiable target, String description) {
        // Equality covers the inherited fields plus sourceExternalId and target. The target
        // compares through its own equals.
        super(externalId, name, description);
        this.sourceExternalId = sourceExternalId;
        this.target = target;
    }

    /**
     * Constructs a CyneniaReference without a description.
     *
     * @param externalId       the unique external identifier of the reference
     * @param name             the name of the reference
     * @param sourceExternalId the external identifier of the source entity
     * @param target           the target entity of the reference
     */
    public CyneniaReference(String externalId, String name, String sourceExternalId, Identifiable target) {
        // This has the same effect as the full constructor with a null description. The source and
        // target are stored as given, even when null.
        super(externalId, name, null);
        this.sourceExternalId = sourceExternalId;
        this.target = target;
    }
}
