package com.cynenia.apistub;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Stand-in for the Cynenia hypermedia API, which cannot be had here. It serves only the calls that
 * the connector's CyneniaApiImpl makes, keeps agent, jobs and networks in memory and prints what it
 * does.
 */
@SpringBootApplication
@RestController
@RequestMapping("/hypermedia")
public class CyneniaApiStub {

    private static final Logger log = LoggerFactory.getLogger(CyneniaApiStub.class);

    private final String apiKey;
    private final UUID agentId = UUID.randomUUID();
    private final Map<UUID, Map<String, Object>> jobs = new ConcurrentHashMap<>();
    // network id -> node kind (systems, services, references) -> external id -> node
    private final Map<UUID, Map<String, Map<String, Map<String, Object>>>> networks = new ConcurrentHashMap<>();

    public CyneniaApiStub(@Value("${stub.api-key}") String apiKey) {
        this.apiKey = apiKey;
        log.info("Current agent: {}", agentId);
    }

    public static void main(String[] args) {
        SpringApplication.run(CyneniaApiStub.class, args);
    }

    @GetMapping("/connector/agents/current")
    public Map<String, Object> currentAgent(@RequestHeader(value = "X-API-KEY", required = false) String key) {
        authorize(key);
        return Map.of("id", agentId);
    }

    /**
     * A job without an id is created with a new one. A job with an id replaces that job.
     */
    @PostMapping("/connector/agents/{agentId}/jobs/import")
    public Map<String, Object> upsertJob(
            @RequestHeader(value = "X-API-KEY", required = false) String key,
            @PathVariable("agentId") UUID agentId,
            @RequestBody Map<String, Object> job
    ) {
        authorize(key);
        if (!this.agentId.equals(agentId)) {
            throw refuse(HttpStatus.NOT_FOUND, "Unknown agent " + agentId);
        }
        var id = job.get("id") == null ? UUID.randomUUID() : UUID.fromString((String) job.get("id"));
        if (job.get("id") != null && !jobs.containsKey(id)) {
            throw refuse(HttpStatus.NOT_FOUND, "Unknown job " + id);
        }
        jobs.put(id, job);
        log.info("Job {} in network {}: {}, {}", id, job.get("networkId"), job.get("status"), job.get("message"));
        return Map.of("id", id);
    }

    /**
     * Stores the node by its external id. A node whose parent, provider, source or target is not
     * stored yet in the same network is refused.
     */
    @PostMapping("/networks/{networkId}/{kind}/upsert")
    public Map<String, Object> upsertNode(
            @RequestHeader(value = "X-API-KEY", required = false) String key,
            @PathVariable("networkId") UUID networkId,
            @PathVariable("kind") String kind,
            @RequestBody Map<String, Object> node
    ) {
        authorize(key);
        var network = networks.computeIfAbsent(networkId, id -> new ConcurrentHashMap<>());
        switch (kind) {
            case "systems" -> requireStored(network, node, "parent", "systems");
            case "services" -> requireStored(network, node, "provider", "systems");
            case "references" -> {
                requireStored(network, node, "source", "systems", "services");
                requireStored(network, node, "target", "services");
            }
            default -> throw refuse(HttpStatus.NOT_FOUND, "Unknown node kind " + kind);
        }
        network.computeIfAbsent(kind, k -> new ConcurrentHashMap<>()).put((String) node.get("externalId"), node);
        log.info("Network {}: stored {} {}", networkId, kind, node);
        return node;
    }

    private void requireStored(
            Map<String, Map<String, Map<String, Object>>> network,
            Map<String, Object> node,
            String field,
            String... kinds
    ) {
        var id = node.get(field) instanceof Map<?, ?> named ? (String) named.get("externalId") : null;
        if (id != null && Arrays.stream(kinds).noneMatch(kind -> network.getOrDefault(kind, Map.of()).containsKey(id))) {
            throw refuse(HttpStatus.BAD_REQUEST, "Refused " + node.get("externalId") + ": its " + field + " " + id + " is not stored in this network");
        }
    }

    private void authorize(String key) {
        if (!apiKey.equals(key)) {
            throw refuse(HttpStatus.UNAUTHORIZED, "Refused a request with a wrong X-API-KEY");
        }
    }

    private static ResponseStatusException refuse(HttpStatus status, String reason) {
        log.warn(reason);
        return new ResponseStatusException(status, reason);
    }
}
