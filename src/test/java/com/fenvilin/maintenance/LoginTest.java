/*
 * Drives login and token checks over HTTP: the seeded admin logs in and reaches the project list,
 * a wrong password and a missing token are refused, and a second login makes the first token
 * unusable.
 */
package com.fenvilin.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;

import org.junit.jupiter.api.Test;

class LoginTest extends ApiTest {

    @Test
    void seededAdminLogsInAndItsTokenListsProjects() throws Exception {
        JsonNode result = login("admin", "admin123");
        assertEquals(200, result.get("code").asInt());
        String token = result.get("data").asText();
        // The token in data already carries its "Bearer " prefix, so it is passed on unchanged.
        assertTrue(token.startsWith("Bearer "), token);
        assertTrue(ok("GET", "/projects", token, null).has("total"));
    }

    @Test
    void wrongPasswordAnswersAnErrorResult() throws Exception {
        assertCode(ExceptionEnum.LOGIN_ERROR, login("admin", "wrong"));
    }

    @Test
    void requestWithoutTokenIsRefused() throws Exception {
        assertCode(ExceptionEnum.WITHOUT_TOKEN, send("GET", "/projects", null, null));
    }

    @Test
    void aNewLoginRetiresTheOldToken() throws Exception {
        String old = login("admin", "admin123").get("data").asText();
        // Sleeping 1100 ms puts the two logins in different seconds, so the two tokens are not
        // issued within the same second.
        Thread.sleep(1100);
        String current = login("admin", "admin123").get("data").asText();
        assertCode(ExceptionEnum.TOKEN_EXPIRED, send("GET", "/projects", old, null));
        ok("GET", "/projects", current, null);
    }
}
