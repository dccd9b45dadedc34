package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.FundOutput;
import com.fenvilin.maintenance.domain.vo.FundOutputVo;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * @description: FundOutputService
 **/
public interface FundOutputService {

    /**
     * 判断fundOutput是否存在
     *
     * @param fundOutputId 流出资金id
     * @param enable       是否删除
     * @return Boolean
     */
    Boolean existsFundOutputByIdAndEnabled(Long fundOutputId, Boolean enable);

    /**
     * 新增fundOutput
     *
     * @param fundOutputVo 新增fundOutput的vo类
     * @return Boolean
     */
    Boolean addFundOutput(FundOutputVo fundOutputVo);

    /**
     * 删除fundOutput
     *
     * @param fundOutputId 被删除的流出资金id
     * @return Boolean
     */
    Boolean removeFundOutput(Long fundOutputId);

    /**
     * 批量删除fundOutput
     *
     * @param fundOutputIdArray 被删除的流出资金id组
     * @return Boolean
     */
    Boolean removeFundOutputs(List<Long> fundOutputIdArray);

    /**
     * 更新fundOutput
     *
     * @param fundOutputId 被更新的fundOutput的id
     * @param fundOutputVo 更新后的vo类
     * @return Boolean
     */
    Boolean updateFundOutput(Long fundOutputId, FundOutputVo fundOutputVo);

    /**
     * 获取能用的fundOutput
     *
     * @param fundOutputId 流出资金id
     * @return FundOutput
     */
    FundOutput getFundOutputById(Long fundOutputId);

    /**
     * 获取能用的fundOutput
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<FundOutput>
     */
    Page<FundOutput> getFundOutputs(Integer page, Integer size);

    /**
     * 获取能用的fundOutput
     *
     * @param fundId 资金id
     * @param page   传入的页码
     * @param size   传入的大小
     * @return Page<FundOutput>
     */
    Page<FundOutput> getFundOutputsByFund(Long fundId, Integer page, Integer size);
}
