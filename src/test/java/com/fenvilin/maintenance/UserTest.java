/*
 * Checks user management and the audit logs over HTTP: adding, listing, changing and removing
 * users, the limits on what a non-admin may do, and the entries the operation and exception logs
 * keep. Users made with user(name) log in with the password pw, which the tests rely on when
 * checking that an old password fails.
 */
package com.fenvilin.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;

import org.junit.jupiter.api.Test;

class UserTest extends ApiTest {

    /**
     * Scans the first 1000 users for an exact username match and fails the test with an
     * AssertionError if the name is absent.
     */
    private long idOf(String token, String username) throws Exception {
        for (JsonNode user : ok("GET", "/users?size=1000", token, null).get("list")) {
            if (username.equals(user.get("username").asText())) {
                return user.get("id").asLong();
            }
        }
        throw new AssertionError(username + " is not listed");
    }

    @Test
    void addedUserLogsInAndIsListed() throws Exception {
        String admin = admin();
        String name = unique("user");
        ok("POST", "/users", admin, "{\"username\":\"%s\",\"password\":\"secret\",\"role\":\"ROLE_USER\"}".formatted(name));
        assertEquals(200, login(name, "secret").get("code").asInt());

        long id = idOf(admin, name);
        JsonNode user = ok("GET", "/users/" + id, admin, null);
        assertEquals(name, user.get("username").asText());
        assertEquals("ROLE_USER", user.get("role").asText());
        JsonNode names = ok("GET", "/users/names", admin, null);
        // names is checked as JSON text, so each username must appear as a whole quoted string.
        assertTrue(names.toString().contains("\"" + name + "\""));
        assertTrue(!names.toString().contains("\"admin\""), "names lists only non-admins");
    }

    @Test
    void changedPasswordLogsInAndTheOldOneFails() throws Exception {
        String admin = admin();
        String name = unique("user");
        user(name);
        ok("PATCH", "/users/" + idOf(admin, name), admin,
                "{\"username\":\"%s\",\"password\":\"changed\",\"role\":\"ROLE_USER\"}".formatted(name));
        assertEquals(200, login(name, "changed").get("code").asInt());
        // pw is the password user(name) set, so after the change it no longer works.
        assertCode(ExceptionEnum.LOGIN_ERROR, login(name, "pw"));
    }

    @Test
    void removedUserCanNoLongerLogIn() throws Exception {
        String admin = admin();
        String name = unique("user");
        user(name);
        ok("DELETE", "/users/" + idOf(admin, name), admin, null);
        assertCode(ExceptionEnum.LOGIN_ERROR, login(name, "pw"));
        // Id 999999 is taken as one that no user has.
        assertCode(ExceptionEnum.USER_NOT_EXIST, send("DELETE", "/users/" + 999999, admin, null));
    }

    @Test
    void takenNameIsRefused() throws Exception {
        String name = unique("user");
        user(name);
        assertCode(ExceptionEnum.USER_EXIST, send("POST", "/users", admin(),
                "{\"username\":\"%s\",\"password\":\"pw\",\"role\":\"ROLE_USER\"}".formatted(name)));
    }

    @Test
    void nonAdminMayNotAddUsers() throws Exception {
        String token = user(unique("user"));
        assertCode(ExceptionEnum.PERMISSION_DENIED, send("POST", "/users", token,
                "{\"username\":\"%s\",\"password\":\"pw\",\"role\":\"ROLE_ADMIN\"}".formatted(unique("user"))));
    }

    @Test
    void nonAdminChangesOnlyTheirOwnPasswordAndKeepsTheirRole() throws Exception {
        String admin = admin();
        String name = unique("user");
        String token = user(name);
        String other = unique("user");
        user(other);
        // A non-admin cannot change another user, even while keeping that user's role.
        assertCode(ExceptionEnum.PERMISSION_DENIED, send("PATCH", "/users/" + idOf(admin, other), token,
                "{\"username\":\"%s\",\"password\":\"taken\",\"role\":\"ROLE_USER\"}".formatted(other)));
        // A non-admin may not raise their own role to ROLE_ADMIN either.
        assertCode(ExceptionEnum.PERMISSION_DENIED, send("PATCH", "/users/" + idOf(admin, name), token,
                "{\"username\":\"%s\",\"password\":\"pw\",\"role\":\"ROLE_ADMIN\"}".formatted(name)));
        // Changing only their own password, with the role kept, is accepted, and the other user
        // still logs in with pw.
        ok("PATCH", "/users/" + idOf(admin, name), token, "{\"username\":\"%s\",\"password\":\"mine\",\"role\":\"ROLE_USER\"}".formatted(name));
        assertEquals(200, login(name, "mine").get("code").asInt());
        assertEquals(200, login(other, "pw").get("code").asInt());
    }

    @Test
    void operationLogRecordsTheAdd() throws Exception {
        String admin = admin();
        String name = unique("user");
        user(name);
        // Log pages put entries under content, newest first, so index 0 is taken as the add just
        // made.
        JsonNode latest = ok("GET", "/operationlogs", admin, null).get("content").get(0);
        assertEquals("insert", latest.get("operType").asText());
        // The add made by user(name) is recorded as an insert by admin, with the new username in
        // the new data and /users as the called path.
        assertEquals("admin", latest.get("operUserName").asText());
        assertTrue(latest.get("operNewData").asText().contains(name));
        JsonNode one = ok("GET", "/operationlog/" + latest.get("id").asInt(), admin, null);
        assertEquals("/users", one.get("operUri").asText());
    }

    @Test
    void exceptionLogRecordsAFailingCall() throws Exception {
        String admin = admin();
        // Reading a contract id that no contract has fails with CONTRACT_NOT_EXIST, which must
        // leave an exception log entry.
        assertCode(ExceptionEnum.CONTRACT_NOT_EXIST, send("GET", "/contracts/987654", admin, null));
        JsonNode latest = ok("GET", "/exceptionlogs", admin, null).get("content").get(0);
        assertEquals("/contracts/987654", latest.get("operUri").asText());
        // The stored message names DescribeException, and the recorded method name ends in
        // getContractById.
        assertTrue(latest.get("exceptionMessage").asText().contains("DescribeException"));
        JsonNode one = ok("GET", "/exceptionlog/" + latest.get("id").asInt(), admin, null);
        assertTrue(one.get("exceptionMethod").asText().endsWith("getContractById"));
    }
}
