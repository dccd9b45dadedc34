/*
 * Provides read-only REST endpoints for operation logs and exception logs, each fetched either by
 * numeric id or a page at a time. Unlike the other controllers, these handlers perform no input
 * checks. They return the service result unmapped inside a success Result, and for lists this
 * includes the whole Spring Data Page object.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.entity.ExceptionLog;
import com.fenvilin.maintenance.domain.entity.OperationLog;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.service.Impl.ExceptionServiceImpl;
import com.fenvilin.maintenance.service.Impl.OperationLogServiceImpl;
import com.fenvilin.maintenance.utils.ResultUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OperationLogController {

    /**
     * Field-injected and used by the two operation-log endpoints.
     */
    @Autowired
    OperationLogServiceImpl operationLogServiceImpl;
    /**
     * Field-injected and used by the two exception-log endpoints.
     */
    @Autowired
    ExceptionServiceImpl exceptionService;

    @RequestMapping(value = "/operationlog/{id}", method = RequestMethod.GET)
    public Result getOne(@PathVariable("id") int id) {
        // The id is an int path variable with no range check, so 0 or a negative value goes
        // straight to the service.
        return ResultUtil.success("success", operationLogServiceImpl.getOne(id));
    }

    @RequestMapping(value = "/operationlogs", method = RequestMethod.GET)
    public Result getAll(@RequestParam(defaultValue = "1") Integer page,
                          @RequestParam(defaultValue = "10") Integer size) {
        // The 1-based page is shifted to a 0-based index, so the default page=1 becomes index 0.
        Page<OperationLog> operationLogList = operationLogServiceImpl.findAll(page - 1, size);

        // The Page itself is returned, so the response holds whatever the Page serializes to
        // rather than the count-plus-list shape used by the fund and project controllers.
        return ResultUtil.success("success", operationLogList);
    }

    @RequestMapping(value = "/exceptionlogs", method = RequestMethod.GET)
    public Result getExceptionLogs(@RequestParam(defaultValue = "1") Integer page,
                                   @RequestParam(defaultValue = "10") Integer size) {
        // Same 1-based shift as getAll: page=2, size=10 asks for index 1.
        Page<ExceptionLog> list = exceptionService.getExceptionLogByPage(page - 1, size);

        return ResultUtil.success("success", list);
    }

    @RequestMapping(value = "/exceptionlog/{id}", method = RequestMethod.GET)
    public Result getOneExceptionLog(@PathVariable("id") int id) {
        return ResultUtil.success("success", exceptionService.getOne(id));
    }

}
