package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.OperationLog;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * <p>
 * 操作日志表 Mapper 接口
 * </p>
 */
public interface OperLogDao extends JpaRepository<OperationLog, Integer>, JpaSpecificationExecutor<OperationLog> {
    /**
     * Get operation log by page
     * @param page page
     * @return page
     */
    @Query("SELECT oper FROM OperationLog oper")
    Page<OperationLog> getOperationLogByPage(Pageable page);

    /**
     * Update operation response
     * @param id operation log id
     * @param operResponse operation response
     */
    @Query("update OperationLog set operResponse = ?2 where id=?1")
    @Modifying
    void updateOperationLogResp(int id, String operResponse);
}
