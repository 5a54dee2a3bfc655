package com.cynenia.connector.internal.service.impl;

import static com.cynenia.connector.internal.service.util.EntityType.REFERENCE;
import static com.cynenia.connector.internal.service.util.EntityType.SERVICE;
import static com.cynenia.connector.internal.service.util.EntityType.SYSTEM;
import static java.lang.String.format;

import com.cynenia.connector.interfaces.CyneniaConnectorPlugin;
import com.cynenia.connector.internal.api.CyneniaApi;
import com.cynenia.connector.internal.prototype.ImportJobTracker;
import com.cynenia.connector.internal.service.ImportService;
import com.cynenia.connector.internal.service.util.EntityType;
import com.cynenia.connector.internal.util.TopologicalSort;
import com.cynenia.connector.model.Named;
import com.cynenia.connector.model.CyneniaSystem;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Service implementation responsible for performing the actual import operations to the Cynenia API.
 * This class handles the import of systems, services, and references from the configured data source
 * to a specified Cynenia network.
 */
@Service
@AllArgsConstructor
public class ImportServiceImpl implements ImportService {
    private static final Logger log = LoggerFactory.getLogger(ImportServiceImpl.class);

    /**
     * The plugin for connecting to the specific data source being imported.
     */
    private final CyneniaConnectorPlugin cyneniaConnectorPlugin;

    /**
     * The Cynenia API client for making API calls.
     */
    private final CyneniaApi cyneniaApi;

    /**
     * Performs the complete import process for a specified network.
     * This method runs asynchronously and handles the import of all entity types.
     *
     * @param networkId The UUID of the target network where entities will be imported
     * @param importJobTracker The tracker for monitoring import progress and status
     */
    @Async
    @Override
    public void performImport(UUID networkId, ImportJobTracker importJobTracker) {
        // The flag separates success from any exception in the finally block. Failures are
        // reported on the tracker and the exception still propagates.
        var finished = false;
        try {
            // Import systems first
            importJobTracker.reportMessage("Fetching systems from data source");
            // A failure while fetching or sorting aborts the whole job. Failures inside single
            // upserts do not.
            var systems = cyneniaConnectorPlugin.getSystems();
            // Sort the systems topologically so that parent systems are imported first
            systems = TopologicalSort.sort(systems, CyneniaSystem::getParentExternalId);
            importJobTracker.reportMessage(format("Importing %d systems", systems.size()));
            importEntities(systems, SYSTEM, (system) -> cyneniaApi.upsertSystem(system, networkId), importJobTracker);

            // Import services second
            importJobTracker.reportMessage("Fetching services from data source");
            // Services carry a provider external id and references carry a source and target, so
            // the entities they name are upserted first.
            var services = cyneniaConnectorPlugin.getServices();
            importJobTracker.reportMessage(format("Importing %d services", services.size()));
            importEntities(services, SERVICE, (service) -> cyneniaApi.upsertService(service, networkId), importJobTracker);

            // Import references last
            importJobTracker.reportMessage("Fetching references from data source");
            var references = cyneniaConnectorPlugin.getReferences();
            importJobTracker.reportMessage(format("Importing %d references", references.size()));
            importEntities(references, REFERENCE, (reference) -> cyneniaApi.upsertReference(reference, networkId), importJobTracker);

            finished = true;
        } finally {
            if (finished) {
                log.info("Import finished");
                importJobTracker.reportFinished();
            } else {
                log.error("Import could not finish due to an error");
                importJobTracker.reportFailure();
            }
        }
    }

    /**
     * Imports a collection of entities of the same type.
     *
     * @param <T> The type of entity being imported, must implement Named
     * @param entities The list of entities to import
     * @param entityType The type of entities being imported
     * @param upsertEntity The consumer function for upserting individual entities
     * @param importJobTracker The tracker for monitoring import progress
     */
    <T extends Named> void importEntities(List<T> entities, EntityType entityType, Consumer<T> upsertEntity, ImportJobTracker importJobTracker) {
        log.info("Importing {} {}", entities.size(), entityType.getPluralDisplayName());
        entities.forEach(entity -> importEntity(upsertEntity, entityType, entity, importJobTracker));
    }

    /**
     * Imports a single entity to the Cynenia Platform.
     *
     * @param <T> The type of entity being imported, must implement Named
     * @param upsertEntity The consumer function for upserting the entity
     * @param entityType The type of entity being imported
     * @param entity The entity to import
     * @param importJobTracker The tracker for monitoring import progress
     */
    <T extends Named> void importEntity(Consumer<T> upsertEntity, EntityType entityType, T entity, ImportJobTracker importJobTracker) {
        try {
            log.info("Importing {}: {}", entityType.getDisplayName(), entity);
            // Short pause before each upsert
            Thread.sleep(100);
            upsertEntity.accept(entity);
            importJobTracker.addImportedNode(entity.getExternalId());
        } catch (Exception exception) {
            log.error("Failed to import {}: {}", entityType.getDisplayName(), entity, exception);
            importJobTracker.addFailedNode(entity.getExternalId());
        }
    }
}
