package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.dto.ProjectTaskBookDTO;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBook;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBookMaterial;

/**
 * @description: ProjectTaskBookService
 **/
public interface ProjectTaskBookService {
    /**
     * 增加任务书
     *
     * @param projectId       项目id
     * @param projectTaskBook 项目任务书信息
     * @return Boolean
     */
    Boolean addProjectTaskBook(Long projectId, ProjectTaskBook projectTaskBook);

    /**
     * 删除任务书
     *
     * @param id 任务书id
     * @return Boolean
     */
    Boolean removeProjectTaskBook(Long id);

    /**
     * 修改任务书
     *
     * @param projectTaskBook 修改的任务书
     * @return Boolean
     */
    Boolean updateProjectTaskBook(ProjectTaskBook projectTaskBook);

    /**
     * 判断id是否存在
     *
     * @param id 任务书id
     * @return Boolean
     */
    Boolean existsByIdAndEnabled(Long id);

    /**
     * 获取项目任务书
     *
     * @param projectId
     * @return ProjectTaskBookDTO
     */
    ProjectTaskBookDTO getProjectTaskBookByProjectId(Long projectId);

    /**
     * 向任务书新增物料单
     *
     * @param taskBookId        被添加的任务书id
     * @param taskBookMaterials 添加的物料单
     * @return ProjectTaskBookMaterial
     */
    ProjectTaskBookMaterial addProjectTaskBookMaterial(Long taskBookId, ProjectTaskBookMaterial taskBookMaterials);

    /**
     * 获取能用的projectTaskBook
     *
     * @param projectId 项目id
     * @param enable    是否可用
     * @return ProjectTaskBook
     */
    ProjectTaskBook getProjectTaskBookByProjectIdAndEnabled(Long projectId, Boolean enable);


}
