package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.ProjectTaskBookMaterial;

import java.util.List;

/**
 * @description: ProjectTaskBookMaterialService
 **/
public interface ProjectTaskBookMaterialService {
    /**
     * 判断创建的实例是否能用
     *
     * @param id
     * @param enabled
     * @return 是否存在
     */
    Boolean existsProjectTaskBookMaterialByIdAndEnabled(long id, boolean enabled);

    /**
     * 删除任务书中的物料
     *
     * @param id
     */
    void removeProjectTaskBookMaterialById(long id);

    /**
     * @description 获取物料列表
     * @param projectTaskBookId
     * @return 物料列表
     */
    List<ProjectTaskBookMaterial> getAllMaterial(long projectTaskBookId);
}
