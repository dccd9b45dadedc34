package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.ContractSelect;

import org.springframework.data.domain.Page;

/**
 * @description: 合同多选框service
 **/
public interface ContractSelectService {

    /**
     * 新增合同多选框
     *
     * @param contractSelect 要新增的合同多选框
     * @return Boolean
     */
    Boolean addContractSelect(ContractSelect contractSelect);

    /**
     * 删除合同多选框
     *
     * @param cid 合同多选框的id
     * @return Boolean
     */
    Boolean removeContractSelect(Long cid);

    /**
     * 更新合同多选框
     *
     * @param contractSelect 要更新的合同多选框
     * @return Boolean
     */
    Boolean updateContractSelect(ContractSelect contractSelect);

    /**
     * 合同多选框是否存在
     *
     * @param cid 合同多选框id
     * @return Boolean
     */
    Boolean existsContractSelectById(Long cid);

    /**
     * 合同多选框名是否存在
     *
     * @param name 合同多选框名
     * @return Boolean
     */
    Boolean existsContractSelectByName(String name);

    /**
     * 获取合同多选框
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<ContractSelect>
     */
    Page<ContractSelect> getContractSelects(Integer page, Integer size);

    /**
     * 根据id获取合同多选框
     *
     * @param id 合同多选框id
     * @return ContractSelect
     */
    ContractSelect getContractSelectById(Long id);

}
