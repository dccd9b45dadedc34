package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.ProjectType;
import com.fenvilin.maintenance.domain.vo.ProjectTypeVo;

import org.springframework.data.domain.Page;

/**
 * @description: 项目类型表service
 **/
public interface ProjectTypeService {

    /**
     * 新增工程类型
     *
     * @param projectType 要新增的工程类型
     * @return Boolean
     */
    Boolean addProjectType(ProjectType projectType);

    /**
     * 删除工程类型
     *
     * @param ptid 工程类型的id
     * @return Boolean
     */
    Boolean removeProjectType(Long ptid);

    /**
     * 更新工程类型
     *
     * @param projectTypeVo 要更新的工程类型
     * @return Boolean
     */
    Boolean updateProjectType(ProjectTypeVo projectTypeVo);

    /**
     * @description 修改项目类型和模板
     * @param projectTypeVo
     * @return Boolean
     */
    Boolean updateProjectTypeWithTemplate(ProjectTypeVo projectTypeVo);

    /**
     * 获取工程类型
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<ProjectType>
     */
    Page<ProjectType> getProjectTypes(Integer page, Integer size);

    /**
     * 是否存在projectType
     *
     * @param projectTypeName 工程类型名
     * @return Boolean
     */
    Boolean existsProjectTypeByName(String projectTypeName);

    /**
     * 是否存在projectType
     *
     * @param projectTypeId 工程类型id
     * @return Boolean
     */
    Boolean existsProjectTypeById(Long projectTypeId);

    /**
     * 获取工程类型
     *
     * @param projectTypeName 工程类型名
     * @return ProjectType
     */
    ProjectType getProjectTypeByProjectTypeName(String projectTypeName);

    /**
     * 获取工程类型
     *
     * @param projectTypeId 工程类型id
     * @return ProjectType
     */
    ProjectType getProjectTypeById(Long projectTypeId);

}
