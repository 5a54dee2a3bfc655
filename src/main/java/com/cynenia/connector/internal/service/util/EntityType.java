/*
 * Pairs each of the three entity kinds with a fixed lowercase singular and plural display name.
 */
package com.cynenia.connector.internal.service.util;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum EntityType {
    SYSTEM("system", "systems"),
    SERVICE("service", "services"),
    REFERENCE("reference", "references");

    private final String displayName;
    private final String pluralDisplayName;
}
