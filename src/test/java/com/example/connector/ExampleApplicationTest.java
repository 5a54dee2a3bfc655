/*
 * Runs end-to-end tests through the full Spring context of ExampleApplication. MockMvc calls the
 * connector's endpoints, and a MockRestServiceServer bound to the connector's RestTemplate answers
 * its outgoing calls in the order they are registered. The import tests script every request of
 * one import: the agent lookup, progress reports, upserts of systems, then services, then
 * references, and a final status report. The verify test maps API reachability and the caller's
 * key to 200, 500 or 401. Two nested classes start their own contexts with other settings: a
 * missing data file, and no API key, which puts the connector in test mode.
 */
package com.example.connector;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withBadRequest;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withException;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.ConnectException;
import java.time.Duration;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

/**
 * The connector's jobs, through the example application's own context. The Cynenia API is replaced
 * by a MockRestServiceServer bound to the connector's RestTemplate.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ExampleApplicationTest {
    /**
     * This key is sent by the caller and expected on every outgoing API call, so the configured
     * key must equal it.
     */
    private static final String KEY = "example-key-0123456789abcdefghijklmnop";
    private static final String API_URL = "http://localhost:8090";
    /**
     * Outgoing requests are expected under /hypermedia below the base URL.
     */
    private static final String API = API_URL + "/hypermedia";
    private static final UUID NETWORK = UUID.randomUUID();
    private static final UUID AGENT = UUID.randomUUID();
    /**
     * Every mocked job upsert answers with this id, so the import endpoint returns it.
     */
    private static final UUID JOB = UUID.randomUUID();

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private RestTemplate restTemplate;
    private MockRestServiceServer api;

    @BeforeEach
    void bindApi() {
        // Rebuilding before each test gives the RestTemplate a fresh mock request factory, so
        // expectations do not carry over from one test to the next.
        api = MockRestServiceServer.bindTo(restTemplate).build();
    }

    @Test
    void importSendsParentsFirstThenServicesThenReferencesAndReportsSuccess() throws Exception {
        // No upsert is refused, so 2 systems, 1 service and 1 reference give 4 imported nodes.
        expectImport(null, "success", "Successfully imported 4 nodes");
        mockMvc.perform(post("/connector/networks/{networkId}/import", NETWORK).header("X-API-KEY", KEY))
                .andExpect(status().isOk())
                .andExpect(content().json("{\"id\": \"" + JOB + "\"}"));
        // Waits up to ten seconds for the remaining expected requests, because the import can
        // still be sending them after the HTTP response returns.
        api.verify(Duration.ofSeconds(10));
    }

    @Test
    void importEndsAsPartialSuccessWhenTheApiRefusesAnUpsert() throws Exception {
        // Refusing payment-api, the only service, leaves 3 imported nodes and 1 failed one; the
        // reference upsert after it is still expected.
        expectImport("payment-api", "partialSuccess", "Successfully imported 3 nodes, failed to import 1 nodes");
        mockMvc.perform(post("/connector/networks/{networkId}/import", NETWORK).header("X-API-KEY", KEY))
                .andExpect(status().isOk());
        api.verify(Duration.ofSeconds(10));
    }

    @Test
    void verifyAnswersOkOnlyWhenTheApiIsReachableAndTheKeyIsRight() throws Exception {
        // The first lookup succeeds. The second fails as a refused connection, which the endpoint
        // must turn into a 500 with the message below.
        api.expect(requestTo(API + "/connector/agents/current")).andExpect(header("X-API-KEY", KEY))
                .andRespond(withSuccess());
        api.expect(requestTo(API + "/connector/agents/current"))
                .andRespond(withException(new ConnectException("Connection refused")));

        mockMvc.perform(get("/connector/verify").header("X-API-KEY", KEY)).andExpect(status().isOk());
        mockMvc.perform(get("/connector/verify").header("X-API-KEY", KEY))
                .andExpect(status().isInternalServerError())
                .andExpect(result -> assertThat(result.getResolvedException())
                        .hasMessage("Connector has no connection to Cynenia."));
        // No third expectation is registered, so the wrong key must be refused before any API
        // call.
        mockMvc.perform(get("/connector/verify").header("X-API-KEY", "wrong-key"))
                .andExpect(status().isUnauthorized());
        api.verify();
    }

    /**
     * Registers, in the order the connector must send them, all requests of one import of the
     * example data. refusedId names the node whose upsert answers 400; null refuses none.
     */
    private void expectImport(String refusedId, String finalStatus, String finalMessage) {
        api.expect(requestTo(API + "/connector/agents/current")).andExpect(method(GET))
                .andExpect(header("X-API-KEY", KEY))
                .andRespond(withSuccess("{\"id\": \"" + AGENT + "\"}", APPLICATION_JSON));
        expectJob("ongoing", "Started import job");
        expectJob("ongoing", "Fetching systems from data source");
        expectJob("ongoing", "Importing 2 systems");
        expectUpsert("systems", "webshop", refusedId);
        expectUpsert("systems", "webshop-frontend", refusedId);
        expectJob("ongoing", "Fetching services from data source");
        expectJob("ongoing", "Importing 1 services");
        expectUpsert("services", "payment-api", refusedId);
        expectJob("ongoing", "Fetching references from data source");
        expectJob("ongoing", "Importing 1 references");
        expectUpsert("references", "frontend-pays", refusedId);
        expectJob(finalStatus, finalMessage);
    }

    /**
     * Each progress report must go to the same agent's import-job endpoint, carry the network id,
     * and be answered with JOB.
     */
    private void expectJob(String status, String message) {
        api.expect(requestTo(API + "/connector/agents/" + AGENT + "/jobs/import")).andExpect(method(POST))
                .andExpect(header("X-API-KEY", KEY))
                .andExpect(jsonPath("$.status").value(status))
                .andExpect(jsonPath("$.message").value(message))
                .andExpect(jsonPath("$.networkId").value(NETWORK.toString()))
                .andRespond(withSuccess("{\"id\": \"" + JOB + "\"}", APPLICATION_JSON));
    }

    /**
     * Matches one node upsert by its kind and external id. Only the node equal to refusedId gets
     * 400, and calling equals on externalId means a null refusedId matches nothing.
     */
    private void expectUpsert(String kind, String externalId, String refusedId) {
        api.expect(requestTo(API + "/networks/" + NETWORK + "/" + kind + "/upsert")).andExpect(method(POST))
                .andExpect(header("X-API-KEY", KEY))
                .andExpect(jsonPath("$.externalId").value(externalId))
                .andRespond(externalId.equals(refusedId) ? withBadRequest() : withSuccess());
    }

    /**
     * The resource does not exist, so the plugin's isConnected returns false in this context.
     */
    @Nested
    @TestPropertySource(properties = "example.data=classpath:missing.json")
    class WithoutDataFile {
        @Autowired
        private MockMvc mockMvc;

        @Test
        void verifyAnswers500NamingThePlugin() throws Exception {
            mockMvc.perform(get("/connector/verify").header("X-API-KEY", KEY))
                    .andExpect(status().isInternalServerError())
                    .andExpect(result -> assertThat(result.getResolvedException())
                            .hasMessage("Connector plugin has no connection to its data source."));
        }
    }

    /**
     * spring.config.name=none stops the usual application properties from loading. No API key is
     * set, and only the URL and data file given here apply.
     */
    @Nested
    @ExtendWith(OutputCaptureExtension.class)
    @TestPropertySource(properties = {
        "spring.config.name=none", "cynenia.api.url=" + API_URL, "example.data=classpath:sample-data.json"})
    class WithoutKey {
        @Autowired
        private MockMvc mockMvc;
        @Autowired
        private RestTemplate restTemplate;

        @Test
        void startsInTestModeAndImportsWithoutCallingTheApi(CapturedOutput output) throws Exception {
            // The server has no expectations, so any request the import sends is recorded as a
            // failure, and api.verify at the end reports it.
            var api = MockRestServiceServer.bindTo(restTemplate).build();
            assertThat(output.getOut()).contains("API key is not set").contains("Connector is set to running in test mode");

            // Any key is accepted in test mode. The id is null because no job is created.
            mockMvc.perform(post("/connector/networks/{networkId}/import", NETWORK).header("X-API-KEY", "any-key"))
                    .andExpect(status().isOk())
                    .andExpect(content().json("{\"id\": null}"));
            // Polls for up to about ten seconds (100 tries of 100 ms), because the import
            // continues after the response.
            for (int i = 0; i < 100 && !output.getOut().contains("Import finished"); i++) {
                Thread.sleep(100);
            }
            assertThat(output.getOut()).contains("Import finished")
                    .contains("TEST MODE: Would POST to " + API + "/networks/{networkId}/references/upsert");
            api.verify();
        }
    }
}
