/*
 * Exposes REST endpoints for funds, and for the spending records of one fund, by turning HTTP
 * input into calls on the fund and fund-output services. Each handler checks its input first and
 * throws DescribeException with an ExceptionEnum code when the input is bad. It then delegates to
 * a service and wraps the outcome with ResultUtil. List endpoints take a 1-based page and a size,
 * lower the page by one before the service call, and map entities to view objects through
 * PoToVo.Mapper before returning the total count with that page's rows. Create, delete and update
 * require the role check on the pms bean; the read endpoints here have none.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.entity.Fund;
import com.fenvilin.maintenance.domain.entity.FundOutput;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.domain.vo.FundOutMiniVo;
import com.fenvilin.maintenance.domain.vo.FundOutVo;
import com.fenvilin.maintenance.domain.vo.FundOutputVo;
import com.fenvilin.maintenance.domain.vo.FundVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.FundOutputServiceImpl;
import com.fenvilin.maintenance.service.Impl.FundServiceImpl;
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
public class FundController {

    private static final Logger logger = LoggerFactory.getLogger(FundController.class);
    /**
     * Set once by the constructor and used for fund creation, removal, update, lookup and the name
     * and number searches.
     */
    FundServiceImpl fundService;
    
    /**
     * Used only by getFundOutputs to list the spending records that belong to one fund.
     */
    FundOutputServiceImpl fundOutputService;

    @Autowired
    public FundController(FundServiceImpl fundService, FundOutputServiceImpl fundOutputService) {
        this.fundService = fundService;
        this.fundOutputService = fundOutputService;
    }

    /**
     * 添加经费
     *
     * @param fundVo 经费 VO
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/funds", method = RequestMethod.POST)
    @PreAuthorize(("@pms.hasRole('ROLE_ADMIN')"))
    public Result addFund(@RequestBody FundVo fundVo) {
        // For a bean type, ObjectUtils.isEmpty is true only when the reference is null, so fields
        // inside the VO are not validated here.
        if (ObjectUtils.isEmpty(fundVo)) {
            logger.error("FundController | method = addFund() | 经费输入错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        fundService.addFund(fundVo);
        return ResultUtil.success();
    }

    /**
     * 删除经费
     *
     * @param id 经费 ID
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/funds/{id}", method = RequestMethod.DELETE)
    @PreAuthorize(("@pms.hasRole('ROLE_ADMIN')"))
    public Result removeFund(@PathVariable Long id) {
        // A zero or negative id is reported as FUND_NOT_EXIST straight away, without a database
        // call.
        if (id <= 0) {
            logger.error("FundController | method = removeFund() | 经费不存在");
            throw new DescribeException(ExceptionEnum.FUND_NOT_EXIST);
        }
        // Only a fund that exists and is flagged enabled may be removed; an absent or disabled id
        // gets the same FUND_NOT_EXIST error as a non-positive one.
        Boolean fundId = fundService.existsFundByIdAndEnabled(id, true);
        if (!fundId) {
            logger.error("FundController | method = removeFund() | 经费不存在");
            throw new DescribeException(ExceptionEnum.FUND_NOT_EXIST);
        }
        fundService.removeFund(id);
        return ResultUtil.success("删除成功");
    }

    /**
     * 修改经费信息
     *
     * @param id      经费 ID
     * @param fundVo 经费 VO
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/funds/{id}", method = RequestMethod.PATCH)
    @PreAuthorize(("@pms.hasRole('ROLE_ADMIN')"))
    public Result updateFund(@PathVariable Long id, @RequestBody FundVo fundVo) {
        if (ObjectUtils.isEmpty(fundVo)) {
            logger.error("FundController | method = updateFund() | 经费输入错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // The path id is passed on as given; this method checks only that a body is present and
        // leaves existence of the fund to updateFund.
        fundService.updateFund(id, fundVo);
        return ResultUtil.success("更新成功");
    }

    /**
     * 获取经费列表（分页）
     *
     * @param page Page
     * @param size Size
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/funds", method = RequestMethod.GET)
    public Result getFunds(@RequestParam(defaultValue = "1") Integer page,
                           @RequestParam(defaultValue = "10") Integer size) {
        // The query string's page is 1-based, so the defaults page=1, size=10 request index 0, and
        // page=3 requests index 2.
        Page<Fund> funds = fundService.getFunds(page - 1, size);
        // The list view uses the compact FundOutMiniVo, while the single-fund and search endpoints
        // return the fuller FundOutVo.
        List<FundOutMiniVo> fundOutMiniVos = PoToVo.Mapper.fundsToFundOutMiniVos(funds.getContent());
        System.out.println("===> fundVos " + fundOutMiniVos);
        // The two-argument success carries the total number of funds across all pages next to this
        // page's rows, so a caller can work out the page count: 23 funds at size 10 is 3 pages.
        return ResultUtil.success(funds.getTotalElements(), fundOutMiniVos);
    }

    /**
     * 获取经费信息
     *
     * @param id 经费 ID
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/funds/{id}", method = RequestMethod.GET)
    public Result getFundById(@PathVariable Long id) {
        // A zero or negative id is rejected as INPUT_ERROR before any lookup is made.
        if (id <= 0 || ObjectUtils.isEmpty(id)) {
            logger.error("FundController | method = getFundByID() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        Fund fundById = fundService.getFundById(id);
        // The entity from the service goes straight to the mapper; this method adds no not-found
        // handling of its own.
        FundOutVo fundOutVo = PoToVo.Mapper.fundToFundOutVo(fundById);
        return ResultUtil.success("success", fundOutVo);
    }

    /**
     * 获取经费支出记录列表（分页）
     *
     * @param id   经费 ID
     * @param page Page
     * @param size Size
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/funds/{id}/fund_outputs", method = RequestMethod.GET)
    public Result getFundOutputs(@PathVariable Long id,
                           @RequestParam(defaultValue = "1") Integer page,
                           @RequestParam(defaultValue = "10") Integer size) {
        // The same id guard as getFundById, applied to the parent fund id before its records are
        // listed.
        if (id <= 0 || ObjectUtils.isEmpty(id)) {
            logger.error("FundController | method = getFundByID() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // Spending records are filtered by the parent fund id and paged with the same shift, so
        // page=2, size=5 asks for index 1.
        Page<FundOutput> outputs = fundOutputService.getFundOutputsByFund(id, page - 1, size);
        List<FundOutputVo> fundOutputVos = PoToVo.Mapper.fundOutputToFundOutputVo(outputs.getContent());
        return ResultUtil.success(outputs.getTotalElements(), fundOutputVos);
    }

    /**
     * 通过 “经费名称” 分页获取经费信息
     *
     * @param name 经费名称
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/funds/name", method = RequestMethod.GET)
    public Result getFundsByName(@RequestParam("name") String name,
                                 @RequestParam(defaultValue = "1") Integer page,
                                 @RequestParam(defaultValue = "10") Integer size) {
        // For a String, isEmpty is true for null or "", so a name made only of spaces still passes
        // to the search.
        if (ObjectUtils.isEmpty(name)) {
            logger.error("FundController | method = getFundsByName() | 输入名字错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        Page<Fund> funds = fundService.getFundsByName(name, page - 1, size);
        // Search results use the full FundOutVo, unlike the mini VO returned by getFunds.
        List<FundOutVo> fundVos = PoToVo.Mapper.fundToFundOutVo(funds.getContent());
        return ResultUtil.success(funds.getTotalElements(), fundVos);
    }

    /**
     * 通过 “经费编号” 分页获取经费信息
     *
     * @param number 经费编号
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/funds/number", method = RequestMethod.GET)
    public Result getFundsByNumber(@RequestParam("number") String number,
                                   @RequestParam(defaultValue = "1") Integer page,
                                   @RequestParam(defaultValue = "10") Integer size) {
        // Same rule as the name search: a null or zero-length number is rejected, but whitespace
        // passes.
        if (ObjectUtils.isEmpty(number)) {
            logger.error("FundController | method = getFundsByNumber() | 输入编号错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        Page<Fund> funds = fundService.getFundsByNumber(number, page - 1, size);
        List<FundOutVo> fundVos = PoToVo.Mapper.fundToFundOutVo(funds.getContent());
        return ResultUtil.success(funds.getTotalElements(), fundVos);
    }
}
