package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.ContractMaterial;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * Repository for ContractMaterial rows keyed by a Long id. Removal is a soft delete:
 * removeContractMaterialById only sets enabled to 0, so the row stays in the table. Lookups pass
 * the enabled value they want, and true selects the rows that have not been removed.
 */
public interface ContractMaterialRepository extends JpaRepository<ContractMaterial, Long> {

    /**
     * 是否存在指定id还可用的设备物资信息
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsContractMaterialByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 移除设备物资信息
     *
     * @param id id
     * @return 影响了几行
     */
    @Modifying
    @Query("update ContractMaterial set enabled = 0 where id = ?1")
    Integer removeContractMaterialById(Long id);

    /**
     * 通过id 选出设备物资信息
     *
     * @param id id
     * @param enabled 是否可用
     * @return 设备物资信息
     */
    ContractMaterial findContractMaterialByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 分页
     *
     * @param enabled 是否可用
     * @param pageable pageble
     * @return page
     */
    Page<ContractMaterial> findAllByEnabled(Boolean enabled, Pageable pageable);

    /**
     * 根据 id 选出设备物资信息
     *
     * @param ids 设备物资所在集合
     * @param enabled 是否可用
     * @return set of contract material
     */
    Set<ContractMaterial> findByIdInAndEnabled(Set<Long> ids, Boolean enabled);
}
