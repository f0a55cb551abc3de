/*
 * Builds a small org tree and an authorized user from caller-side classes, then prints what the
 * library derives from them. AppOrg computes its parentIds path at construction from its parent's
 * path. AppRole and AppUser are plain beans whose setters and empty constructors let Jackson read
 * them back. sampleUser wires a group, two companies and a department into one user, and the tests
 * reuse it and codes, so changing the sample data shifts their expected values.
 */
package com.calnelor.tenant.security;

import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.tenant.security.core.domain.IOrg;
import com.calnelor.tenant.security.core.domain.Org;
import com.calnelor.tenant.security.core.domain.OrgType;
import com.calnelor.tenant.security.core.domain.view.UserView;
import com.calnelor.tenant.security.token.domain.IRole;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Plays a caller of the library: it hands in its own org, role and user classes.
 * Run it with {@code mvn -q test-compile exec:java}.
 */
public class Example {

    public static class AppOrg extends Org<AppOrg> {
        /**
         * Left empty for Jackson, which reads orgs back through this constructor and the setters.
         */
        public AppOrg() {
        }

        /**
         * Makes an org under the given parent, its path being the parent's path, its id and its separator.
         */
        public AppOrg(long id, String code, AppOrg parent, OrgType orgType, Long companyId) {
            setOrgId(id);
            setOrgCode(code);
            // The name is the upper-cased code, so g becomes G; a null code would throw here.
            setOrgName(code.toUpperCase());
            setTenantId(100L);
            setCompanyId(companyId);
            setOrgType(String.valueOf(orgType.value()));
            // A root keeps parentId null; with no company id either, separator() then gives the
            // group separator.
            if (parent != null) {
                setParentId(parent.getOrgId());
            }
            // Must run after setCompanyId and setParentId, because separator() reads those and not
            // orgType. Traced: g gives 1#, a under g gives 1#2$, d under a gives 1#2$4|. A root
            // starts from an empty prefix so no null is concatenated.
            setParentIds((parent == null ? "" : parent.getParentIds()) + id + separator());
        }
    }

    /**
     * Plain role bean; the setters and empty constructor let Jackson rebuild roles when a user is
     * read back.
     */
    public static class AppRole implements IRole {
        private Long id;
        private Integer type;

        public AppRole() {
        }

        public AppRole(Long id, Integer type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        @Override
        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * Stores each property the interfaces read as a field; host companies, tax numbers, admin
     * flags and the other derived values the tests check are not computed in this class.
     */
    public static class AppUser implements IAuthorizedUser<AppOrg, AppRole> {
        private Set<AppOrg> companies;
        private Set<AppOrg> parentOrgs;
        private Set<AppOrg> currentOrgs;
        private Set<AppOrg> relatedCompanies;
        private String modules;
        private String username;
        private String mobile;
        private String email;
        private Set<AppRole> roles;

        @Override
        public Set<AppOrg> getCompanies() {
            return companies;
        }

        public void setCompanies(Set<AppOrg> companies) {
            this.companies = companies;
        }

        @Override
        public Set<AppOrg> getParentOrgs() {
            return parentOrgs;
        }

        public void setParentOrgs(Set<AppOrg> parentOrgs) {
            this.parentOrgs = parentOrgs;
        }

        @Override
        public Set<AppOrg> getCurrentOrgs() {
            return currentOrgs;
        }

        public void setCurrentOrgs(Set<AppOrg> currentOrgs) {
            this.currentOrgs = currentOrgs;
        }

        @Override
        public Set<AppOrg> getRelatedCompanies() {
            return relatedCompanies;
        }

        public void setRelatedCompanies(Set<AppOrg> relatedCompanies) {
            this.relatedCompanies = relatedCompanies;
        }

        @Override
        public String getModules() {
            return modules;
        }

        public void setModules(String modules) {
            this.modules = modules;
        }

        @Override
        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        @Override
        public Set<AppRole> getRoles() {
            return roles;
        }

        public void setRoles(Set<AppRole> roles) {
            this.roles = roles;
        }
    }

    /**
     * A group with two companies; the first company has a department. The user sits in the
     * companies and the department, is admin and grading manager, and filters on company "a".
     */
    public static AppUser sampleUser() {
        // The group and department get no company id, which gives them the group and normal
        // separators in their paths.
        AppOrg group = new AppOrg(1, "g", null, OrgType.GROUP, null);
        AppOrg companyA = new AppOrg(2, "a", group, OrgType.COMPANY, 2L);
        // Only a is flagged host, so host-company results hold a and leave b out.
        companyA.setThisIsHost(true);
        companyA.setTaxNum("TAX-A");
        AppOrg companyB = new AppOrg(3, "b", group, OrgType.COMPANY, 3L);
        companyB.setThisIsHost(false);
        companyB.setTaxNum("TAX-B");
        AppOrg department = new AppOrg(4, "d", companyA, OrgType.NORMAL, null);
        group.setChildren(List.of(companyA, companyB));
        companyA.setChildren(List.of(department));

        AppUser user = new AppUser();
        user.setCompanies(Set.of(companyA, companyB));
        user.setParentOrgs(Set.of(group, companyA));
        // Both companies and the department are current, so filtering by module a has b to drop.
        user.setCurrentOrgs(Set.of(companyA, companyB, department));
        user.setRelatedCompanies(Set.of(companyB));
        // Module a limits filtering to company a and the org below it, here d.
        user.setModules("a");
        // A blank username makes the operator name fall back to the mobile number.
        user.setUsername(" ");
        user.setMobile("13800000000");
        // Type 1 marks the grading manager; together with the type 0 role both flags read true.
        user.setRoles(Set.of(new AppRole(1L, 0), new AppRole(7L, 1)));
        return user;
    }

    /**
     * Collects codes into a TreeSet so printed output is sorted; it still equals any Set with the
     * same codes, and a null code would throw.
     */
    public static Set<String> codes(Collection<? extends IOrg> orgs) {
        return orgs.stream().map(IOrg::getOrgCode).collect(Collectors.toCollection(TreeSet::new));
    }

    public static void main(String[] args) throws Exception {
        AppUser user = sampleUser();
        // Set.of has no fixed iteration order, so these lines may print in any order.
        for (AppOrg org : user.getCurrentOrgs()) {
            System.out.println("org " + org.getOrgCode() + " path " + org.getParentIds()
                    + " -> " + org.toSeparatedParentIds());
        }
        System.out.println("parent companies: " + codes(user.getParentCompanies()));
        System.out.println("host companies: " + codes(user.getHostCompanies()));
        System.out.println("tax numbers: " + new TreeSet<>(user.getTaxNums()));
        System.out.println("filtered orgs: "
                + codes(user.getFilteredOrgs(user.getCurrentOrgs(), user.getFilteringOrgCodes())));
        System.out.println("admin: " + user.isAdmin() + ", grading manager: " + user.isGradingManager()
                + ", role types: " + new TreeSet<>(user.getRoleMaps().keySet()));
        System.out.println("operater: " + user.getOperaterName());
        // Writes only properties in the user-info view, so taxNums and operaterName, for example,
        // are absent.
        System.out.println(new ObjectMapper().writerWithView(UserView.UserInfo.class).writeValueAsString(user));
    }
}
