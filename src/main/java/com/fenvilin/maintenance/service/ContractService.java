package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.Contract;
import com.fenvilin.maintenance.domain.entity.ContractMaterial;
import com.fenvilin.maintenance.domain.entity.Fund;
import com.fenvilin.maintenance.domain.vo.ContractInVo;
import com.fenvilin.maintenance.domain.vo.FundOutputVo;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * @description: contractService
 **/
public interface ContractService {

    /**
     * 判断合同是否存在
     *
     * @param contractId 合同id
     * @param enable     是否删除
     * @return Boolean
     */
    Boolean existsContractByIdAndEnabled(Long contractId, Boolean enable);

    /**
     * 新增contract
     *
     * @param contractInVo 新增contract的vo类
     * @return Contract
     */
    Contract addContract(ContractInVo contractInVo);

    /**
     * 删除contract
     *
     * @param contractId 被删除的合同id
     * @return Boolean
     */
    Boolean removeContract(Long contractId);

    /**
     * 更新contract
     *
     * @param contractId   被更新的contract的id
     * @param contractInVo 更新后的vo类
     * @return Boolean
     */
    Boolean updateContract(Long contractId, ContractInVo contractInVo);

    /**
     * 获取能用的contract
     *
     * @param id 合同id
     * @return contract
     */
    Contract getContractById(Long id);

    /**
     * 获取能用的contract
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<Contract>
     */
    Page<Contract> getContracts(Integer page, Integer size);

    /**
     * 向合同新增物料单
     *
     * @param contractId        被添加的合同id
     * @param contractMaterials 添加的物料单
     * @return ContractMaterial
     */
    ContractMaterial addContractMaterial(Long contractId, ContractMaterial contractMaterials);

    /**
     * 删除物料单
     *
     * @param contractMaterialId 被删除的物料单id
     * @return Boolean
     */
    Boolean removeContractMaterial(Long contractMaterialId);

    /**
     * 判断物料单是否存在
     *
     * @param materialId 物料id
     * @return Boolean
     */
    Boolean existsContractMaterialById(Long materialId);


    /**
     * 为合同新增资金流出
     *
     * @param contractId   合同id
     * @param fundOutputVo 资金流出的vo类
     * @return Boolean
     */
    Boolean addContractFundOutput(Long contractId, FundOutputVo fundOutputVo);

    /**
     * 获取合同相关的资金
     *
     * @param contractId 合同id
     * @return List<Fund>
     */
    List<Fund> getContractsFunds(Long contractId);
}
