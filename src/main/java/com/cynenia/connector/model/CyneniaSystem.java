package com.cynenia.connector.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Represents a system in the Cynenia platform, extending the described entity by adding support for a parent system.
 * <p>
 * This class defines a hierarchical relationship between systems using the {@code parentExternalId}.
 * </p>
 * The public constructors set the {@code parentExternalId} to {@code null}, indicating the system has no parent.
 *
 * @see Described
 * @see Identifiable
 */
@Getter
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class CyneniaSystem extends Described {

    /**
     * The external identifier of the parent system, if applicable.
     * <p>
     * A value of {@code null} indicates that the system has no parent.
     * </p>
     */
    private final String parentExternalId;

    /**
     * Constructs a CyneniaSystem with full details.
     *
     * @param externalId  the unique external identifier of the system
     * @param name        the name of the system
     * @param description the description of the system
     */
    public CyneniaSystem(String externalId, String name, String description) {
        super(externalId, name, description);
        // The public constructors always leave the parent null, so such a system is a root when
        // the import sorts systems. Only the builder can set a parent.
        parentExternalId = null;
    }

    /**
     * Constructs a CyneniaSystem without a description.
     *
     * @param externalId  the unique external identifier of the system
     * @param name        the name of the system
     */
    public CyneniaSystem(String externalId, String name) {
        // This has the same effect as the full constructor with a null description and no parent.
        super(externalId, name, null);
        parentExternalId = null;
    }
}
