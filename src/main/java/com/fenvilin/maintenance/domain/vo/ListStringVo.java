/*
 * Wraps a list of label names, so a request body can carry them as {"labels": [...]}.
 */
package com.fenvilin.maintenance.domain.vo;

import java.util.List;

/**
 * 标签名列表
 */
public class ListStringVo {
    /**
     * Order and duplicates are kept as sent; the list may be null.
     */
    private List<String> labels;

    public List<String> getLabels() {
        return labels;
    }

    public ListStringVo setLabels(List<String> labels) {
        this.labels = labels;
        return this;
    }
}
