package com.cynenia.connector.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.experimental.SuperBuilder;

/**
 * Represents a base class for all Cynenia entities that can be uniquely identified.
 * <p>
 * This class forms the foundation of the Cynenia data model by providing a common
 * identifier mechanism for all entities that can be tracked and referenced within
 * the system. Each instance must have an immutable external identifier.
 *
 * @see Named
 * @see Described
 */
@Getter
@EqualsAndHashCode
@SuperBuilder
public class Identifiable {

    /**
     * The unique identifier for this entity in the external system.
     * This value is immutable and must be provided during construction.
     */
    @NonNull
    private final String externalId;

    public Identifiable(String externalId) {
        this.externalId = externalId;
    }
}
