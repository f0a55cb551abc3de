/*
 * Checks, on the sample user from Example, what an authorized user derives from its stored sets:
 * company kinds, tax numbers, module filtering, role flags and groups, the operator-name fallback,
 * and user-info JSON. JUnit makes a fresh instance per test method, so setters called in one test
 * never reach another.
 */
package com.calnelor.tenant.security.core.domain;

import com.calnelor.tenant.security.Example;
import com.calnelor.tenant.security.Example.AppOrg;
import com.calnelor.tenant.security.Example.AppRole;
import com.calnelor.tenant.security.Example.AppUser;
import com.calnelor.tenant.security.core.domain.view.UserView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.calnelor.tenant.security.Example.codes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AuthorizedUserTest {
    private final AppUser user = Example.sampleUser();

    @Test
    void companySetsKeepTheCompaniesOfEachKind() {
        // Of parentOrgs g and a, only a is a company; of current orgs a, b and d, only a is
        // flagged host.
        assertEquals(Set.of("a"), codes(user.getParentCompanies()));
        assertEquals(Set.of("a"), codes(user.getHostCompanies()));
        assertEquals(Set.of("TAX-A", "TAX-B"), user.getTaxNums());

        // e is flagged host but has company id 0, and f has a company id but no host flag; the
        // test expects neither to count.
        AppOrg company = new AppOrg(5, "e", null, OrgType.COMPANY, 0L);
        company.setThisIsHost(true);
        AppOrg unflagged = new AppOrg(6, "f", null, OrgType.COMPANY, 6L);
        user.setCurrentOrgs(Set.of(company, unflagged));
        assertTrue(user.getHostCompanies().isEmpty());
        // Null current orgs give an empty set, but null parent orgs give null and empty companies
        // give null tax numbers.
        user.setCurrentOrgs(null);
        assertTrue(user.getHostCompanies().isEmpty());

        user.setParentOrgs(Set.of(new AppOrg(1, "g", null, OrgType.GROUP, null)));
        assertTrue(user.getParentCompanies().isEmpty());
        user.setParentOrgs(null);
        assertNull(user.getParentCompanies());
        user.setCompanies(Set.of());
        assertNull(user.getTaxNums());
    }

    @Test
    void modulesFilterTheCurrentOrgsByPath() {
        // Module a keeps a and its descendant d and drops b; an empty code set filters nothing.
        assertEquals(Set.of("a", "d"), codes(user.getFilteredOrgs(user.getCurrentOrgs(), user.getFilteringOrgCodes())));
        assertEquals(user.getCurrentOrgs(), user.getFilteredOrgs(user.getCurrentOrgs(), Set.of()));
        assertEquals(user.getCurrentOrgs(), user.getOrgs());

        // Splitting drops empty items but does not trim, so "a, b" keeps " b" with its space.
        user.setModules("a,,b");
        assertEquals(Set.of("a", "b"), user.getFilteringOrgCodes());
        user.setModules("a, b");
        assertEquals(Set.of("a", " b"), user.getFilteringOrgCodes());
        // Blank or null modules give an empty code set, which leaves all three current orgs.
        user.setModules("  ");
        assertEquals(Set.of(), user.getFilteringOrgCodes());
        assertEquals(3, user.getFilteredOrgs(user.getCurrentOrgs(), user.getFilteringOrgCodes()).size());
        user.setModules(null);
        assertEquals(Set.of(), user.getFilteringOrgCodes());
    }

    @Test
    void rolesGiveAdminGradingManagerAndGroups() {
        // Sample roles have types 0 and 1, so both flags hold and roleMaps is keyed by those
        // types.
        assertTrue(user.isAdmin());
        assertTrue(user.isGradingManager());
        assertEquals(Set.of(0, 1), user.getRoleMaps().keySet());

        // A role with a null type is left out of roleMaps, and type 3 alone sets neither flag.
        AppRole untyped = new AppRole(null, null);
        AppRole other = new AppRole(2L, 3);
        user.setRoles(Set.of(untyped, other));
        assertFalse(user.isAdmin());
        assertFalse(user.isGradingManager());
        assertEquals(Map.of(3, Set.of(other)), user.getRoleMaps());

        // Null roles give false flags and an empty map, not null.
        user.setRoles(null);
        assertFalse(user.isAdmin());
        assertFalse(user.isGradingManager());
        assertTrue(user.getRoleMaps().isEmpty());
    }

    @Test
    void operaterNameFallsBackPastBlanks() {
        // The username is a single space, so the mobile number wins.
        assertEquals("13800000000", user.getOperaterName());
        user.setUsername("u");
        assertEquals("u", user.getOperaterName());
        // Null and empty values are skipped too; when all are blank the result is an empty string,
        // not null.
        user.setUsername(null);
        user.setMobile("");
        user.setEmail("e@x");
        assertEquals("e@x", user.getOperaterName());
        user.setEmail(" ");
        assertEquals("", user.getOperaterName());
    }

    @Test
    void userJsonShowsTheUserInfoAndReadsBack() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode json = (ObjectNode) mapper.readTree(
                mapper.writerWithView(UserView.UserInfo.class).writeValueAsString(user));
        Set<String> names = new HashSet<>();
        json.fieldNames().forEachRemaining(names::add);
        // Derived getters such as hostCompanies and roleMaps are written in this view.
        assertTrue(names.containsAll(List.of("companies", "parentOrgs", "currentOrgs", "relatedCompanies",
                "modules", "username", "mobile", "roles", "hostCompanies", "parentCompanies", "orgs",
                "admin", "gradingManager", "roleMaps")), names.toString());
        assertFalse(names.contains("filteringOrgCodes") || names.contains("taxNums") || names.contains("operaterName"));
        JsonNode org = json.get("hostCompanies").get(0);
        // Org ids come out as JSON strings.
        assertEquals("2", org.get("orgId").textValue());
        assertEquals("a", org.get("orgCode").textValue());

        // Written without a view, so every property is present; admin and gradingManager are
        // removed, and taxNums and hostCompanies replaced, before reading back.
        ObjectNode full = mapper.valueToTree(user);
        full.remove(List.of("admin", "gradingManager"));
        full.putArray("taxNums").add("OTHER");
        full.putArray("hostCompanies");
        AppUser read = mapper.treeToValue(full, AppUser.class);
        assertEquals("13800000000", read.getMobile());
        assertEquals(Set.of("a", "b"), codes(read.getCompanies()));
        // The replaced arrays change nothing: host companies and tax numbers still follow the read
        // current orgs and companies, and admin the read roles.
        assertEquals(Set.of("a"), codes(read.getHostCompanies()));
        assertEquals(Set.of("TAX-A", "TAX-B"), read.getTaxNums());
        assertTrue(read.isAdmin());
    }
}
