/*
 * Read-only view of a company's tax number, code and name, each getter described for Swagger model
 * docs.
 */
package com.calnelor.tenant.security.core.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 公司信息接口
 */
@ApiModel("公司")
public interface ICompany {

    @ApiModelProperty("税号")
    String getTaxNum();

    @ApiModelProperty("公司编码")
    String getCompanyCode();

    @ApiModelProperty("公司名称")
    String getCompanyName();
}
