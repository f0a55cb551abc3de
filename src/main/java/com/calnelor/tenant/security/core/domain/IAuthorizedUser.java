/*
 * Defines the user context exposed to callers: on top of the token user's roles and identity,
 * implementors supply company, parent, current and related org sets, and the default methods
 * derive narrower views of them. Company subsets are picked by comparing each org's type string
 * with OrgType.COMPANY. Module-based filtering runs from getFilteringOrgCodes into getFilteredOrgs
 * and on to getOrgsByParentIds. Role helpers scan getRoles. The setters paired with derived
 * getters do nothing, so the getters keep computing from the underlying sets whatever is assigned.
 */
package com.calnelor.tenant.security.core.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonView;
import com.calnelor.tenant.security.core.domain.view.UserView;
import com.calnelor.tenant.security.token.domain.IRole;
import com.calnelor.tenant.security.token.domain.ITokenUser;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 用户上下文接口
 * @param <O> 组织范型
 * @param <R> 角色类型范型
 */
@ApiModel(description = "用户上下文信息")
public interface IAuthorizedUser<O extends IOrg & ICompany, R extends IRole> extends ITokenUser<R> {
    @ApiModelProperty("公司集合")
    Set<O> getCompanies();

    @ApiModelProperty("上级组织集合")
    Set<O> getParentOrgs();

    @ApiModelProperty("最近的上一级公司集合")
    @JsonView(UserView.UserInfo.class)
    default Set<O> getParentCompanies() {
        // Returns null rather than an empty set when there are no parent orgs, unlike
        // getHostCompanies, so callers must null-check this result.
        Set<O> parentOrgs = getParentOrgs();
        if (null != parentOrgs && !parentOrgs.isEmpty()) {
            return parentOrgs.stream()
                    .filter(o -> String.valueOf(OrgType.COMPANY.value()).equals(o.getOrgType()))
                    .collect(Collectors.toSet());
        }
        return null;
    }

    default void setParentCompanies(Set<O> parentCompanies){}

    @Deprecated
    @ApiModelProperty("下级组织集合")
    @JsonView(UserView.UserInfo.class)
    default Set<O> getOrgs() {
        // Only an alias: it returns exactly the current org set.
        return getCurrentOrgs();
    }

    default void setOrgs(Set<O> orgs){}

    @ApiModelProperty("所在组织集合")
    @JsonView(UserView.UserInfo.class)
    Set<O> getCurrentOrgs();

    @ApiModelProperty("所在组织是所属租户的公司组织集合")
    @JsonView(UserView.UserInfo.class)
    default Set<O> getHostCompanies() {
        Set<O> currentOrgs = getCurrentOrgs();
        if (null != currentOrgs && !currentOrgs.isEmpty()) {
            // An org counts as a host company only if its type matches the company type, its
            // companyId is positive and thisIsHost is true; a null in either field excludes it.
            return currentOrgs.stream()
                    .filter(o -> String.valueOf(OrgType.COMPANY.value()).equals(o.getOrgType())
                            && null != o.getCompanyId() && o.getCompanyId() > 0
                            && null != o.getThisIsHost() && o.getThisIsHost())
                    .collect(Collectors.toSet());
        }
        return Collections.emptySet();
    }

    default void setHostCompanies(Set<O> hostCompanies){}

    @ApiModelProperty("所在组织是关联租户的公司组织集合")
    @JsonView(UserView.UserInfo.class)
    Set<O> getRelatedCompanies();

    @JsonIgnore
    default Set<String> getFilteringOrgCodes() {
        // StringUtils.split drops empty tokens and returns null for null input, so "a,,b" gives
        // {a, b}, while a null, blank or separator-only modules string ends in the empty set
        // below.
        String[] orgCodes = StringUtils.split(this.getModules(), ",");
        if (StringUtils.isBlank(this.getModules()) || ArrayUtils.isEmpty(orgCodes)) {
            return Collections.emptySet();
        }
        return Arrays.stream(orgCodes).collect(Collectors.toSet());
    }

    default void setFilteringOrgCodes(Set<String> filteringOrgCodes){}

    @ApiModelProperty("根据上下文中的模块过滤的所在组织集合")
    @JsonIgnore
    default Set<O> getFilteredOrgs(Set<O> currentOrgs, Set<String> filteringOrgCodes) {
        if (null != currentOrgs && !currentOrgs.isEmpty()) {
            // An empty filter means no module restriction, so every current org is kept.
            if (filteringOrgCodes.isEmpty()) {
                return currentOrgs;
            } else {
                return getOrgsByParentIds(currentOrgs, filteringOrgCodes);
            }
        }
        return Collections.emptySet();
    }

