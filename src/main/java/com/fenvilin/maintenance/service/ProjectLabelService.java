package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.ProjectLabel;
import com.fenvilin.maintenance.domain.vo.ProjectLabelVo;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * @description: 项目标签service
 **/
public interface ProjectLabelService {

    /**
     * 新增项目标签
     *
     * @param projectLabelNames 要新增的项目标签组名
     * @return Boolean
     */
    Boolean addProjectLabels(List<String> projectLabelNames);

    /**
     * 删除项目标签
     *
     * @param projectLabelIdArray 项目标签的id组
     * @return Boolean
     */
    Boolean removeProjectLabel(List<Long> projectLabelIdArray);

    /**
     * 更新项目标签
     *
     * @param projectLabelVo 要更新的项目标签
     * @return Boolean
     */
    Boolean updateProjectLabel(ProjectLabelVo projectLabelVo);

    /**
     * 获取项目标签
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<ProjectLabel>
     */
    Page<ProjectLabel> getProjectLabels(Integer page, Integer size);

    /**
     * 判断项目标签是否存在
     *
     * @param projectLabelName 项目标签名
     * @return Boolean
     */
    Boolean existsProjectLabelByName(String projectLabelName);

    /**
     * 判断项目标签是否存在
     *
     * @param projectLabelId 项目标签id
     * @return Boolean
     */
    Boolean existsProjectLabelById(Long projectLabelId);

    /**
     * 获取项目标签
     *
     * @param projectLabelName 项目标签名
     * @return ProjectLabel
     */
    ProjectLabel getProjectLabelByProjectLabelName(String projectLabelName);

    /**
     * 获取项目标签
     *
     * @param projectLabelId 项目标签id
     * @return ProjectLabel
     */
    ProjectLabel getProjectLabelById(Long projectLabelId);
}
