/*
 * A concrete org tree node that keeps the org's own data in fields and uses the inherited id,
 * parentId, parentIds and children for the tree, so getOrgId and setOrgId read and write the
 * inherited id. It implements both IOrg and ICompany, so one object satisfies the org type bound
 * that IAuthorizedUser requires. Jackson views on getters and setters decide which properties each
 * view writes or reads, and Long ids are written as JSON strings.
 */
package com.calnelor.tenant.security.core.domain;

import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.calnelor.tenant.security.core.domain.view.OrgView;
import com.calnelor.tenant.security.token.domain.view.TokenView;

import io.geewit.core.jackson.view.View;
import io.geewit.core.utils.tree.TreeNode;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 组织(部门，公司，集团等统称组织)
 *
 * 组织是树结构，其树结构是由parentId, parentIds维护。
 */
@ApiModel("组织")
public class Org<O extends Org<O>> extends TreeNode<O, Long> implements IOrg, ICompany {
    /**
     * 组织编码
     */
    @JsonView({View.class, TokenView.class, OrgView.OrgInfo.class})
    @ApiModelProperty("组织编码")
    protected String orgCode;

    /**
     * 组织名称
     */
    @JsonView({View.class, TokenView.class, OrgView.OrgInfo.class})
    @ApiModelProperty("组织名称")
    protected String orgName;

    /**
     * 租户id
     */
    @ApiModelProperty("租户id")
    @JsonView(View.class)
    protected Long tenantId;

    /**
     * 公司id
     */
    @ApiModelProperty("公司id")
    @JsonView(View.class)
    protected Long companyId;

    /**
     * 0：集团 1：公司 2：其他组织
     */
    @ApiModelProperty(value="组织类型",
            notes = "0: 集团, 1：公司, 2：其他组织,其他id：自定义类型")
    @JsonView(View.class)
    protected String orgType;

    /**
     * Returned by getTaxNum, the value IAuthorizedUser.getTaxNums collects from each company.
     */
    @JsonView(OrgView.OrgInfo.class)
    @ApiModelProperty("税号")
    protected String taxNum;

    @ApiModelProperty("公司名称")
    @JsonView(OrgView.OrgInfo.class)
    protected String companyCode;

    @ApiModelProperty("公司名称")
    @JsonView(OrgView.OrgInfo.class)
    protected String companyName;

    /**
     * Together with the org type and companyId, this decides whether
     * IAuthorizedUser.getHostCompanies counts the org; null is treated there as false.
     */
    @JsonView(View.class)
    @ApiModelProperty("是所属租户的公司组织")
    protected Boolean thisIsHost;

    /**
     * The org id is the inherited tree id, written as a JSON string by ToStringSerializer, which
     * keeps full 64-bit precision for JSON readers that parse numbers as doubles.
     */
    @ApiModelProperty("组织id")
    @Override
    @JsonSerialize(using = ToStringSerializer.class)
    @JsonView({View.class, TokenView.class, OrgView.OrgInfo.class})
    public Long getOrgId() {
        return this.id;
    }

    public void setOrgId(Long orgId) {
        // Writes the same inherited id that getOrgId returns, so the two can never diverge.
        super.id = orgId;
    }

    @Override
    public String getOrgCode() {
        return orgCode;
    }

    @Override
    public String getOrgName() {
        return orgName;
    }

    /**
     * Children are serialised only in the org-info and tree views, so other views leave out the
     * subtree.
     */
    @ApiModelProperty("下级组织集合")
    @JsonView({OrgView.OrgInfo.class, View.Tree.class})
    public List<O> getChildren(){
        return children;
    }

    /**
     * Tenant, company and parent ids are likewise written as strings.
     */
    @Override
    @JsonSerialize(using = ToStringSerializer.class)
    public Long getTenantId() {
        return tenantId;
    }

    @Override
    @JsonSerialize(using = ToStringSerializer.class)
    public Long getCompanyId() {
        return companyId;
    }

    @ApiModelProperty("上级组织id")
    @JsonView(View.class)
    @Override
    @JsonSerialize(using = ToStringSerializer.class)
    public Long getParentId() {
        return super.parentId;
    }

    /**
     * The parentIds path is serialised only under the internal view, though it still drives
     * IAuthorizedUser's prefix filtering and toSeparatedParentIds.
     */
    @ApiModelProperty("上级组织id路径")
    @JsonView(View.Internal.class)
    @Override
    public String getParentIds() {
        return parentIds;
    }

    @Override
    public String getOrgType() {
        return orgType;
    }

    @Override
    public String getTaxNum() {
        return taxNum;
    }

    @Override
    public String getCompanyCode() {
        return companyCode;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public Boolean getThisIsHost() {
        return thisIsHost;
    }

    /**
     * Each setter carries the same views as its property, so a reader bound to a view accepts only
     * the fields that view covers.
     */
    @JsonView({View.class, TokenView.class, OrgView.OrgInfo.class})
    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    @JsonView({View.class, TokenView.class, OrgView.OrgInfo.class})
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @JsonView(View.class)
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    @JsonView(View.class)
    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    @JsonView(View.class)
    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    @JsonView(OrgView.OrgInfo.class)
    public void setTaxNum(String taxNum) {
        this.taxNum = taxNum;
    }

    @JsonView(OrgView.OrgInfo.class)
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    @JsonView(OrgView.OrgInfo.class)
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @JsonView(View.class)
    public void setThisIsHost(Boolean thisIsHost) {
        this.thisIsHost = thisIsHost;
    }
}
