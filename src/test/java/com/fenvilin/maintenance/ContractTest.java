/*
 * Drives contracts, contract types, purchase methods (the contract_selects endpoints), funds, fund
 * outputs and contract materials through the HTTP API as the seeded admin, checking both successes
 * and the ExceptionEnum code of each refusal. Before every test setUp builds a new project with
 * one top-level step named buy, one purchase method and one BIG and one SMALL contract type, and
 * keeps their ids in fields that the helpers fill into request bodies. Amounts are chosen so each
 * expected paid, unpaid, used and balance figure follows from the requests before it.
 */
package com.fenvilin.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContractTest extends ApiTest {

    /**
     * Ids made afresh by setUp for each test; big and small are contract types of type BIG and
     * SMALL.
     */
    private String admin;
    private long project;
    private long step;
    private long select;
    private long big;
    private long small;

    @BeforeEach
    void setUp() throws Exception {
        admin = admin();
        project = addProject(admin, "ann");
        // parent 0 and prep 0 put buy at the top level as the first step; its id is then found by
        // walking the project's step tree.
        ok("POST", "/projects/" + project + "/steps", admin, "{\"name\":\"buy\",\"leaders\":[\"bo\"],\"parent\":0,\"prep\":0}");
        step = find(steps(admin, project), "buy").get("id").asLong();
        String name = unique("select");
        ok("POST", "/contract_selects", admin, "{\"name\":\"%s\"}".formatted(name));
        select = find(ok("GET", "/contract_selects?size=1000", admin, null).get("list"), name).get("id").asLong();
        big = addType("BIG");
        small = addType("SMALL");
    }

    private long addType(String type) throws Exception {
        String name = unique(type);
        ok("POST", "/contract_type", admin, "{\"name\":\"%s\",\"type\":\"%s\"}".formatted(name, type));
        return find(ok("GET", "/contract_types?size=1000", admin, null).get("list"), name).get("id").asLong();
    }

    private long addFund(String amount, String used) throws Exception {
        String number = unique("F");
        // amount and used are pasted in as raw JSON numbers; the number is unique, and the first
        // entry of the number search is taken as this fund.
        ok("POST", "/funds", admin, "{\"number\":\"%s\",\"name\":\"%s\",\"amount\":%s,\"used\":%s}".formatted(number, unique("fund"), amount, used));
        return ok("GET", "/funds/number?number=" + number, admin, null).at("/list/0/id").asLong();
    }

    private JsonNode addContract(String number, String money, String types, long fund) throws Exception {
        // Answers the raw result instead of asserting success, so tests can check the code of a
        // refused contract; types is a JSON array of type ids and every contract draws on one
        // fund.
        return send("POST", "/contracts", admin,
                "{\"project_id\":%d,\"step_id\":%d,\"number\":\"%s\",\"name\":\"n\",\"money\":%s,\"types\":%s,\"select\":%d,\"funds\":[%d]}"
                        .formatted(project, step, number, money, types, select, fund));
    }

    /** Adds a contract of 100 to a project, under a step or, where stepId is 0, under none; answers its id. */
    private long addContract(long projectId, long stepId) throws Exception {
        String number = unique("C");
        // Each call makes a new fund of 500 with nothing used, so the contract of 100 always has
        // money to draw on.
        ok("POST", "/contracts", admin, "{\"project_id\":%d,\"step_id\":%d,\"number\":\"%s\",\"name\":\"n\",\"money\":100,\"types\":[%d],\"select\":%d,\"funds\":[%d]}"
                .formatted(projectId, stepId, number, big, select, addFund("500", "0")));
        return contractId(number);
    }

    private long contractId(String number) throws Exception {
        // The id is found by listing up to 1000 contracts and matching the unique number.
        for (JsonNode contract : ok("GET", "/contracts?size=1000", admin, null).get("list")) {
            if (number.equals(contract.get("number").asText())) {
                return contract.get("id").asLong();
            }
        }
        throw new AssertionError(number + " is not listed");
    }

    private JsonNode pay(long contract, long fund, String payment) throws Exception {
        // The result is returned unchecked so refused payments can be asserted.
        return send("POST", "/contracts/" + contract + "/fundOutput", admin, "{\"fund_id\":%d,\"payment\":%s}".formatted(fund, payment));
    }

    /**
     * A duplicate type name is refused, a plain user may delete neither types nor purchase
     * methods, a renamed SMALL type shows only in the SMALL listing, and deleted ones can no
     * longer be fetched.
     */
    @Test
    void contractTypesAndPurchaseMethodsAreKept() throws Exception {
        String typeName = ok("GET", "/contract_type/" + small, admin, null).get("name").asText();
        assertCode(ExceptionEnum.CONTRACT_TYPE_EXIST, send("POST", "/contract_type", admin, "{\"name\":\"%s\",\"type\":\"SMALL\"}".formatted(typeName)));
        // user() adds a ROLE_USER account, whose token lacks the admin role the deletes require.
        String user = user(unique("user"));
        assertCode(ExceptionEnum.PERMISSION_DENIED, send("DELETE", "/contract_type/" + small, user, null));
        assertCode(ExceptionEnum.PERMISSION_DENIED, send("DELETE", "/contract_selects/" + select, user, null));
        String renamed = unique("renamed");
        ok("PATCH", "/contract_type/" + small, admin, "{\"id\":%d,\"name\":\"%s\"}".formatted(small, renamed));
        find(ok("GET", "/contract_types/types?type=SMALL", admin, null), renamed);
        // noneMatch over the BIG names shows the rename did not reach the other type's listing.
        assertTrue(ok("GET", "/contract_types/types?type=BIG", admin, null).findValuesAsText("name").stream().noneMatch(renamed::equals));
        ok("DELETE", "/contract_type/" + small, admin, null);
        assertCode(ExceptionEnum.CONTRACT_TYPE_NOT_EXIST, send("GET", "/contract_type/" + small, admin, null));

        ok("PATCH", "/contract_selects/" + select, admin, "{\"name\":\"%s\"}".formatted(renamed));
        assertEquals(renamed, ok("GET", "/contract_selects/" + select, admin, null).get("name").asText());
        ok("DELETE", "/contract_selects/" + select, admin, null);
        assertCode(ExceptionEnum.CONTRACT_SELECT_NOT_EXIST, send("GET", "/contract_selects/" + select, admin, null));
    }

    /**
     * Balance equals amount minus used: 1000 with 250 used gives 750, patching to 2000 with 500
     * used gives 1500, and patching to 3000 without used keeps 500 and gives 2500.
     */
    @Test
    void fundsKeepTheirBalanceAndAreFound() throws Exception {
        long fund = addFund("1000", "250");
        JsonNode shown = ok("GET", "/funds/" + fund, admin, null);
        assertEquals(750.0, shown.get("balance").asDouble());
        String number = shown.get("number").asText();
        assertCode(ExceptionEnum.FUND_EXIST, send("POST", "/funds", admin, "{\"number\":\"%s\",\"name\":\"x\",\"amount\":1}".formatted(number)));
        ok("PATCH", "/funds/" + fund, admin, "{\"number\":\"%s\",\"name\":\"renamed\",\"amount\":2000,\"used\":500}".formatted(number));
        assertEquals(1500.0, ok("GET", "/funds/" + fund, admin, null).get("balance").asDouble());
        ok("PATCH", "/funds/" + fund, admin, "{\"number\":\"%s\",\"name\":\"renamed\",\"amount\":3000}".formatted(number));
        assertEquals(2500.0, ok("GET", "/funds/" + fund, admin, null).get("balance").asDouble());
        // The name search matches part of a name, so renam finds the fund now called renamed.
        assertEquals(fund, ok("GET", "/funds/name?name=renam", admin, null).at("/list/0/id").asLong());
        assertTrue(ok("GET", "/funds", admin, null).get("total").asInt() > 0);
        ok("DELETE", "/funds/" + fund, admin, null);
        // A second delete of the same fund is refused as not existing.
        assertCode(ExceptionEnum.FUND_NOT_EXIST, send("DELETE", "/funds/" + fund, admin, null));
        // After deletion the number is free, so a new fund may take it.
        ok("POST", "/funds", admin, "{\"number\":\"%s\",\"name\":\"%s\",\"amount\":1}".formatted(number, unique("fund")));
    }

    /**
     * With two types the first is shown as type and the second as subType; a new contract of 300
     * starts with 0 paid and 300 unpaid.
     */
    @Test
    void contractIsShownWithItsTypesMethodAndFunds() throws Exception {
        long fund = addFund("500", "0");
        String number = unique("C");
        assertEquals(200, addContract(number, "300", "[%d,%d]".formatted(big, small), fund).get("code").asInt());
        long id = contractId(number);
        JsonNode contract = ok("GET", "/contracts/" + id, admin, null);
        assertEquals(ok("GET", "/contract_type/" + big, admin, null).get("name"), contract.get("type"));
        assertEquals(ok("GET", "/contract_type/" + small, admin, null).get("name"), contract.get("subType"));
        assertEquals(ok("GET", "/contract_selects/" + select, admin, null).get("name"), contract.get("select"));
        assertEquals(0.0, contract.get("paid").asDouble());
        assertEquals(300.0, contract.get("unpaid").asDouble());
        // The contract lists its funds by number, while the funds endpoint answers fund entities
        // with their ids.
        assertEquals(ok("GET", "/funds/" + fund, admin, null).get("number").asText(), contract.at("/funds/0").asText());
        assertEquals(fund, ok("GET", "/contracts/" + id + "/funds", admin, null).at("/0/id").asLong());

        // The patch sends no step_id, yet the step still lists one contract, and money raised to
        // 400 shows as 400 unpaid.
        ok("PATCH", "/contracts/" + id, admin,
                "{\"project_id\":%d,\"number\":\"%s\",\"name\":\"renamed\",\"money\":400,\"types\":[%d],\"select\":%d,\"funds\":[%d]}"
                        .formatted(project, number, big, select, fund));
        contract = ok("GET", "/contracts/" + id, admin, null);
        assertEquals("renamed", contract.get("name").asText());
        assertEquals(400.0, contract.get("unpaid").asDouble());
        assertEquals(id, contractId(number));
        assertEquals(1, ok("GET", "/projects/" + project + "/steps/" + step, admin, null).get("contracts").size());
    }

    /**
     * A repeated number gives CONTRACT_EXIST, three type ids give CONTRACT_TYPE_ERROR, and a
     * contract with nothing paid cannot be deleted.
     */
    @Test
    void contractRulesAreEnforced() throws Exception {
        long fund = addFund("500", "0");
        String number = unique("C");
        addContract(number, "100", "[%d]".formatted(big), fund);
        assertCode(ExceptionEnum.CONTRACT_EXIST, addContract(number, "100", "[%d]".formatted(big), fund));
        // A third type is made just for this call, so the list holds one BIG and two SMALL types.
        assertCode(ExceptionEnum.CONTRACT_TYPE_ERROR, addContract(unique("C"), "100", "[%d,%d,%d]".formatted(big, small, addType("SMALL")), fund));
        assertCode(ExceptionEnum.CONTRACT_HAS_NOT_COMPELETED, send("DELETE", "/contracts/" + contractId(number), admin, null));
    }

    /**
     * The fund starts at 500 with 100 used, a balance of 400; the contract is worth 300 and poor
     * holds only 10.
     */
    @Test
    void paymentsMoveMoneyAndClearingCompletesTheContract() throws Exception {
        long fund = addFund("500", "100");
        long poor = addFund("10", "0");
        String number = unique("C");
        addContract(number, "300", "[%d]".formatted(big), fund);
        long id = contractId(number);

        // 301 exceeds the contract's 300, 20 exceeds poor's balance of 10, and 999999 names no
        // fund; none of these change any figure.
        assertCode(ExceptionEnum.FUND_OUTPUT_EXCESSIVE, pay(id, fund, "301"));
        assertCode(ExceptionEnum.INSUFFICIENT_BALANCE_OF_FUND, pay(id, poor, "20"));
        assertCode(ExceptionEnum.FUND_NOT_EXIST, pay(id, 999999, "1"));
        // Paying 100 leaves 200 unpaid and moves the fund to 200 used and 300 balance.
        assertEquals(200, pay(id, fund, "100").get("code").asInt());
        JsonNode contract = ok("GET", "/contracts/" + id, admin, null);
        assertEquals(100.0, contract.get("paid").asDouble());
        assertEquals(200.0, contract.get("unpaid").asDouble());
        JsonNode shown = ok("GET", "/funds/" + fund, admin, null);
        assertEquals(200.0, shown.get("used").asDouble());
        assertEquals(300.0, shown.get("balance").asDouble());

        // The second payment of 200 clears the contract, after which it may be deleted, and
        // deleting it also empties the fund's output list.
        assertEquals(200, pay(id, fund, "200").get("code").asInt());
        assertEquals(2, ok("GET", "/funds/" + fund + "/fund_outputs", admin, null).get("total").asInt());
        assertEquals(2, ok("GET", "/projects/" + project + "/steps/" + step, admin, null).get("fundOutputs").size());
        ok("DELETE", "/contracts/" + id, admin, null);
        assertCode(ExceptionEnum.CONTRACT_NOT_EXIST, send("GET", "/contracts/" + id, admin, null));
        assertEquals(0, ok("GET", "/funds/" + fund + "/fund_outputs", admin, null).get("total").asInt());
    }

    /**
     * An output with no contract spends the fund directly: 50 minus 20 leaves 30, so 31 is
     * refused, and deleting the output restores 50.
     */
    @Test
    void fundOutputsWithoutContractSpendTheFund() throws Exception {
        long fund = addFund("50", "0");
        String application = unique("tools");
        ok("POST", "/fund_outputs", admin, "{\"fund_id\":%d,\"payment\":20,\"application\":\"%s\"}".formatted(fund, application));
        assertCode(ExceptionEnum.INSUFFICIENT_BALANCE_OF_FUND, send("POST", "/fund_outputs", admin, "{\"fund_id\":%d,\"payment\":31}".formatted(fund)));
        assertEquals(30.0, ok("GET", "/funds/" + fund, admin, null).get("balance").asDouble());

        JsonNode output = ok("GET", "/funds/" + fund + "/fund_outputs", admin, null).at("/list/0");
        // The executor is the logged-in admin's name, set by the service from the security
        // context.
        assertEquals("admin", output.get("executor").asText());
        long id = output.get("id").asLong();
        assertEquals(application, ok("GET", "/fund_outputs/" + id, admin, null).get("application").asText());
        assertTrue(ok("GET", "/fund_outputs?size=1000", admin, null).findValuesAsText("application").contains(application));
        ok("DELETE", "/fund_outputs/" + id, admin, null);
        // A deleted output is fetched as a success whose data is null, not as an error.
        assertTrue(ok("GET", "/fund_outputs/" + id, admin, null).isNull());
        assertEquals(50.0, ok("GET", "/funds/" + fund, admin, null).get("balance").asDouble());
    }

    /**
     * Three materials go up through the file and image endpoints, a png through the file endpoint
     * is refused with code -45, and each of the three delete routes is then used once.
     */
    @Test
    void contractMaterialsAreUploadedChangedAndRemoved() throws Exception {
        String number = unique("C");
        addContract(number, "100", "[%d]".formatted(big), addFund("500", "0"));
        long id = contractId(number);
        String base = "/projects/" + project + "/contracts/" + id + "/upload/";
        long file = upload(base + "file", admin, "deal.pdf").at("/data/0/id").asLong();
        long image = upload(base + "image", admin, "stamp.png").at("/data/0/id").asLong();
        long other = upload(base + "file", admin, "annex.docx").at("/data/0/id").asLong();
        assertEquals(-45, upload(base + "file", admin, "stamp.png").get("code").asInt());
        assertEquals(3, ok("GET", "/contracts/" + id, admin, null).get("materials").size());

        assertEquals("deal.pdf", ok("GET", "/contract_material/" + file, admin, null).get("original_name").asText());
        ok("PATCH", "/contract_material/" + file, admin, "{\"original_name\":\"contract.pdf\",\"type\":\"pdf\"}");
        assertEquals("contract.pdf", ok("GET", "/contract_material/" + file, admin, null).get("original_name").asText());
        assertTrue(ok("GET", "/contracts/" + id, admin, null).findValuesAsText("original_name").contains("contract.pdf"));
        assertTrue(ok("GET", "/contract_materials?size=1000", admin, null).findValuesAsText("original_name").contains("stamp.png"));

        ok("DELETE", "/contracts/" + id + "/upload/" + image, admin, null);
        ok("DELETE", "/contract_material/" + other, admin, null);
        // image and other are already gone, so a batch naming them is refused; file is then
        // removed on its own and the contract has no materials left.
        assertCode(ExceptionEnum.CONTRACT_MATERIAL_NOT_EXIST, send("DELETE", "/contract_materials", admin, "{\"ids\":[%d,%d]}".formatted(image, other)));
        ok("DELETE", "/contract_materials", admin, "{\"ids\":[%d]}".formatted(file));
        assertEquals(0, ok("GET", "/contracts/" + id, admin, null).get("materials").size());
    }

    /**
     * A leader who owns one project cannot reach another project's contract by putting it under
     * their own project in the path.
     */
    @Test
    void contractMaterialsStayWithTheirProjectAndContract() throws Exception {
        String leaderName = unique("leader");
        String leader = user(leaderName);
        long own = addProject(admin, leaderName);
        long foreign = addContract(project, step);
        String base = "/projects/" + own + "/contracts/" + foreign + "/upload/";
        // The contract belongs to project, not own, so both upload kinds answer
        // CONTRACT_NOT_EXIST.
        assertCode(ExceptionEnum.CONTRACT_NOT_EXIST, upload(base + "file", leader, "deal.pdf"));
        assertCode(ExceptionEnum.CONTRACT_NOT_EXIST, upload(base + "image", leader, "stamp.png"));

        long material = upload("/projects/" + project + "/contracts/" + foreign + "/upload/file", admin, "deal.pdf").at("/data/0/id").asLong();
        // Deleting a material through another contract's path is refused, and the material stays
        // on foreign.
        assertCode(ExceptionEnum.CONTRACT_MATERIAL_NOT_EXIST, send("DELETE", "/contracts/" + addContract(project, step) + "/upload/" + material, admin, null));
        assertEquals(1, ok("GET", "/contracts/" + foreign, admin, null).get("materials").size());
    }

    /**
     * Step id 0 places the contract under no step; uploads, deletes and payments still work.
     */
    @Test
    void contractWithoutStepTakesMaterialsAndPayments() throws Exception {
        long id = addContract(project, 0);
        String base = "/projects/" + project + "/contracts/" + id + "/upload/";
        long file = upload(base + "file", admin, "deal.pdf").at("/data/0/id").asLong();
        assertEquals(200, upload(base + "image", admin, "stamp.png").get("code").asInt());
        ok("DELETE", "/contracts/" + id + "/upload/" + file, admin, null);
        assertEquals(1, ok("GET", "/contracts/" + id, admin, null).get("materials").size());

        long fund = ok("GET", "/contracts/" + id + "/funds", admin, null).at("/0/id").asLong();
        // The contract is worth 100 and its fund holds 500, so paying 100 is accepted and leaves
        // nothing unpaid.
        assertEquals(200, pay(id, fund, "100").get("code").asInt());
        assertEquals(0.0, ok("GET", "/contracts/" + id, admin, null).get("unpaid").asDouble());
    }
}
