/*
 * Serves REST endpoints for individual fund spending records: create, delete, fetch one, and list
 * all with paging. Each handler checks its input and throws DescribeException with an
 * ExceptionEnum code when the input is bad. It then delegates to FundOutputServiceImpl and wraps
 * the result with ResultUtil. Entities are mapped to FundOutputVo through PoToVo.Mapper before
 * they leave the controller, and only the delete endpoint carries the pms role check.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.entity.FundOutput;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.domain.vo.FundOutputVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.FundOutputServiceImpl;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FundOutputController {

    private static final Logger logger = LoggerFactory.getLogger(FundOutputController.class);

    /**
     * Final, set once by the constructor, and the only collaborator this controller calls.
     */
    private final FundOutputServiceImpl fundOutputService;

    @Autowired
    public FundOutputController(FundOutputServiceImpl fundOutputService) {
        this.fundOutputService = fundOutputService;
    }

    /**
     * 添加经费支出
     *
     * @param fundOutputVo 经费支出 VO
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/fund_outputs", method = RequestMethod.POST)
    public Result addFundOutput(@RequestBody FundOutputVo fundOutputVo) {
        // Only a null body is rejected here; the VO's fields reach addFundOutput without being
        // checked in this class.
        if (ObjectUtils.isEmpty(fundOutputVo)) {
            logger.error("FundOutputController | method = addFundOutput() | 支出输入错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        fundOutputService.addFundOutput(fundOutputVo);
        return ResultUtil.success();
    }

    /**
     * 删除经费支出
     *
     * @param id 经费支出 ID
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/fund_outputs/{id}", method = RequestMethod.DELETE)
    @PreAuthorize(("@pms.hasRole('ROLE_ADMIN')"))
    public Result removeFundOutput(@PathVariable Long id) {
        // A non-positive id is reported as FUND_OUTPUT_NOT_EXIST without a lookup, while a
        // positive id goes to the service with no existence check in this class.
        if (id <= 0) {
            logger.error("FundOutputController | method = removeFundOutput() | 输入id不存在");
            throw new DescribeException(ExceptionEnum.FUND_OUTPUT_NOT_EXIST);
        }
        fundOutputService.removeFundOutput(id);
        return ResultUtil.success("删除成功");
    }

    /**
     * 获取经费支出记录
     *
     * @param id 经费支出记录 ID
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/fund_outputs/{id}", method = RequestMethod.GET)
    public Result getFundOutputById(@PathVariable Long id) {
        // Unlike delete, a bad id here is reported as INPUT_ERROR rather than as a missing record.
        if (id <= 0) {
            logger.error("FundOutputController | method = getFundOutputById() | 输入id不存在");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        FundOutput fundOutput = fundOutputService.getFundOutputById(id);
        // This is the single-entity overload of the mapper; getFundOutputs calls the list overload
        // of the same name.
        FundOutputVo fundOutputVo = PoToVo.Mapper.fundOutputToFundOutputVo(fundOutput);
        return ResultUtil.success("success", fundOutputVo);
    }

    /**
     * 获取经费支出记录列表（分页）
     *
     * @param page page
     * @param size size
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/fund_outputs", method = RequestMethod.GET)
    public Result getFundOutputs(@RequestParam(defaultValue = "1") Integer page,
                           @RequestParam(defaultValue = "10") Integer size) {
        // Lists spending records of every fund; to see only one fund's records, use the
        // /funds/{id}/fund_outputs endpoint. The 1-based page is shifted, so the default page=1
        // becomes index 0.
        Page<FundOutput> fundOutputs = fundOutputService.getFundOutputs(page - 1, size);
        List<FundOutputVo> fundOutputVos = PoToVo.Mapper.fundOutputToFundOutputVo(fundOutputs.getContent());
        // Responds with the overall total count plus only this page's mapped records.
        return ResultUtil.success(fundOutputs.getTotalElements(), fundOutputVos);
    }

}
