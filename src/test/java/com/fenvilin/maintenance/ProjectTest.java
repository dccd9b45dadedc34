/*
 * Exercises the project endpoints as the seeded admin and as fresh users: project types and their
 * step templates, labels, project fields, leader-based permissions, and the task book with its
 * uploaded materials. Each test creates its own types, projects and users under unique names, so
 * tests do not share data. Failures are checked by the ExceptionEnum code they answer. Successes
 * go through ok, and the node it returns is read directly for fields such as list, total or name.
 */
package com.fenvilin.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProjectTest extends ApiTest {

    @Test
    void projectTypesAreAddedRenamedListedAndRemoved() throws Exception {
        String admin = admin();
        long id = addProjectType(admin);
        // Posting a new type under the name just read back for this id must be refused, so type
        // names are unique.
        assertCode(ExceptionEnum.PROJECT_TYPE_EXIST, send("POST", "/project_types", admin,
                "{\"name\":\"%s\"}".formatted(ok("GET", "/project_types/" + id, admin, null).get("name").asText())));
        String name = unique("renamed");
        ok("PATCH", "/project_types/" + id, admin, "{\"id\":%d,\"name\":\"%s\"}".formatted(id, name));
        assertEquals(name, ok("GET", "/project_types/" + id, admin, null).get("name").asText());
        // find is used to require that the renamed type appears in one list page; size=1000 makes
        // the page large enough to hold it.
        find(ok("GET", "/project_types?size=1000", admin, null).get("list"), name);
        ok("DELETE", "/project_types/" + id, admin, null);
        assertCode(ExceptionEnum.PROJECT_TYPE_NOT_EXIST, send("GET", "/project_types/" + id, admin, null));
    }

    @Test
    void projectGetsTheStepsOfItsTypesTemplate() throws Exception {
        String admin = admin();
        long type = addProjectType(admin);
        // The template nests steps: design has two children and build has none. Only design names
        // a leader.
        ok("PATCH", "/project_types/editTemplate", admin, """
                {"id":%d,"stepTemplate":{"name":"tpl","stepList":[
                  {"name":"design","leaders":["ann"],"steps":[{"name":"draw","steps":[]},{"name":"review","steps":[]}]},
                  {"name":"build","steps":[]}]}}""".formatted(type));
        // The template is kept as text under stepTemplate/content, so a nested child name such as
        // review must appear in it.
        assertTrue(ok("GET", "/project_types/" + type, admin, null).at("/stepTemplate/content").asText().contains("review"));

        // A project made from the type gets the template flattened into four steps: design, draw,
        // review and build.
        List<JsonNode> steps = steps(admin, addProject(admin, "ann", type, "[]"));
        assertEquals(4, steps.size());
        JsonNode design = find(steps, "design");
        JsonNode draw = find(steps, "draw");
        JsonNode review = find(steps, "review");
        JsonNode build = find(steps, "build");
        // Rules checked below: a top-level step has parent 0, and a child's parent is the id of
        // the step it is nested in. The first step of each list has prep 0, and each later one has
        // its previous sibling as prep. Example: review follows draw under design, so
        // parent=design.id and prep=draw.id. build follows design at top level, so parent=0 and
        // prep=design.id.
        assertEquals(0, design.get("parent").asLong());
        assertEquals(0, design.get("prep").asLong());
        // Leaders are copied from the template as a JSON array.
        assertEquals("[\"ann\"]", design.get("leaders").toString());
        assertEquals(design.get("id"), draw.get("parent"));
        assertEquals(0, draw.get("prep").asLong());
        assertEquals(design.get("id"), review.get("parent"));
        assertEquals(draw.get("id"), review.get("prep"));
        assertEquals(0, build.get("parent").asLong());
        assertEquals(design.get("id"), build.get("prep"));
    }

    @Test
    void projectWithoutTypeIsRefused() throws Exception {
        assertCode(ExceptionEnum.PROJECT_TYPE_IS_NECESSARY, send("POST", "/projects", admin(), "{\"name\":\"x\"}"));
    }

    @Test
    void labelsAreAddedRenamedAndRemovedEvenWhileUsed() throws Exception {
        String admin = admin();
        String first = unique("label");
        String second = unique("label");
        ok("POST", "/project_labels", admin, "{\"labels\":[\"%s\"]}".formatted(first));
        // Adding first again together with the new second label is refused, and the message names
        // first. Whether second was stored is not checked.
        JsonNode result = send("POST", "/project_labels", admin, "{\"labels\":[\"%s\",\"%s\"]}".formatted(first, second));
        assertTrue(result.get("msg").asText().contains(first + "] 已存在"), result.toString());
        // The id is looked up by name in a list page of up to 1000 labels.
        long id = find(ok("GET", "/project_labels?size=1000", admin, null).get("list"), first).get("id").asLong();

        // The last argument of addProject is the JSON array of label ids to attach to the project.
        long project = addProject(admin, "ann", addProjectType(admin), "[" + id + "]");
        JsonNode label = ok("GET", "/project_labels/" + id, admin, null);
        // The label is fresh, so the new project is its only user and appears at index 0.
        assertEquals(project, label.at("/projects/0/id").asLong());
        // Searching projects by label name returns a plain array, here holding exactly this one
        // project.
        assertEquals(1, ok("GET", "/projects/label?name=" + first, admin, null).size());

        String renamed = unique("renamed");
        ok("PATCH", "/project_labels", admin, "{\"id\":%d,\"name\":\"%s\"}".formatted(id, renamed));
        // Renaming the label changes the name shown on the project too.
        assertEquals(renamed, ok("GET", "/projects/" + project, admin, null).at("/project_labels/0/name").asText());

        // A label still attached to a project can be deleted, and it then disappears from the
        // project's project_labels. Deleting the same id again answers PROJECT_LABEL_NOT_EXIST.
        ok("DELETE", "/project_labels", admin, "{\"ids\":[%d]}".formatted(id));
        assertEquals(0, ok("GET", "/projects/" + project, admin, null).get("project_labels").size());
        assertCode(ExceptionEnum.PROJECT_LABEL_NOT_EXIST, send("DELETE", "/project_labels", admin, "{\"ids\":[%d]}".formatted(id)));
    }

    @Test
    void projectIsShownSearchedChangedAndRemoved() throws Exception {
        String admin = admin();
        long type = addProjectType(admin);
        String typeName = ok("GET", "/project_types/" + type, admin, null).get("name").asText();
        long id = addProject(admin, "ann", type, "[]");
        JsonNode project = ok("GET", "/projects/" + id, admin, null);
        // The project shows its type by name, not by id.
        assertEquals(typeName, project.get("type").asText());

        String name = unique("changed");
        ok("PATCH", "/projects/" + id, admin, "{\"name\":\"%s\",\"leader\":\"ann\",\"type\":%d}".formatted(name, type));
        // Search by name pages its result under list, and the renamed project is found there with
        // the same id.
        assertEquals(id, find(ok("GET", "/projects/name?name=" + name, admin, null).get("list"), name).get("id").asLong());
        // For the admin, this list includes the project even though its leader is ann.
        find(ok("GET", "/projects/user", admin, null), name);

        ok("DELETE", "/projects/" + id, admin, null);
        // A second single delete of the same id is refused, whereas the bulk delete below is
        // expected to succeed with that removed id still in its list.
        assertCode(ExceptionEnum.PROJECT_NOT_EXIST, send("DELETE", "/projects/" + id, admin, null));
        long other = addProject(admin, "ann");
        ok("DELETE", "/projects", admin, "{\"ids\":[%d,%d]}".formatted(other, id));
        // After the bulk delete, no project answers to the changed name.
        assertEquals(0, ok("GET", "/projects/name?name=" + name, admin, null).get("total").asInt());
    }

    @Test
    void onlyTheLeaderOrAnAdminChangesAProject() throws Exception {
        String admin = admin();
        String leaderName = unique("leader");
        String leader = user(leaderName);
        String stranger = user(unique("stranger"));
        long type = addProjectType(admin);
        long id = addProject(admin, leaderName, type, "[]");

        // A user who is neither admin nor the leader gets PERMISSION_DENIED on the change.
        assertCode(ExceptionEnum.PERMISSION_DENIED, send("PATCH", "/projects/" + id, stranger,
                "{\"name\":\"x\",\"leader\":\"%s\",\"type\":%d}".formatted(leaderName, type)));
        ok("PATCH", "/projects/" + id, leader, "{\"name\":\"%s\",\"leader\":\"%s\",\"type\":%d}".formatted(unique("p"), leaderName, type));
        // The leader's own list holds this project at index 0, and the stranger's list is empty.
        assertEquals(id, ok("GET", "/projects/user", leader, null).at("/0/id").asLong());
        assertEquals(0, ok("GET", "/projects/user", stranger, null).size());
    }

    @Test
    void taskBookIsWrittenWithMaterialsChangedAndRemoved() throws Exception {
        String admin = admin();
        long project = addProject(admin, "ann");
        String url = "/projects/" + project + "/task_book";
        // POST creates the task book. A second POST for the same project is refused, so each
        // project has at most one.
        ok("POST", url, admin, "{\"content\":\"repair the roof\",\"plan\":\"in May\",\"budget\":1200.5,\"writer\":\"admin\"}");
        assertCode(ExceptionEnum.PROJECT_TASK_BOOK_EXIST, send("POST", url, admin, "{\"content\":\"again\"}"));
        long taskBook = ok("GET", url, admin, null).get("id").asLong();

        // Material uploads are addressed by both the project id and the task book id.
        String base = "/projects/" + project + "/task_book/" + taskBook + "/upload/";
        JsonNode file = upload(base + "file", admin, "plan.pdf");
        assertEquals(200, file.get("code").asInt(), file.toString());
        // The link of the stored file points under an upload folder named after this project.
        assertTrue(file.at("/data/0/link").asText().startsWith("http://localhost:8080/upload/project-" + project));
        assertEquals(200, upload(base + "image", admin, "roof.png").get("code").asInt());
        // Code -45 comes back for a shell script on the file route and for a PDF on the image
        // route. A PDF and a PNG on their matching routes pass.
        assertEquals(-45, upload(base + "file", admin, "script.sh").get("code").asInt());
        assertEquals(-45, upload(base + "image", admin, "plan.pdf").get("code").asInt());

        long other = addProject(admin, "ann");
        ok("POST", "/projects/" + other + "/task_book", admin, "{\"content\":\"paint the hall\"}");
        // Pairing the other project with this project's task book id must fail, because the task
        // book has to belong to the project in the path.
        String foreign = "/projects/" + other + "/task_book/" + taskBook + "/upload/";
        assertCode(ExceptionEnum.PROJECT_TASK_BOOK_NOT_EXIST, upload(foreign + "file", admin, "plan.pdf"));
        assertCode(ExceptionEnum.PROJECT_TASK_BOOK_NOT_EXIST, upload(foreign + "image", admin, "roof.png"));
        // In the same way, a material can only be removed through the project that owns it.
        assertCode(ExceptionEnum.PROJECT_TASK_BOOK_MATERIAL_NOT_EXIST,
                send("DELETE", "/projects/" + other + "/task_book_material/" + file.at("/data/0/id").asLong(), admin, null));

        JsonNode book = ok("GET", url, admin, null);
        assertEquals("repair the roof", book.get("content").asText());
        // Only the two successful uploads, the PDF and the PNG, count as materials.
        assertEquals(2, book.get("materials").size());
        ok("DELETE", "/projects/" + project + "/task_book_material/" + file.at("/data/0/id").asLong(), admin, null);
        // A PATCH carrying only content and budget replaces the content. Materials are left alone
        // apart from the one deleted just before.
        ok("PATCH", url, admin, "{\"content\":\"repair the walls\",\"budget\":900}");
        book = ok("GET", url, admin, null);
        assertEquals("repair the walls", book.get("content").asText());
        assertEquals(1, book.get("materials").size());

        ok("DELETE", url, admin, null);
        assertCode(ExceptionEnum.PROJECT_TASK_BOOK_NOT_EXIST, send("DELETE", url, admin, null));
    }
}
