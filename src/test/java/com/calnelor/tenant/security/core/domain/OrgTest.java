/*
 * Checks how an org picks its separator from its company id and parent id, how
 * toSeparatedParentIds splits a mixed path, and which properties each Jackson view writes and
 * reads. write renders through a view and parses the result back, so names can compare field sets
 * regardless of order.
 */
package com.calnelor.tenant.security.core.domain;

import com.calnelor.tenant.security.Example.AppOrg;
import com.calnelor.tenant.security.core.domain.view.OrgView;
import com.calnelor.tenant.security.token.domain.view.TokenView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableSet;

import io.geewit.core.jackson.view.View;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class OrgTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void separatorFollowsParentAndCompanyAndPathSplitsOnEverySeparator() {
        // With a company id the company separator is chosen, with neither company nor parent id
        // the group one, and with only a parent id the normal one.
        AppOrg org = new AppOrg();
        org.setCompanyId(2L);
        assertEquals(OrgType.COMPANY.separator(), org.separator());
        org.setCompanyId(null);
        assertEquals(OrgType.GROUP.separator(), org.separator());
        org.setParentId(1L);
        assertEquals(OrgType.NORMAL.separator(), org.separator());

        // Each kind of separator splits the path and the trailing one adds no empty item, so the
        // ids come out as 1, 22 and 333.
        org.setParentIds("1" + OrgType.GROUP.separator() + "22" + OrgType.COMPANY.separator()
                + "333" + OrgType.NORMAL.separator());
        assertEquals(List.of("1", "22", "333"), org.toSeparatedParentIds());
        // Empty and null paths both yield null, not an empty list.
        org.setParentIds("");
        assertNull(org.toSeparatedParentIds());
        org.setParentIds(null);
        assertNull(org.toSeparatedParentIds());
    }

    @Test
    void jsonViewsShowTheirOwnProperties() throws Exception {
        // A large id checks that ids are written as strings with every digit kept.
        AppOrg org = new AppOrg(9007199254740993L, "c", null, OrgType.COMPANY, 3L);
        org.setParentId(1L);
        org.setThisIsHost(true);
        org.setTaxNum("TAX");
        org.setCompanyCode("cc");
        org.setCompanyName("CN");
        org.setChildren(List.of(new AppOrg()));

        Set<String> base = Set.of("orgId", "orgCode", "orgName", "tenantId", "companyId", "parentId",
                "orgType", "thisIsHost");
        // The base view hides parentIds, children and the company fields; Tree adds children and
        // Internal adds parentIds.
        JsonNode written = write(org, View.class);
        assertEquals(base, names(written));
        assertEquals("9007199254740993", written.get("orgId").textValue());
        assertEquals("1", written.get("parentId").textValue());
        assertEquals(add(base, "children"), names(write(org, View.Tree.class)));
        assertEquals(add(base, "parentIds"), names(write(org, View.Internal.class)));
        // TokenView writes only id, code and name; OrgInfo adds the company fields and children.
        assertEquals(Set.of("orgId", "orgCode", "orgName"), names(write(org, TokenView.class)));
        assertEquals(Set.of("orgId", "orgCode", "orgName", "taxNum", "companyCode", "companyName", "children"),
                names(write(org, OrgView.OrgInfo.class)));

        // Reading through TokenView sets only its properties: the string id 5 becomes a Long,
        // while tenantId and taxNum stay null.
        AppOrg read = mapper.readerWithView(TokenView.class).forType(AppOrg.class)
                .readValue("{\"orgId\":\"5\",\"orgCode\":\"x\",\"tenantId\":\"9\",\"taxNum\":\"T\"}");
        assertEquals(5L, read.getOrgId());
        assertEquals("x", read.getOrgCode());
        assertNull(read.getTenantId());
        assertNull(read.getTaxNum());
    }

    private JsonNode write(AppOrg org, Class<?> view) throws Exception {
        return mapper.readTree(mapper.writerWithView(view).writeValueAsString(org));
    }

    private static Set<String> names(JsonNode node) {
        return ImmutableSet.copyOf(node.fieldNames());
    }

    private static Set<String> add(Set<String> names, String name) {
        return ImmutableSet.<String>builder().addAll(names).add(name).build();
    }
}
