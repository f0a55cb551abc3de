/*
 * Lists the organisation kinds, each with a numeric value and the separator that closes its id in
 * a parentIds path.
 */
package com.calnelor.tenant.security.core.domain;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 组织类型, 每种类型在parentIds路径中有自己的分隔符
 */
public enum OrgType {
    /**
     * 集团
     */
    GROUP(0, "#"),
    /**
     * 公司
     */
    COMPANY(1, "$"),
    /**
     * 其他组织
     */
    NORMAL(2, "|");

    /**
     * Each separator is quoted because $ and | are regex metacharacters; joined with |, the
     * pattern matches any one separator, so 1#2$4| splits into 1, 2 and 4.
     */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile(Arrays.stream(values())
            .map(orgType -> Pattern.quote(orgType.separator))
            .collect(Collectors.joining("|")));

    private final int value;

    private final String separator;

    OrgType(int value, String separator) {
        this.value = value;
        this.separator = separator;
    }

    public int value() {
        return value;
    }

    public String separator() {
        return separator;
    }

    /**
     * 匹配任意一种组织分隔符
     */
    public static Pattern regexPattern() {
        return SEPARATOR_PATTERN;
    }
}
