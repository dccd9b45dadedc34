package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.StepMaterial;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The Step material dao.
 */
public interface StepMaterialRepository extends JpaRepository<StepMaterial, Long> {

    /**
     * 根据id 查询阶段物资关系
     *
     * @param id id
     * @param enabled 是否可用
     * @return set
     */
    Set<StepMaterial> findAllByIdInAndEnabled(Set<Long> id, Boolean enabled);

    /**
     * 移除阶段物资
     *
     * @param id id
     * @param enabled 是否可用
     * @return 影响行数
     */
    @Modifying
    @Query("UPDATE StepMaterial SET enabled = 0 WHERE id = ?1 AND enabled = ?2")
    Integer removeStepMaterialByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 是否存在指定id的阶段物资
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsStepMaterialByIdAndEnabled(Long id, Boolean enabled);

}
