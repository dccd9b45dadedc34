/*
 * Checks that a Result built by ResultUtil.success keeps its code and data after a later
 * ResultUtil.error call.
 */
package com.fenvilin.maintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.utils.ResultUtil;

import org.junit.jupiter.api.Test;

class ResultUtilTest {

    @Test
    void anAnswerIsNotChangedByTheNextOne() {
        Result first = ResultUtil.success("success", "first");
        ResultUtil.error(ExceptionEnum.PERMISSION_DENIED);
        assertEquals(200, first.getCode());
        assertEquals("first", first.getData());
    }
}
