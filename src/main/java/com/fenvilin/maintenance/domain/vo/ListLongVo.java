/*
 * Wraps a list of ids, so a request body can carry them as {"ids": [...]}.
 */
package com.fenvilin.maintenance.domain.vo;

import java.util.List;

/**
 * id 列表
 */
public class ListLongVo {
    /**
     * Order and duplicates are kept as sent; the list may be null.
     */
    private List<Long> ids;

    public List<Long> getIds() {
        return ids;
    }

    public ListLongVo setIds(List<Long> ids) {
        this.ids = ids;
        return this;
    }
}
