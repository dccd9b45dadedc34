package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.dto.ProjectIdNameDTO;
import com.fenvilin.maintenance.domain.entity.Project;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * The Project repo.
 */
public interface ProjectRepository extends JpaRepository<Project, Long> {

    /**
     * 是否存在指定名字和状态的项目
     *
     * @param name 名字
     * @param enabled 状态
     * @return true:存在
     */
    Boolean existsProjectByNameAndEnabled(String name, Boolean enabled);

    /**
     * 是否存在指定id和状态的项目
     *
     * @param id id
     * @param enabled 状态
     * @return true:存在
     */
    Boolean existsProjectByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 删除项目
     *
     * @param id id
     * @param enabled 是否可用
     * @return 影响行数 0|1
     */
    @Modifying
    @Query(value = "UPDATE project SET enabled = 0 WHERE id = ?1", nativeQuery = true)
    Integer removeProjectByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 查询指定id和状态的项目
     *
     * @param id id
     * @param enabled 状态
     * @return 项目
     */
    Project findByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 按名称模糊表查询项目列表
     *
     * @param nameLike like 名字
     * @param enabled 状态
     * @param pageable pageable
     * @return list of 项目
     */
    @Query("SELECT p FROM Project p WHERE p.name LIKE CONCAT('%',:nameLike,'%') AND p.enabled = :enabled")
    Page<Project> findByNameLikeAndEnabled(@Param(value = "nameLike") String nameLike,
                                           @Param(value = "enabled") Boolean enabled,
                                           Pageable pageable);

    /**
     * Paged list of projects in one enabled state, with order taken only from the Pageable's sort.
     * Removal only sets enabled to 0, so pass true to list projects that have not been removed.
     */
    Page<Project> findAllByEnabled(Boolean enabled, Pageable pageable);

    /**
     * 获取项目的leader
     *
     * @param id id
     * @param enabled enabled
     * @return project dto
     */
    @Query("SELECT new com.fenvilin.maintenance.domain.dto.ProjectDTO(p.id,p.name,p.leader) FROM Project p WHERE p.id = ?1 AND p.enabled = ?2")
    ProjectDTO getLeaderFromProjectById(Long id, Boolean enabled);
    /**
     * 根据leader的名字查询项目的id和name
     *
     * @param leader leader
     * @param enabled enabled
     * @return list of project idname dto
     */
    @Query("select new com.fenvilin.maintenance.domain.dto.ProjectIdNameDTO( p.id,p.name) from Project p where p.leader=?1 and p.enabled = ?2")
    List<ProjectIdNameDTO> getProjectsIdAndNameByLeader(String leader, Boolean enabled);

    /**
     * 查询指定状态的所有项目的id和name
     *
     * @param enabled enabled
     * @return list of project idname dto
     */
    @Query("select new com.fenvilin.maintenance.domain.dto.ProjectIdNameDTO(p.id,p.name) from Project p where p.enabled = ?1")
    List<ProjectIdNameDTO> getProjectsIdAndNameByEnabled(Boolean enabled);

    /**
     * Despite the parameter name, this matches the project's leader field by exact string
     * equality, within one enabled state, and returns the result paged. The JPQL has no ORDER BY,
     * so order comes only from the Pageable. Without a sort, the rows on each page are not
     * guaranteed to stay the same between requests.
     */
    @Query("select p from Project p where p.leader = ?1 and p.enabled = ?2")
    Page<Project> getProjectsByUser(String name , Boolean enabled ,Pageable pageable);

}
