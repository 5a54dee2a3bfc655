package com.cynenia.connector.internal.controller;

import com.cynenia.connector.internal.controller.model.response.ConnectorJobResponse;
import com.cynenia.connector.internal.exception.InternalServerErrorException;
import com.cynenia.connector.internal.service.AccessService;
import com.cynenia.connector.internal.service.ImportSchedulerService;
import com.cynenia.connector.internal.service.VerifyConnectionService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST entry points. Every endpoint checks the X-API-KEY header before doing any work.
 */
@RestController
@RequestMapping
@RequiredArgsConstructor
public class ConnectorController {
    private final ImportSchedulerService importSchedulerService;
    private final VerifyConnectionService verifyConnectionService;
    private final AccessService accessService;

    /** <div>
     *  Import data from the context service into the specified Cynenia network.
     *  </div>
     *  <div>
     *  Responds with the created connector job.
     *  </div>
     *  <div>
     * `networkId`: The Cynenia ID of the network to import data into.
     *  </div>
     */
    @PostMapping("/connector/networks/{networkId}/import")
    public ResponseEntity<ConnectorJobResponse> importDataIntoCyneniaNetwork(
        @PathVariable("networkId") UUID networkId,
        @RequestHeader("X-API-KEY") String apiKey
    ) {
        // Access is checked before scheduling, so an unauthorized request never creates a job.
        accessService.validateAccess(apiKey);
        // The job is only scheduled here, and the response returns as soon as scheduling
        // completes.
        ConnectorJobResponse job = importSchedulerService.scheduleImport(networkId);
        return ResponseEntity.ok().body(job);
    }

    /**
     * Check if the connector is connected to both the Cynenia API and its data source through the context plugin.
     * If the connector responds with a 200 OK response, the connection is considered valid.
     */
    @GetMapping("/connector/verify")
    public ResponseEntity<Void> verifyConnection(
        @RequestHeader("X-API-KEY") String apiKey
    ) {
        accessService.validateAccess(apiKey);
        // The plugin is checked first. When both connections are down, only the plugin message is
        // reported.
        if (!verifyConnectionService.isPluginConnected()) {
            throw new InternalServerErrorException("Connector plugin has no connection to its data source.");
        }
        if (!verifyConnectionService.isCyneniaReachable()) {
            throw new InternalServerErrorException("Connector has no connection to Cynenia.");
        }
        return ResponseEntity.ok().build();
    }
}
