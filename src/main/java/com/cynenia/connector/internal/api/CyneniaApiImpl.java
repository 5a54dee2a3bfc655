/*
 * Sends connector data to the Cynenia API over HTTP through the injected RestTemplate, with the
 * base URL, API key and test-mode flag taken from CyneniaApiProperties at construction. Each call
 * builds an HttpEntity whose headers carry the key as X-API-KEY, appends a fixed path with a
 * {placeholder} to the base URL, and goes through the private post or get helpers, which fill
 * placeholders in order from their trailing arguments. In test mode those helpers only log and
 * return an empty 200 response, so nothing is sent. getAgent and isReachable share
 * fetchCurrentAgent, the single GET call.
 */
package com.cynenia.connector.internal.api;

import com.cynenia.connector.internal.api.model.UpsertConnectorJobRequest;
import com.cynenia.connector.internal.api.model.UpsertReferenceRequest;
import com.cynenia.connector.internal.api.model.UpsertServiceRequest;
import com.cynenia.connector.internal.api.model.UpsertSystemRequest;
import com.cynenia.connector.internal.api.model.response.ConnectorAgentResponse;
import com.cynenia.connector.internal.api.model.response.UpsertConnectorJobResponse;
import com.cynenia.connector.internal.properties.CyneniaApiProperties;
import com.cynenia.connector.internal.util.JsonUtil;
import com.cynenia.connector.model.CyneniaReference;
import com.cynenia.connector.model.CyneniaService;
import com.cynenia.connector.model.CyneniaSystem;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class CyneniaApiImpl implements CyneniaApi {

    private static final Logger log = LoggerFactory.getLogger(CyneniaApiImpl.class);

    /**
     * Base URL with no trailing path; each method appends an absolute path to it, so a trailing
     * slash here would yield a double slash.
     */
    private final String cyneniaUrl;
    private final String apiKey;
    private final RestTemplate restTemplate;
    /**
     * Read once in the constructor, so changing the property later does not switch modes on this
     * instance.
     */
    private final boolean testMode;

    public CyneniaApiImpl(CyneniaApiProperties cyneniaApiProperties, RestTemplate restTemplate) {
        this.cyneniaUrl = cyneniaApiProperties.getUrl();
        this.apiKey = cyneniaApiProperties.getApiKey();
        this.testMode = cyneniaApiProperties.isTestMode();
        this.restTemplate = restTemplate;
    }

    public void upsertSystem(CyneniaSystem cyneniaSystem, UUID networkId) {
        var entity = new HttpEntity<>(UpsertSystemRequest.from(cyneniaSystem), toHeaders(apiKey));
        var url = cyneniaUrl + "/hypermedia/networks/{networkId}/systems/upsert";
        // The UUID string fills {networkId}, so a null networkId throws a NullPointerException
        // before any request; the response body is read as a String and discarded.
        post(entity, url, networkId.toString());
    }

    public void upsertService(CyneniaService cyneniaService, UUID networkId) {
        var entity = new HttpEntity<>(UpsertServiceRequest.from(cyneniaService), toHeaders(apiKey));
        var url = cyneniaUrl + "/hypermedia/networks/{networkId}/services/upsert";
        post(entity, url, networkId.toString());
    }

    public void upsertReference(CyneniaReference cyneniaReference, UUID networkId) {
        var entity = new HttpEntity<>(UpsertReferenceRequest.from(cyneniaReference), toHeaders(apiKey));
        var url = cyneniaUrl + "/hypermedia/networks/{networkId}/references/upsert";
        post(entity, url, networkId.toString());
    }

    @Override
    public UpsertConnectorJobResponse upsertConnectorJob(
            UUID agentId,
            UpsertConnectorJobRequest upsertConnectorJobRequest
    ) {
        var entity = new HttpEntity<>(upsertConnectorJobRequest, toHeaders(apiKey));
        var url = cyneniaUrl + "/hypermedia/connector/agents/{agentId}/jobs/import";
        // In test mode the returned ResponseEntity has no body, so this method then returns null
        // rather than a parsed response.
        return post(
            entity,
            url,
            UpsertConnectorJobResponse.class,
            agentId != null ? agentId.toString() : null
        ).getBody();
    }

    @Override
    public ConnectorAgentResponse getAgent() {
        // Like upsertConnectorJob, this returns null in test mode because the stubbed response
        // carries no body.
        return fetchCurrentAgent().getBody();
    }

    /**
     * Test mode always reports true, since the stubbed 200 is 2xx. Otherwise any exception from
     * the GET, including the RestTemplate default handler's errors for 4xx and 5xx replies, is
     * logged and turned into false.
     */
    public boolean isReachable() {
        try {
            var responseEntity = fetchCurrentAgent();
            return responseEntity.getStatusCode().is2xxSuccessful();
        } catch (Exception e) {
            log.error("Cynenia API is not reachable", e);
            return false;
        }
    }

    /**
     * Core POST path: urlVariables fill the URL's {placeholders} by position, so upsertSystem with
     * a network id turns ".../networks/{networkId}/systems/upsert" into ".../networks/<that
     * id>/systems/upsert".
     */
    private <T, R> ResponseEntity<R> post(
            HttpEntity<T> entity,
            String url,
            Class<R> responseType,
            Object... urlVariables
    ) {
        if (testMode) {
            // The body is serialized with JsonUtil only for this log line; no HTTP call is made in
            // test mode.
            log.info(
                "TEST MODE: Would POST to {}. Entity: {}. URL parameter values: {}.",
                url,
                JsonUtil.toJson(entity.getBody()),
                urlVariables
            );
            return ResponseEntity.ok().build();
        }
        return restTemplate.postForEntity(url, entity, responseType, urlVariables);
    }

    /**
     * Overload for callers that ignore the reply: it asks for a String body so no response type
     * has to be mapped.
     */
    private <T> void post(HttpEntity<T> entity, String url, Object... urlVariables) {
        post(entity, url, String.class, urlVariables);
    }

    /**
     * Uses exchange rather than getForEntity because the GET must carry the API key header held in
     * the entity.
     */
    private <T, V> ResponseEntity<V> get(
            HttpEntity<T> entity,
            String url,
            Class<V> responseType,
            Object... urlVariables
    ) {
        if (testMode) {
            log.info("TEST MODE: Would GET from '{}'. URL parameter values: '{}'.", url, urlVariables);
            return ResponseEntity.ok().build();
        }
        return restTemplate.exchange(url, HttpMethod.GET, entity, responseType, urlVariables);
    }

    /**
     * Entity holds only headers and the URL has no placeholders, so no URL variables are passed.
     */
    private ResponseEntity<ConnectorAgentResponse> fetchCurrentAgent() {
        var entity = new HttpEntity<>(toHeaders(apiKey));
        var url = cyneniaUrl + "/hypermedia/connector/agents/current";
        return get(entity, url, ConnectorAgentResponse.class);
    }

    /**
     * A fresh HttpHeaders is built for every request, so no header state is shared between calls.
     */
    private static HttpHeaders toHeaders(String cyneniaApiKey) {
        var headers = new HttpHeaders();
        headers.add("X-API-KEY", cyneniaApiKey);
        return headers;
    }
}
