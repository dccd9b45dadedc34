package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.ProjectLabel;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * Project labels have no enabled flag in these queries. removeProjectLabelByIdIn is a derived
 * delete, so it removes the rows outright and returns how many were removed.
 */
public interface ProjectLabelRepository extends JpaRepository<ProjectLabel, Long> {

    /**
     * 是否存在指定名字的项目标签
     *
     * @param name name
     * @return true:存在
     */
    Boolean existsProjectLabelByName(String name);

    /**
     * 是否存在id的项目标签
     *
     * @param id id
     * @return true:存在
     */
    Boolean existsProjectLabelById(Long id);

    /**
     * 更新项目标签
     *
     * @param id id
     * @param name name
     * @return 影响行数:0,1
     */
    @Modifying
    @Query(value = "update project_label p set p.name = ?2 where p.id = ?1 ", nativeQuery = true)
    Integer updateProjectLabelById(Long id, String name);

    /**
     * 移除项目标签
     *
     * @param ids id
     * @return 影响行数
     */
    Integer removeProjectLabelByIdIn(List<Long> ids);


    @Override
    Page<ProjectLabel> findAll(Pageable pageable);

    /**
     * 根据 id 集合 查询 标签
     *
     * @param ids id
     * @return set
     */
    Set<ProjectLabel> findByIdIn(Set<Long> ids);


    /**
     * Derived LIKE query: the given name is the whole pattern, so callers must add any % wildcards
     * themselves. Without them, only the exact name matches.
     */
    Page<ProjectLabel> findByNameLike(String name,Pageable pageable);

}
