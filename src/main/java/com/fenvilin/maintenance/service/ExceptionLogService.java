/*
 * Stores exception log entries and reads them back singly by int id or paged.
 */
package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.entity.ExceptionLog;

import org.springframework.data.domain.Page;

public interface ExceptionLogService {

    void insertExceptionLog(ExceptionLog log);

    ExceptionLog getOne(int id);

    Page<ExceptionLog> getExceptionLogByPage(int page, int size);
}
