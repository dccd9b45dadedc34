package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.ContractMaterial;
import com.fenvilin.maintenance.domain.vo.ContractMaterialVo;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * @description: contractMaterialService
 **/
public interface ContractMaterialService {
    /**
     * 判断contractMaterial是否存在
     *
     * @param contractMaterialId 合同物料id
     * @param enable             是否删除
     * @return Boolean
     */
    Boolean existsContractMaterialByIdAndEnabled(Long contractMaterialId, Boolean enable);

    /**
     * 新增contractMaterial
     *
     * @param contractMaterialVo 新增contractMaterial的vo类
     * @return Boolean
     */
    Boolean addContractMaterial(ContractMaterialVo contractMaterialVo);

    /**
     * 删除contractMaterial
     *
     * @param contractMaterialId 被删除的合同物料id
     * @return Boolean
     */
    Boolean removeContractMaterial(Long contractMaterialId);

    /**
     * 批量删除contractMaterial
     *
     * @param contractMaterialIdArray 被删除的合同物料id组
     * @return Boolean
     */
    Boolean removeContractMaterials(List<Long> contractMaterialIdArray);

    /**
     * 更新contractMaterial
     *
     * @param contractMaterialId 被更新的contractMaterial的id
     * @param contractMaterialVo 更新后的vo类
     * @return Boolean
     */
    Boolean updateContractMaterial(Long contractMaterialId, ContractMaterialVo contractMaterialVo);


    /**
     * 获取能用的contractMaterial
     *
     * @param id 合同物料id
     * @return contractMaterial
     */
    ContractMaterial getContractMaterialById(Long id);

    /**
     * 获取能用的contractMaterial
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<ContractMaterial>
     */
    Page<ContractMaterial> getContractMaterials(Integer page, Integer size);
}
