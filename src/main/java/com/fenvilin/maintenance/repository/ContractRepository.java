package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.Contract;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The Contract repo.
 */
public interface ContractRepository extends JpaRepository<Contract, Long> {

    /**
     * 是否存在指定编号的可用合同
     *
     * @param number 编号
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsContractByNumberAndEnabled(String number, Boolean enabled);

    /**
     * 是否存在指定id的可用合同
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsContractByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 删除合同
     *
     * @param id id
     * @return 影响行数
     */
    @Modifying
    @Query(value = "update contract set enabled = 0 where id = ?1", nativeQuery = true)
    Integer removeContractById(Long id);

    /**
     * 查询合同详细实体
     *
     * @param id id
     * @param enabled 是否可用
     * @return 合同详细实体
     */
    Contract findContractByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 分页
     *
     * @param enabled 是否可用
     * @param pageable pageable
     * @return page
     */
    Page<Contract> findAllByEnabled(Boolean enabled, Pageable pageable);
}
