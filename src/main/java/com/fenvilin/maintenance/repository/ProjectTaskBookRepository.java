package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.dto.ProjectTaskBookDTO;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBook;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The interface Project task book repo.
 */
public interface ProjectTaskBookRepository extends JpaRepository<ProjectTaskBook, Long> {

    /**
     * 是否存在指定项目id的可用项目任务书
     *
     * @param projectId 项目id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsByProjectIdAndEnabled(Long projectId, Boolean enabled);

    /**
     * 是否存在指定id的项目任务书
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 根据 项目id ，删除项目任务书
     *
     * @param projectId id
     * @param enabled 是否可用
     * @return 影响行数
     */
    @Modifying
    @Query("UPDATE ProjectTaskBook SET enabled = 0 WHERE projectId  = ?1")
    Integer removeProjectTaskBookByIdAndEnabled(Long projectId, Boolean enabled);

    /**
     * 通过项目id 查询项目任务书
     *
     * @param projectId projectID
     * @param enabled 是否可用
     * @return 项目任务书
     */
    @Query("SELECT new com.fenvilin.maintenance.domain.dto.ProjectTaskBookDTO(t.id, t.content, t.plan, t.budget, t.begin_time, t.end_time, t.writer) FROM ProjectTaskBook t WHERE t.projectId = ?1 AND t.enabled = ?2")
    ProjectTaskBookDTO findProjectTaskBookByProjectIdAndEnabled(Long projectId, Boolean enabled);

    /**
     * Find project task book by id and enabled
     *
     * @param id id
     * @param enabled enabled
     * @return project task book
     */
    @Query
    ProjectTaskBook findProjectTaskBookByIdAndEnabled(long id,Boolean enabled);

    /**
     * Gets get project task book by project id and enabled.
     *
     * @param id id
     * @param enabled enabled
     * @return  project task book
     */
    ProjectTaskBook getProjectTaskBookByProjectIdAndEnabled(Long id, Boolean enabled);

}
