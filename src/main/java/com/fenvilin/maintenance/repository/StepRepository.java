package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.dto.StepDTO;
import com.fenvilin.maintenance.domain.entity.Step;
import com.fenvilin.maintenance.domain.vo.StepMiniVo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * The Step repo.
 */
public interface StepRepository extends JpaRepository<Step, Long> {

    /**
     * 是否存在指定项目和名字的项目阶段
     *
     * @param name 阶段名字
     * @param projectId 项目id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsStepByNameAndProjectIdAndEnabled(String name, Long projectId, Boolean enabled);

    /**
     * 是否存在指定id的阶段
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsStepByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 删除指定id的阶段
     *
     * @param id id
     * @param enabled 是否可用
     * @return 影响行数
     */
    @Modifying
    @Query("UPDATE Step s SET s.enabled = 0 WHERE s.id = ?1")
    Integer removeStepByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 查找本项目指定状态下的可用阶段
     *
     * @param projectId 项目id
     * @param enabled 是否可用
     * @return list
     */
    @Query("SELECT new com.fenvilin.maintenance.domain.vo.StepMiniVo(p.id,p.projectId,p.parent,p.prep,p.name,p.leaders,p.status,p.endTime) FROM Step p WHERE p.projectId = ?1 AND p.enabled = ?2 ORDER BY p.parent, p.prep")
    List<StepMiniVo> findStepsByProjectIdAndEnabled(Long projectId, Boolean enabled);

    /**
     * 找到指定id和状态的步骤
     *
     * @param id id
     * @param enabled 是否可用
     * @return 步骤
     */
    Step findStepByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 更新步骤的完成时间和状态
     *
     * @param step 步骤
     * @return 受影响行数
     */
    @Modifying
    @Query("UPDATE Step s SET s.endTime = :#{#step.endTime},s.status = :#{#step.status} " +
            "WHERE s.id = :#{#step.id} AND s.enabled = :#{#step.enabled}")
    @SuppressWarnings("all")
    Integer updateStepByIdAndEnabled(@Param("step") Step step);

    /**
     * Get next id
     *
     * @return the id of step
     */
    @Query(value = "select AUTO_INCREMENT FROM INFORMATION_SCHEMA. TABLES WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = 'step'", nativeQuery = true)
    int getNextId();

    /**
     * Update step state by id
     *
     * @param id     id
     * @param status step status
     */
    @Query(value = "update step set status = ?2 where id = ?1", nativeQuery = true)
    @Modifying
    void updateStepStateById(long id, String status);

    /**
     * 获取节点的leaders
     *
     * @param id      id
     * @param enabled enabled
     * @return step dto
     */
    @Query("SELECT new com.fenvilin.maintenance.domain.dto.StepDTO(s.leaders) FROM Step s WHERE s.id = ?1 AND s.enabled = ?2")
    StepDTO getLeadersFromStepById(Long id, Boolean enabled);
}
