package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.dto.ProjectIdNameDTO;
import com.fenvilin.maintenance.domain.entity.Project;
import com.fenvilin.maintenance.domain.vo.ProjectInVo;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

/**
 * @description: projectService
 **/
public interface ProjectService {

    /**
     * 新增project
     *
     * @param projectVo 新增project的vo类
     * @return Boolean
     */
    Boolean addProject(ProjectInVo projectVo);

    /**
     * 删除project
     *
     * @param projectId 被删除的项目id
     * @return Boolean
     */
    Boolean removeProject(Long projectId);

    /**
     * 删除多个project
     *
     * @param projectIdArray 被删除的项目id组
     * @return Boolean
     */
    Boolean removeProjects(List<Long> projectIdArray);

    /**
     * 更新project
     *
     * @param id        被更新的project的id
     * @param projectVo 更新后的vo类
     * @return Boolean
     */
    Boolean updateProject(Long id, ProjectInVo projectVo);

    /**
     * 获取能用的project
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<Project>
     */
    Page<Project> getProjects(Integer page, Integer size);

    /**
     * 获取能用的projectNames
     *
     * @return List<ProjectIdNameDTO>
     */
    List<ProjectIdNameDTO> getProjectsIdAndName();


    /**
     * 获取能用的project
     *
     * @param projectName 项目名
     * @param page        传入的页码
     * @param size        传入的大小
     * @return Page<Project>
     */
    Page<Project> getProjectByProjectName(String projectName, Integer page, Integer size);

    /**
     * 根据项目id获取能用的project
     *
     * @param projectId 项目id
     * @return Project
     */
    Project getProjectById(Long projectId);

    /**
     * 根据项目id判断project是否存在
     *
     * @param projectId 项目id
     * @return Boolean
     */
    Boolean existsProjectById(Long projectId);

    /**
     * 根据项目名判断project是否存在
     *
     * @param projectName 项目名
     * @return Boolean
     */
    Boolean existsProjectByName(String projectName);

    /**
     * 根据项目标签获取project
     *
     * @param label   项目标签
     * @param page    传入的页码
     * @param size    传入的大小
     * @return Set<ProjectDTO>
     */
    Set<ProjectDTO> getProjectsByLabel(String label, Integer page, Integer size);

    /**
     * 获取项目的负责人
     *
     * @param id 项目的id
     * @return ProjectDTO
     */
    ProjectDTO getLeaderFromProjectById(Long id);

    /**
     * 获取项目名和id
     *
     * @param username 负责人用户名
     * @return List<ProjectIdNameDTO>
     */
    List<ProjectIdNameDTO> getProjectsIdAndNameByLeader(String username);

    /**
     * 根据username获得该用户负责的项目
     *
     * @param username 用户名
     * @param page     页数
     * @param size     大小
     * @return Page<Project>
     */
    Page<Project> getProjectsByUser(String username, Integer page, Integer size);
}
