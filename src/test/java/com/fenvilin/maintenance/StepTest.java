/*
 * Exercises the step endpoints of a project: building a step tree, completing steps and the status
 * changes that follow, who may add, complete and delete steps, and step materials and contracts.
 * Steps are created over HTTP and then located by name in the project's step list, so names must
 * be unique within one project; the server enforces this with STEP_EXIST. A step is completed with
 * a PATCH to it.
 */
package com.fenvilin.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;

import org.junit.jupiter.api.Test;

class StepTest extends ApiTest {

    /**
     * Posts a step with one leader, a parent id and a prep id (0 for none), then returns its id by
     * finding the step by name among the project's steps.
     */
    private long addStep(String token, long project, String name, String leader, long parent, long prep) throws Exception {
        ok("POST", "/projects/" + project + "/steps", token,
                "{\"name\":\"%s\",\"leaders\":[\"%s\"],\"parent\":%d,\"prep\":%d}".formatted(name, leader, parent, prep));
        return find(steps(token, project), name).get("id").asLong();
    }

    /**
     * Sends the PATCH that completes a step and returns the raw response, so callers can check
     * either success or an error code. The body names bo as leader.
     */
    private JsonNode complete(String token, long project, long step, String name, long parent, long prep) throws Exception {
        return send("PATCH", "/projects/" + project + "/steps/" + step, token,
                "{\"project_id\":%d,\"name\":\"%s\",\"leaders\":[\"bo\"],\"parent\":%d,\"prep\":%d}"
                        .formatted(project, name, parent, prep));
    }

    /**
     * Reads a step's status text, such as UNSTART, PROCESS or COMPLETED, from the project's step
     * list.
     */
    private String statusOf(String token, long project, String name) throws Exception {
        return find(steps(token, project), name).get("status").asText();
    }

    @Test
    void completingTheChildrenCompletesTheParentAndStartsItsSuccessor() throws Exception {
        String admin = admin();
        long project = addProject(admin, "ann");
        // The tree built here has design and build at top level, with build after design, and draw
        // then review under design, with review after draw.
        long design = addStep(admin, project, "design", "bo", 0, 0);
        long draw = addStep(admin, project, "draw", "bo", design, 0);
        long review = addStep(admin, project, "review", "bo", design, draw);
        addStep(admin, project, "build", "bo", 0, design);
        // A second step named draw is refused even with a different parent and prep, so names are
        // unique per project, not per parent.
        assertCode(ExceptionEnum.STEP_EXIST, send("POST", "/projects/" + project + "/steps", admin,
                "{\"name\":\"draw\",\"leaders\":[],\"parent\":0,\"prep\":0}"));

        // Completing draw starts its successor review and puts the parent design in process. build
        // still waits on design.
        assertEquals(200, complete(admin, project, draw, "draw", design, 0).get("code").asInt());
        assertEquals("PROCESS", statusOf(admin, project, "review"));
        assertEquals("PROCESS", statusOf(admin, project, "design"));
        assertEquals("UNSTART", statusOf(admin, project, "build"));

        // Once review, the last open child, is completed, design is completed without a call of
        // its own, and build, whose prep is design, starts.
        complete(admin, project, review, "review", design, draw);
        assertEquals("COMPLETED", statusOf(admin, project, "design"));
        assertEquals("PROCESS", statusOf(admin, project, "build"));
        // Reading the single step gives the same status as the list.
        assertEquals("COMPLETED", ok("GET", "/projects/" + project + "/steps/" + design, admin, null).get("status").asText());
    }

    @Test
    void onlyALeaderOrAnAdminCompletesAStep() throws Exception {
        String admin = admin();
        String stepLeader = unique("bo");
        String leaderToken = user(stepLeader);
        String stranger = user(unique("stranger"));
        long project = addProject(admin, "ann");
        long step = addStep(admin, project, "survey", stepLeader, 0, 0);

        // The stranger is neither a leader of the step nor an admin, so the completion is refused.
        assertCode(ExceptionEnum.PERMISSION_DENIED, complete(stranger, project, step, "survey", 0, 0));
        String otherLeader = unique("leader");
        String otherToken = user(otherLeader);
        // Addressing the step through a project it does not belong to answers STEP_NOT_EXIST, even
        // for that project's leader.
        assertCode(ExceptionEnum.STEP_NOT_EXIST, complete(otherToken, addProject(admin, otherLeader), step, "survey", 0, 0));
        assertCode(ExceptionEnum.PERMISSION_DENIED, send("POST", "/projects/" + project + "/steps", stranger,
                "{\"name\":\"x\",\"leaders\":[],\"parent\":0,\"prep\":0}"));
        // The step's own leader may complete it.
        ok("PATCH", "/projects/" + project + "/steps/" + step, leaderToken,
                "{\"id\":%d,\"project_id\":%d,\"name\":\"survey\",\"leaders\":[\"%s\"],\"parent\":0,\"prep\":0}"
                        .formatted(step, project, stepLeader));
        assertEquals("COMPLETED", statusOf(admin, project, "survey"));

        assertCode(ExceptionEnum.PERMISSION_DENIED, send("DELETE", "/projects/" + project + "/steps/" + step, stranger, null));
        ok("DELETE", "/projects/" + project + "/steps/" + step, admin, null);
        assertEquals(0, steps(admin, project).size());
    }

