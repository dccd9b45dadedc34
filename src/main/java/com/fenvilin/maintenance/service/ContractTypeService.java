package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.ContractType;
import com.fenvilin.maintenance.domain.vo.ContractTypeVo;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * @description: 合同类别service
 **/
public interface ContractTypeService {

    /**
     * 新增合同类别
     *
     * @param contractType 要新增的合同类别
     * @return Boolean
     */
    Boolean addContractType(ContractType contractType);

    /**
     * 删除合同类别
     *
     * @param cid 合同类别的id
     * @return Boolean
     */
    Boolean removeContractType(Long cid);

    /**
     * 更新合同类别
     *
     * @param contractTypeVo 要更新的合同类别
     * @return Boolean
     */
    Boolean updateContractType(ContractTypeVo contractTypeVo);

    /**
     * 合同类别是否存在
     *
     * @param cid 合同类别id
     * @return Boolean
     */
    Boolean existsContractTypeById(Long cid);

    /**
     * 合同类别名是否存在
     *
     * @param name 合同类别名
     * @return Boolean
     */
    Boolean existsContractTypeByName(String name);

    /**
     * 获取合同类别
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<ContractType>
     */
    Page<ContractType> getContractTypes(Integer page, Integer size);

    /**
     * 根据id获取合同类别
     *
     * @param id 合同类别id
     * @return ContractType
     */
    ContractType getContractTypeById(Long id);

    /**
     * 根据类型获取合同类别
     *
     * @param type 合同类别
     * @return List<ContractType>
     */
    List<ContractType> getContractTypesByType(String type);

}
