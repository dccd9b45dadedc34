/*
 * Exception log records are stored and read through ExceptionLogDao. Single lookups return null
 * when absent, and pages come newest first by operTime.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.ExceptionLog;
import com.fenvilin.maintenance.repository.ExceptionLogDao;
import com.fenvilin.maintenance.service.ExceptionLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class ExceptionServiceImpl implements ExceptionLogService {

    private final ExceptionLogDao exceptionLogDao;

    @Autowired
    public ExceptionServiceImpl(ExceptionLogDao exceptionLogDao) {
        this.exceptionLogDao = exceptionLogDao;
    }

    @Override
    public void insertExceptionLog(ExceptionLog log) {
        // Each call hands the record to the DAO's save; no checks or transaction are added at this
        // layer.
        exceptionLogDao.save(log);
    }

    @Override
    public ExceptionLog getOne(int id) {
        // An empty Optional is turned into null, so callers must null-check instead of expecting
        // an exception.
        return exceptionLogDao.findById(id).orElse(null);
    }

    /**
     * 分页，新的在前
     */
    @Override
    public Page<ExceptionLog> getExceptionLogByPage(int page, int size) {
        // Sorting by operTime descending is applied here, not in the DAO. For example, page 0 with
        // size 10 yields the ten most recent entries.
        return exceptionLogDao.getExceptionLogByPage(PageRequest.of(page, size, Sort.by(Sort.Direction.DESC, "operTime")));
    }
}