    @Test
    void materialsAreUploadedShownAndRemoved() throws Exception {
        String admin = admin();
        long project = addProject(admin, "ann");
        long step = addStep(admin, project, "survey", "bo", 0, 0);
        String url = "/projects/" + project + "/steps/" + step;

        // Uploads answer a data array, and the id of the first stored material is kept for the
        // deletion below.
        long file = upload(url + "/upload/file", admin, "notes.md").at("/data/0/id").asLong();
        assertEquals(200, upload(url + "/upload/image", admin, "site.jpg").get("code").asInt());
        // Code -45 comes back when a markdown file is sent to the image route.
        assertEquals(-45, upload(url + "/upload/image", admin, "notes.md").get("code").asInt());
        assertEquals(2, ok("GET", url, admin, null).get("materials").size());

        // Materials are deleted by step id and material id, with no project in the path.
        ok("DELETE", "/steps/" + step + "/upload/" + file, admin, null);
        JsonNode materials = ok("GET", url, admin, null).get("materials");
        assertEquals(1, materials.size());
        // The JPEG remains and keeps its original file name.
        assertEquals("site.jpg", materials.get(0).get("original_name").asText());
        assertCode(ExceptionEnum.STEP_MATERIAL_NOT_EXIST, send("DELETE", "/steps/" + step + "/upload/" + file, admin, null));

        // A second step, placed after survey, gets its own material to test deletion across steps.
        long other = addStep(admin, project, "record", "bo", 0, step);
        long otherFile = upload("/projects/" + project + "/steps/" + other + "/upload/file", admin, "log.md").at("/data/0/id").asLong();
        // Deleting that material through the first step's path is refused, and the material stays
        // on its own step.
        assertCode(ExceptionEnum.STEP_MATERIAL_NOT_EXIST, send("DELETE", "/steps/" + step + "/upload/" + otherFile, admin, null));
        assertEquals(1, ok("GET", "/projects/" + project + "/steps/" + other, admin, null).get("materials").size());
    }

    @Test
    void everyContractAddedToAStepIsShown() throws Exception {
        String admin = admin();
        long project = addProject(admin, "ann");
        long step = addStep(admin, project, "purchase", "bo", 0, 0);
        // A contract needs a select, a type and a fund. Each is created under a unique name, and
        // its id is read back from a list.
        String select = unique("select");
        ok("POST", "/contract_selects", admin, "{\"name\":\"%s\"}".formatted(select));
        long selectId = find(ok("GET", "/contract_selects?size=1000", admin, null).get("list"), select).get("id").asLong();
        String type = unique("type");
        ok("POST", "/contract_type", admin, "{\"name\":\"%s\",\"type\":\"BIG\"}".formatted(type));
        long typeId = find(ok("GET", "/contract_types?size=1000", admin, null).get("list"), type).get("id").asLong();
        String fund = unique("F");
        ok("POST", "/funds", admin, "{\"number\":\"%s\",\"name\":\"%s\",\"amount\":100}".formatted(fund, fund));
        // Funds are looked up by number, and the first match carries the id.
        long fundId = ok("GET", "/funds/number?number=" + fund, admin, null).at("/list/0/id").asLong();

        // Two contracts with different numbers are added to the same step.
        for (String number : new String[] {unique("C"), unique("C")}) {
            ok("POST", "/steps/" + step + "/contracts", admin,
                    "{\"project_id\":%d,\"number\":\"%s\",\"name\":\"n\",\"money\":10,\"types\":[%d],\"select\":%d,\"funds\":[%d]}"
                            .formatted(project, number, typeId, selectId, fundId));
        }
        JsonNode contracts = ok("GET", "/projects/" + project + "/steps/" + step, admin, null).get("contracts");
        assertEquals(2, contracts.size());
        // The contract shows its type by name. Since only one type id was sent, that name is the
        // new type's.
        assertEquals(type, contracts.get(0).get("type").asText());
    }
}
