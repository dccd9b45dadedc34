package com.fenvilin.maintenance.service;

import com.alibaba.fastjson.JSONArray;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fenvilin.maintenance.domain.dto.StepDTO;
import com.fenvilin.maintenance.domain.entity.Step;
import com.fenvilin.maintenance.domain.entity.StepMaterial;
import com.fenvilin.maintenance.domain.vo.ContractInVo;
import com.fenvilin.maintenance.domain.vo.StepMiniVo;
import com.fenvilin.maintenance.domain.vo.StepVo;

import java.util.List;

/**
 * @description: stepService
 **/
public interface StepService {

    /**
     * 添加step
     *
     * @param projectId 项目id
     * @param stepVo    step
     * @return Boolean
     */
    Boolean addStep(Long projectId, StepVo stepVo);

    /**
     * 删除step
     *
     * @param id 步骤id
     * @return Boolean
     */
    Boolean removeStep(Long id);

    /**
     * 修改step
     *
     * @param id     步骤id
     * @param stepVo 步骤
     * @return Boolean
     */
    Boolean updateStep(Long id, StepVo stepVo);

    /**
     * 通过id获得Step
     *
     * @param id stepId
     * @return Step
     */
    Step getStepById(Long id);

    /**
     * 获得步骤
     *
     * @param projectId 项目id
     * @return 步骤List
     */
    List<StepMiniVo> getSteps(Long projectId);

    /**
     * 是否存在步骤
     *
     * @param id 步骤id
     * @return Boolean
     */
    Boolean existsStepById(Long id);

    /**
     * 根据步骤名称判断是否存在
     *
     * @param stepName
     * @return Boolean
     */
    Boolean existsStepByName(String stepName);

    /**
     * @description 添加物料
     * @param stepId
     * @param stepMaterial
     * @return 物料
     */
    StepMaterial addStepMaterial(Long stepId, StepMaterial stepMaterial);

    /**
     * @description 删除物料
     * @param stepMaterialId
     * @return Boolean
     */
    Boolean removeStepMaterial(Long stepMaterialId);

    /**
     * @description 物料是否存在
     * @param stepMaterialId
     * @return Boolean
     */
    Boolean existsStepMaterialById(Long stepMaterialId);

    /**
     * 根据id获得步骤流程中的审批人和执行人
     * @param id
     * @return StepDTO
     */
    StepDTO getLeadersFromStepById(Long id);

    /**
     * @description 获得下一节点id
     * @return int
     */
    int getNextId();

    /**
     * @description 插入节点列表
     * @param list 节点列表
     * @return Boolean
     */
    Boolean insertList(List<Step> list);

    /**
     * @description 添加新节点
     * @param step 新节点
     * @return Step
     */
    Step addStep(Step step);

    /**
     * @description 解析stepVOList
     * @param stepList
     * @return List<Step>
     * @throws JsonProcessingException
     */
    List<Step> Analysis(JSONArray stepList) throws JsonProcessingException;

    /**
     * @description 插入节点列表
     * @param stepList
     * @param parentId
     * @param projectId
     */
    void insertStepList(List<Step> stepList, long parentId, long projectId);

    /**
     * @description 为步骤添加合同
     * @param stepId
     * @param contractInVo
     * @return Boolean
     */
    Boolean addStepContract(Long stepId, ContractInVo contractInVo);

    /**
     * @description 更新状态
     * @param id
     * @param status
     */
    void updateStepStatusById(Long id, String status);

    /**
     * @description 查询节点状态
     * @param projectId
     * @return node
     */
    List<StepMiniVo> checkStepStatusByProjectId(long projectId);

    // 根据id获取step
    Step getOne(long id);

}
