package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.ProjectTaskBookMaterial;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * Repository for task book materials. Removal is a soft delete that sets enabled to false.
 * getAllMaterial returns only rows with enabled = 1 for one task_book_id, so removed materials
 * drop out of its result but stay in the table.
 */
public interface ProjectTaskBookMaterialRepository extends JpaRepository<ProjectTaskBookMaterial, Long>, JpaSpecificationExecutor<ProjectTaskBookMaterial> {
    /**
     * Exists th e project task book m by id and enabled
     *
     * @param id      id
     * @param enabled enabled
     * @return boolean boolean
     */
    Boolean existsProjectTaskBookMaterialByIdAndEnabled(long id, Boolean enabled);

    /**
     * Remove project task book material by id
     *
     * @param id id
     */
    @Query("update ProjectTaskBookMaterial set enabled = false where id =?1")
    @Modifying
    void removeProjectTaskBookMaterialById(long id);

    /**
     * Gets get all material.
     *
     * @param id the id
     * @return the get all material
     */
    @Query(value = "select * from project_task_book_material where enabled = 1 and task_book_id=?1",nativeQuery = true)
    List<ProjectTaskBookMaterial> getAllMaterial(long id);
}
