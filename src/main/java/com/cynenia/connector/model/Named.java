package com.cynenia.connector.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Represents an identifiable Cynenia entity that carries a name.
 *
 * @see Identifiable
 * @see Described
 */
@Getter
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class Named extends Identifiable {

    /**
     * The name of the entity.
     */
    private final String name;

    /**
     * Constructs a Named entity.
     *
     * @param externalId the unique external identifier of the entity
     * @param name       the name of the entity
     */
    public Named(String externalId, String name) {
        super(externalId);
        this.name = name;
    }
}
