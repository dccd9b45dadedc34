package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.ContractSelect;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The Contract select dao.
 */
public interface ContractSelectRepository extends JpaRepository<ContractSelect, Long> {

    /**
     * 是否存在指定id的可用合同甲乙方实体
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsContractSelectByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 是否存在指定名字的可用合同甲乙方信息
     *
     * @param name 名字
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsContractSelectByNameAndEnabled(String name, Boolean enabled);

    /**
     * 更新合同甲乙方信息
     *
     * @param id id
     * @param name 名字
     * @return 影响行数0｜1
     */
    @Modifying
    @Query("update ContractSelect set name = ?2 where id = ?1")
    Integer updateContractSelectById(Long id, String name);

    /**
     * 删除合同甲乙方信息
     *
     * @param id id
     * @return 影响行数
     */
    @Modifying
    @Query("update ContractSelect set enabled = 0 where id = ?1")
    Integer removeContractSelectById(Long id);

    /**
     * 分页
     *
     * @param enabled 是否可用
     * @param pageable pageable
     * @return page
     */
    Page<ContractSelect> findAllByEnabled(Boolean enabled, Pageable pageable);

    /**
     * 根据 id 选出合同甲乙方信息
     *
     * @param id id
     * @param enabled 是否可用
     * @return 合同甲乙方信息
     */
    ContractSelect findContractSelectByIdAndEnabled(Long id, Boolean enabled);
}
