package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.entity.ExceptionLog;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

/**
 * <p>
 * 异常日志表 Mapper 接口
 * </p>
 */
public interface ExceptionLogDao extends JpaRepository<ExceptionLog, Integer>, JpaSpecificationExecutor<ExceptionLog> {
    /**
     * Get exception log by page
     *
     * @param page page
     * @return page of exception log
     */
    @Query("SELECT e FROM ExceptionLog e")
    Page<ExceptionLog> getExceptionLogByPage(Pageable page);
}
