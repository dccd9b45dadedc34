package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.ContractType;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The Contract type repo.
 */
public interface ContractTypeRepository extends JpaRepository<ContractType, Long> {

    /**
     * 是否存在指定id的可用合同类型
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsContractTypeByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 是否存在指定名字的可用合同类型
     *
     * @param name 名字
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsContractTypeByNameAndEnabled(String name, Boolean enabled);

    /**
     * 修改合同类型
     *
     * @param id id
     * @param name 名字
     * @param enabled 是否可用
     * @return 影响行数:0,1
     */
    @Modifying
    @Query("update ContractType set name = ?2 where id = ?1 AND enabled = ?3")
    Integer updateContractTypeByIdAndEnabled(Long id, String name, Boolean enabled);

    /**
     * 删除合同类型
     *
     * @param id id
     * @return 影响行数
     */
    @Modifying
    @Query("update ContractType set enabled = 0 where id = ?1")
    Integer removeContractTypeById(Long id);

    /**
     * 通过id 选出合同类型2
     *
     * @param id id
     * @param enabled 是否可用
     * @return 合同类型
     */
    ContractType findContractTypeByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 通过 id 选出合同类型
     *
     * @param id id
     * @param enabled 是否可用
     * @return 合同类型
     */
    Set<ContractType> findContractTypesByIdInAndEnabled(Set<Long> id, Boolean enabled);

    /**
     * 分页
     *
     * @param enabled 是否可用
     * @param pageable pageable
     * @return page
     */
    Page<ContractType> findAllByEnabled(Boolean enabled, Pageable pageable);

    /**
     * 查询指定类型的可用合同类型信息
     *
     * @param type type
     * @param enabled 是否可用
     * @return list
     */
    List<ContractType> findContractTypesByTypeAndEnabled(String type, Boolean enabled);

}
