package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.Fund;
import com.fenvilin.maintenance.domain.vo.FundVo;

import org.springframework.data.domain.Page;

/**
 * @description: FundService
 **/
public interface FundService {

    /**
     * 判断fund是否存在
     *
     * @param fundId 资金id
     * @param enable 是否删除
     * @return Boolean
     */
    Boolean existsFundByIdAndEnabled(Long fundId, Boolean enable);

    /**
     * 新增fund
     *
     * @param fundVo 新增fund的vo类
     * @return Boolean
     */
    Boolean addFund(FundVo fundVo);

    /**
     * 删除fund
     *
     * @param fundId 被删除的资金id
     * @return Boolean
     */
    Boolean removeFund(Long fundId);

    /**
     * 更新fund
     *
     * @param id     被更新的fund的id
     * @param fundVo 更新后的vo类
     * @return Boolean
     */
    Boolean updateFund(Long id, FundVo fundVo);

    /**
     * 获取能用的fund
     *
     * @param fundId 资金id
     * @return Fund
     */
    Fund getFundById(Long fundId);

    /**
     * 获取能用的fund
     *
     * @param fundName 资金名称
     * @return Fund
     */
    Fund getFundByName(String fundName);

    /**
     * 获取能用的fund
     *
     * @param fundNumber 资金编号
     * @return Fund
     */
    Fund getFundByNumber(String fundNumber);

    /**
     * 获取能用的fund
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<Fund>
     */
    Page<Fund> getFunds(Integer page, Integer size);

    /**
     * 获取能用的fund
     *
     * @param fundName 资金名称
     * @param page     传入的页码
     * @param size     传入的大小
     * @return Page<Fund>
     */
    Page<Fund> getFundsByName(String fundName, Integer page, Integer size);


    /**
     * 获取能用的fund
     *
     * @param fundNumber 资金编号
     * @param page       传入的页码
     * @param size       传入的大小
     * @return Page<Fund>
     */
    Page<Fund> getFundsByNumber(String fundNumber, Integer page, Integer size);
}
