/*
 * Records operation log entries, then reads, pages, deletes them and later fills in a response by
 * id.
 */
package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.OperationLog;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public interface OperationLogService {

    void insertLog(OperationLog log);

    /**
     * Log ids here are int, while most sibling services use Long.
     */
    OperationLog getOne(int id);

    Page<OperationLog> findAll(int page, int size);

    void deleteLog(int id);

    Page<OperationLog> getOperationLogByPage(int page, int size);

    // 更新 返回值
    void updateOperationLogResp(String resp, int id);
}
