/*
 * Supplies the connector with systems, services and references parsed from a JSON resource, and
 * reads and parses the whole file again on every getter call. Each getter reads one top-level
 * section by name and maps each of its elements through a lambda. A field that is missing or JSON
 * null becomes a null string. isConnected only checks that the resource can be read.
 */
package com.example.connector;

import com.cynenia.connector.interfaces.CyneniaConnectorPlugin;
import com.cynenia.connector.model.CyneniaReference;
import com.cynenia.connector.model.CyneniaService;
import com.cynenia.connector.model.CyneniaSystem;
import com.cynenia.connector.model.Identifiable;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * The example's plugin. It reads the systems, services and references from the JSON file named by
 * the setting example.data each time the connector asks for them.
 */
@Component
public class JsonFilePlugin implements CyneniaConnectorPlugin {
    private final Resource data;
    private final ObjectMapper objectMapper;

    /**
     * Spring converts the example.data setting to a Resource, for example from
     * classpath:sample-data.json.
     */
    public JsonFilePlugin(@Value("${example.data}") Resource data, ObjectMapper objectMapper) {
        this.data = data;
        this.objectMapper = objectMapper;
    }

    @Override
    public List<CyneniaSystem> getSystems() {
        return read("systems", node -> CyneniaSystem.builder()
                .externalId(text(node, "externalId"))
                .name(text(node, "name"))
                .description(text(node, "description"))
                .parentExternalId(text(node, "parent"))
                .build());
    }

    @Override
    public List<CyneniaService> getServices() {
        return read("services", node -> new CyneniaService(
                text(node, "externalId"), text(node, "name"), text(node, "provider"), text(node, "description")));
    }

    @Override
    public List<CyneniaReference> getReferences() {
        // The target is passed as a bare Identifiable holding only its external id, while source
        // stays a plain string.
        return read("references", node -> new CyneniaReference(
                text(node, "externalId"),
                text(node, "name"),
                text(node, "source"),
                new Identifiable(text(node, "target")),
                text(node, "description")));
    }

    /**
     * The data source counts as connected while its file can be read.
     */
    @Override
    public boolean isConnected() {
        // For a resource that does not exist, such as classpath:missing.json, this is false.
        return data.isReadable();
    }

    private <T> List<T> read(String section, Function<JsonNode, T> toEntity) {
        try (var in = data.getInputStream()) {
            var entities = new ArrayList<T>();
            // path returns a missing node, not null, for an absent section, and iterating it
            // yields nothing, so a file without that section gives an empty list.
            objectMapper.readTree(in).path(section).forEach(node -> entities.add(toEntity.apply(node)));
            return entities;
        } catch (IOException e) {
            // Jackson parse errors are IOExceptions too, so they are also rethrown wrapped in
            // UncheckedIOException.
            throw new UncheckedIOException(e);
        }
    }

    private static String text(JsonNode node, String field) {
        // hasNonNull is false both for an absent field and for JSON null. asText turns a number
        // such as 5 into "5".
        return node.hasNonNull(field) ? node.get(field).asText() : null;
    }
}
