package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.ProjectType;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The interface Project type repo.
 */
public interface ProjectTypeRepository extends JpaRepository<ProjectType, Long> {

    /**
     * 是否存在指定名字和状态的项目类别
     *
     * @param name 名字
     * @param enabled 状态
     * @return true:存在
     */
    Boolean existsProjectTypeByNameAndEnabled(String name, Boolean enabled);

    /**
     * 是否存在指定id的项目类别
     *
     * @param id id
     * @param enabled 状态
     * @return true:存在
     */
    Boolean existsProjectTypeByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 更新类别
     *
     * @param id id
     * @param name Name
     * @param enabled 状态
     * @return 影响行数 0 | 1
     */
    @Modifying
    @Query(value = "update project_type p set p.name = ?2 where p.id = ?1 and enabled = ?3", nativeQuery = true)
    Integer updateProjectTypeByIdAndEnabled(Long id, String name, Boolean enabled);

    /**
     * 移除项目类别
     *
     * @param ids the ids
     * @return the int
     */
    @Modifying
    @Query(value = "update project_type set enabled = 0 where id = ?1", nativeQuery = true)
    Integer removeProjectTypeById(Long ids);

    /**
     * 根据 id 选出项目类别
     *
     * @param id id
     * @param enabled enabled
     * @return the project type m by id and enabled
     */
    ProjectType findProjectTypeByIdAndEnabled(Long id, Boolean enabled);

    /**
     * Paged list of project types in one enabled state. Removal sets enabled to 0, and
     * updateProjectTypeByIdAndEnabled only matches rows in the state it is given. Passing true
     * here therefore lists exactly the types that can still be renamed with true.
     */
    Page<ProjectType> findAllByEnabled(Boolean enabled, Pageable pageable);
}
