package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.FundOutput;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The Fund output repo.
 */
public interface FundOutputRepository extends JpaRepository<FundOutput, Long> {

    /**
     * 是否存在指定id可用的子合同经费
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsFundOutputByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 删除子合同经费
     *
     * @param id id
     * @return 影响行数
     */
    @Modifying
    @Query(value = "update fund_output set enabled = 0 where id = ?1", nativeQuery = true)
    Integer removeFundOutputById(Long id);

    /**
     * 查询可用子合同经费
     *
     * @param id id
     * @param enabled 是否可用
     * @return 子合同经费
     */
    FundOutput findFundOutputByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 分页查询可用合同信息
     *
     * @param enabled 是否可用
     * @param pageable pageable
     * @return paging
     */
    Page<FundOutput> findAllByEnabled(Boolean enabled, Pageable pageable);

    /**
     * 合并查询合同分配
     *
     * @param stepId 阶段id
     * @param enabled 是否可用
     * @return 合同经费
     */
    @Query(value = "select  * from fund_output where step_id = ?1 and enabled = ?2 order by id desc", nativeQuery = true)
    Set<FundOutput> findFundOutputsByStep_idAndEnabled(Long stepId, Boolean enabled);

    /**
     * 移除合同相关经费记录
     *
     * @param contractId 合同id
     * @return 影响行数
     */
    @Modifying
    @Query(value = "update fund_output set enabled = 0 where contract_id = ?1", nativeQuery = true)
    Integer removeFundOutputByContractId(Long contractId);


    /**
     * Native SQL paged list of a fund's output rows in one enabled state. The names here are table
     * columns, fund_id and enabled, not entity fields. No countQuery is given, so Spring Data
     * derives the page total from this SQL. Any sort in the Pageable is applied to the SQL, so
     * sort keys must be column names.
     */
    @Query(value = "select * from fund_output where fund_id = ?1 and enabled = ?2",nativeQuery = true)
    Page<FundOutput> findFundOutputsByFundId(Long fundId ,Boolean enabled, Pageable pageable);
}
