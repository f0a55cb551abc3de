/*
 * Describes an org node through read-only accessors, with two defaults built on them: separator
 * picks an OrgType separator from which of parentId and companyId are set, and
 * toSeparatedParentIds breaks the parentIds path into entries.
 */
package com.calnelor.tenant.security.core.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Splitter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 组织信息接口
 */
@ApiModel("组织")
public interface IOrg {

    @ApiModelProperty("组织id")
    Long getOrgId();

    @ApiModelProperty("组织编码")
    String getOrgCode();

    @ApiModelProperty("组织名称")
    String getOrgName();

    @ApiModelProperty("租户id")
    Long getTenantId();

    @ApiModelProperty("公司id")
    Long getCompanyId();

    @ApiModelProperty("上级组织id")
    Long getParentId();

    @ApiModelProperty("上级组织id路径")
    String getParentIds();

    @ApiModelProperty(value="组织类型",
            notes = "1：公司 2：其他组织,其他id：自定义类型")
    String getOrgType();

    @ApiModelProperty(value="是所属租户的公司组织", notes = "公司的hostTenantId = this.tenantId 时为true")
    Boolean getThisIsHost();

    @JsonIgnore
    default String separator() {
        String separator = "";
        // Later checks overwrite earlier ones: a non-null companyId gives the company separator, a
        // null companyId with a parent gives the normal one, and only a node with neither gets the
        // group one.
        if (null == getParentId()) {
            separator = OrgType.GROUP.separator();
        }
        if (null != getCompanyId()) {
            separator = OrgType.COMPANY.separator();
        }
        if (null == getCompanyId() && null != getParentId()) {
            separator = OrgType.NORMAL.separator();
        }
        return separator;
    }

    /**
     * 解析组织分隔的parentIds
     */
    @JsonIgnore
    default List<String> toSeparatedParentIds() {
        String parentIds = this.getParentIds();
        // Null or empty paths give null rather than an empty list; a whitespace-only path passes
        // this check but splits to an empty list, since results are trimmed and empties omitted.
        if (null == parentIds || "".equals(parentIds)) {
            return null;
        }
        return Splitter.on(OrgType.regexPattern())
                .trimResults()
                .omitEmptyStrings().splitToList(parentIds);
    }
}
