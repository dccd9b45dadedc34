package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.Contract;
import com.fenvilin.maintenance.domain.entity.Fund;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * The Fund repo.
 */
public interface FundRepository extends JpaRepository<Fund, Long> {

    /**
     * 是否存在指定id的总合同经费
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsFundByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 是否存在指定合同号或高校经费号的总合同经费
     *
     * @param number 合同号
     * @param name 高校经费号
     * @param enabled 是否可用
     * @return true:存在
     */
    @Query("select case when count(f) > 0 then true else false end from Fund f where (f.number = ?1 or f.name = ?2) and f.enabled = ?3")
    Boolean existsFundByNumberOrNameAndEnabled(String number, String name, Boolean enabled);


    @Modifying
    @Query("update Fund set enabled = 0 where id = ?1")
    Integer removeFundById(Long id);

    /**
     * 查询指定id的可用总合同经费信息
     *
     * @param id id
     * @param enabled 是否可用
     * @return 总合同经费信息
     */
    Fund findFundByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 查询指定id集的可用总合同经费信息
     *
     * @param id id
     * @param enabled 是否可用
     * @return set of 总合同经费信息
     */
    Set<Fund> findFundsByIdInAndEnabled(Set<Long> id, Boolean enabled);

    /**
     * 根据可用高校经费号查询总合同经费
     *
     * @param name 经费号
     * @param enabled 是否可用
     * @return 总合同经费
     */
    Fund findFundByNameAndEnabled(String name, Boolean enabled);

    /**
     * 根据可用合同编号查询总合同经费
     *
     * @param number 合同编号
     * @param enabled 是否可用
     * @return 总合同经费
     */
    Fund findFundByNumberAndEnabled(String number, Boolean enabled);

    /**
     * 分页查询
     *
     * @param enabled 是否可用
     * @param pageable pageable
     * @return page
     */
    Page<Fund> findAllByEnabled(Boolean enabled, Pageable pageable);

    /**
     * 分页查询可用总合同经费信息
     *
     * @param nameLike 模糊的高校经费名
     * @param enabled 是否可用
     * @param pageable pagerable
     * @return paging
     */
    @Query(value = "select * from fund f where f.name like  concat('%',:nameLike,'%') and  f.enabled = :enabled", nativeQuery = true)
    Page<Fund> findFundByNameLikeAndEnabled(@Param(value = "nameLike") String nameLike, @Param(value = "enabled") Boolean enabled, Pageable pageable);

    /**
     * 分页查询可用总合同经费信息
     *
     * @param numberLike 模糊的合同号
     * @param enabled 是否可用
     * @param pageable pagerable
     * @return paging
     */
    @Query(value = "select * from fund f where f.number like  concat(:numberLike,'%') and  f.enabled = :enabled", nativeQuery = true)
    Page<Fund> findFundByNumberLikeAndEnabled(@Param(value = "numberLike") String numberLike, @Param(value = "enabled") Boolean enabled, Pageable pageable);

    /**
     * 查询合同下的总合同经费
     *
     * @param contract 合同实体
     * @return 总合同经费
     */
    List<Fund> findFundsByContracts(Contract contract);
}
