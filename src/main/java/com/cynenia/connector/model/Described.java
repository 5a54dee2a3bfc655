package com.cynenia.connector.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * Represents a named Cynenia entity that also carries a description.
 *
 * @see Named
 * @see Identifiable
 */
@Getter
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class Described extends Named {

    /**
     * The description of the entity.
     */
    private final String description;

    /**
     * Constructs a Described entity.
     *
     * @param externalId  the unique external identifier of the entity
     * @param name        the name of the entity
     * @param description the description of the entity
     */
    public Described(String externalId, String name, String description) {
        super(externalId, name);
        this.description = description;
    }
}
