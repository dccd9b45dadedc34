/*
 * Gives API tests helpers that build requests, read each answer as a JSON tree of the result
 * envelope with its code and data fields, and set up the users, project types and projects tests
 * need. Requests flow from send or upload into read, and ok and assertCode check the code field on
 * top of send. Setup helpers post an entity and then list or search to learn its id, matching on
 * names made by unique so rows left by other tests never match. The admin token is cached in an
 * instance field.
 */
package com.fenvilin.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Calls the API through the whole servlet chain, security filters included, against MariaDB and Redis
 * (scripts/services.sh), on a database made anew for the run.
 */
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/maintenance_test",
        "spring.jpa.hibernate.ddl-auto=create-drop",
        "upload.location=${java.io.tmpdir}/maintenance-test-upload",
        "logging.level.org.hibernate.tool.schema=error"})
@AutoConfigureMockMvc
public abstract class ApiTest {

    // Static, so numbering is shared by every test class in the JVM and no two calls get the same
    // count.
    private static final AtomicInteger counter = new AtomicInteger();

    protected final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;

    // JUnit Jupiter makes a new instance for each test method by default, so this cache starts
    // empty in every test.
    private String adminToken;

    /** A name no other test uses. */
    protected static String unique(String name) {
        // The last five digits of System.nanoTime come first and the counter after, so
        // unique("type") might give type4821_7.
        return name + System.nanoTime() % 100000 + "_" + counter.incrementAndGet();
    }

    protected JsonNode send(String method, String url, String token, String json) throws Exception {
        // The method name must be one HttpMethod.valueOf accepts, such as POST; the body is marked
        // as JSON even when there is none.
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.request(HttpMethod.valueOf(method), url)
                .contentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            // The token goes into Authorization exactly as login answered it, with nothing
            // prefixed.
            request.header("Authorization", token);
        }
        if (json != null) {
            request.content(json);
        }
        return read(request);
    }

    protected JsonNode upload(String url, String token, String fileName) throws Exception {
        // The part is named files and holds the bytes of "content"; only the file name changes
        // between uploads.
        MockMultipartFile file = new MockMultipartFile("files", fileName, "application/octet-stream", "content".getBytes());
        return read(MockMvcRequestBuilders.multipart(url).file(file).header("Authorization", token));
    }

    private JsonNode read(MockHttpServletRequestBuilder request) throws Exception {
        // Decoded explicitly as UTF-8, then parsed; a body that is not JSON makes readTree throw.
        String body = mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return objectMapper.readTree(body);
    }

    /** Sends and checks that the answer is a success; returns its data. */
    protected JsonNode ok(String method, String url, String token, String json) throws Exception {
        JsonNode result = send(method, url, token, json);
        // This checks the code field inside the answer body, not the HTTP status, and prints the
        // whole body when it fails.
        assertEquals(200, result.get("code").asInt(), result.toString());
        return result.get("data");
    }

    protected static void assertCode(ExceptionEnum expected, JsonNode result) {
        assertEquals(expected.getCode().intValue(), result.get("code").asInt(), result.toString());
    }

    protected JsonNode login(String username, String password) throws Exception {
        return send("POST", "/login", null, "{\"username\":\"%s\",\"password\":\"%s\"}".formatted(username, password));
    }

    /** The seeded admin's token, one login a test: a later login retires the earlier token. */
    protected String admin() throws Exception {
        if (adminToken == null) {
            // Relies on a seeded admin account with this password in the fresh database.
            adminToken = login("admin", "admin123").get("data").asText();
        }
        return adminToken;
    }

    /** Adds a user with ROLE_USER and answers their token. */
    protected String user(String username) throws Exception {
        // Adding users needs the admin token; every user made here has the password pw.
        ok("POST", "/users", admin(), "{\"username\":\"%s\",\"password\":\"pw\",\"role\":\"ROLE_USER\"}".formatted(username));
        return login(username, "pw").get("data").asText();
    }

    protected long addProjectType(String token) throws Exception {
        String name = unique("type");
        ok("POST", "/project_types", token, "{\"name\":\"%s\"}".formatted(name));
        // The new type is found again by listing up to 1000 types and matching its unique name.
        return find(ok("GET", "/project_types?size=1000", token, null).get("list"), name).get("id").asLong();
    }

    /** Adds a project of a new type led by leader and answers its id. */
    protected long addProject(String token, String leader) throws Exception {
        return addProject(token, leader, addProjectType(token), "[]");
    }

    // labels is pasted in as raw JSON, so it must be an array such as [] or [1,2].
    protected long addProject(String token, String leader, long type, String labels) throws Exception {
        String name = unique("project");
        ok("POST", "/projects", token, "{\"name\":\"%s\",\"leader\":\"%s\",\"type\":%d,\"project_labels\":%s}"
                .formatted(name, leader, type, labels));
        return find(ok("GET", "/projects/name?name=" + name, token, null).get("list"), name).get("id").asLong();
    }

    /** The steps of a project, flattened from its tree. */
    protected List<JsonNode> steps(String token, long projectId) throws Exception {
        List<JsonNode> steps = new ArrayList<>();
        flatten(ok("GET", "/projects/" + projectId + "/steps", token, null), steps);
        return steps;
    }

    private static void flatten(JsonNode nodes, List<JsonNode> into) {
        // A leaf has no steps field, so get gives null and the recursion stops; each node is added
        // before its children, so a parent precedes its substeps.
        if (nodes != null) {
            nodes.forEach(node -> {
                into.add(node);
                flatten(node.get("steps"), into);
            });
        }
    }

    protected static JsonNode find(Iterable<JsonNode> nodes, String name) {
        for (JsonNode node : nodes) {
            // path gives a missing node instead of null, whose text is empty, so nodes without a
            // name are skipped rather than throwing.
            if (name.equals(node.path("name").asText())) {
                return node;
            }
        }
        throw new AssertionError("no " + name + " in " + nodes);
    }
}