    @ApiModelProperty("根据parentIds过滤的所在组织集合")
    @JsonIgnore
    default Set<O> getOrgsByParentIds(Set<O> currentOrgs, Collection<String> filteringOrgCodes) {
        if (null != currentOrgs && !currentOrgs.isEmpty()) {
            if (null == filteringOrgCodes || filteringOrgCodes.isEmpty()) {
                return currentOrgs;
            }
            // First pass: collect the parentIds paths of the orgs whose code is one of the filter
            // codes; orgs matching no code contribute nothing.
            Set<String> filteringParentIdsSet = currentOrgs.stream()
                    .filter(o -> filteringOrgCodes.stream().anyMatch(c -> c.equals(o.getOrgCode())))
                    .map(IOrg::getParentIds)
                    .collect(Collectors.toSet());

            // Second pass keeps each org whose parentIds begins with any collected path, by plain
            // string prefix: a matched path "1.5" keeps orgs with "1.5" or "1.5.9" and drops one
            // with "1.6".
            return currentOrgs.stream()
                    .filter(o -> filteringParentIdsSet.stream().anyMatch(filteringParentIds -> StringUtils.startsWith(o.getParentIds(), filteringParentIds)))
                    .collect(Collectors.toSet());
        }
        return Collections.emptySet();
    }

    @ApiModelProperty("公司税号集合")
    @JsonIgnore
    default Set<String> getTaxNums() {
        Set<O> companies = this.getCompanies();
        if (null != companies && !companies.isEmpty()) {
            // The HashSet merges companies sharing a tax number, and a company without one adds a
            // null entry.
            Set<String> taxNums = new HashSet<>();
            for(ICompany company : companies){
                taxNums.add(company.getTaxNum());
            }
            return taxNums;
        }
        // Null, not empty, when there are no companies.
        return null;
    }

    default void setTaxNums(Set<String> taxNums){}

    @JsonIgnore
    default String getOperaterName() {
        // Takes the first non-blank of username, mobile and email in that order, so
        // whitespace-only values are skipped; with none it falls back to an empty string.
        if(StringUtils.isNotBlank(getUsername())) {
            return getUsername();
        }
        if(StringUtils.isNotBlank(getMobile())) {
            return getMobile();
        }
        if(StringUtils.isNotBlank(getEmail())) {
            return getEmail();
        }
        return "";
    }

    default void setOperaterName(String operaterName){}

    @ApiModelProperty("是否是超级管理员")
    @JsonView(UserView.UserInfo.class)
    default boolean isAdmin() {
        if (null == getRoles() || getRoles().isEmpty()) {
            return false;
        }
        // True when any role has id 1; a null id is checked before unboxing so the comparison
        // cannot throw.
        return getRoles().stream()
                .anyMatch(role -> null != role.getId() && role.getId() == 1L);
    }

    @ApiModelProperty("是否是分级管理员")
    @JsonView(UserView.UserInfo.class)
    default boolean isGradingManager() {
        if (null == getRoles() || getRoles().isEmpty()) {
            return false;
        }
        // True when any role has type 1; as above, a null type is skipped before unboxing.
        return getRoles().stream()
                .anyMatch(role -> null != role.getType() && role.getType() == 1);
    }

    @ApiModelProperty("角色按类型分组")
    @JsonView(UserView.UserInfo.class)
    default Map<Integer, Set<R>> getRoleMaps() {
        if (null == getRoles() || getRoles().isEmpty()) {
            return Collections.emptyMap();
        }
        // Groups roles by type and skips roles with a null type; roles a(1), b(1), c(2) and
        // d(null) give {1={a, b}, 2={c}}.
        Map<Integer, Set<R>> roleMaps = new HashMap<>(3);
        Set<R> roles;
        for (R role : getRoles()) {
            Integer roleType = role.getType();
            if (null == roleType) {
                continue;
            }
            roles = roleMaps.get(roleType);
            if (null == roles) {
                // The first role of a type starts a new set, and later roles of that type are
                // added to it.
                roles = Stream.of(role).collect(Collectors.toSet());
            } else {
                roles.add(role);
            }
            roleMaps.put(roleType, roles);
        }
        return roleMaps;
    }

    default void setRoleMaps(Map<Integer, Set<R>> roleMaps){}
}
