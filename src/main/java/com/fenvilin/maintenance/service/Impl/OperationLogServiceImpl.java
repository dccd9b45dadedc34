/*
 * Operation log records are kept through OperLogDao, with insert, single lookup, delete, response
 * update and two paged listings. Both listings sort by operTime descending and are built with
 * zero-based PageRequest. Only the response update is wrapped in a transaction that rolls back on
 * any exception.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.OperationLog;
import com.fenvilin.maintenance.repository.OperLogDao;
import com.fenvilin.maintenance.service.OperationLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OperationLogServiceImpl implements OperationLogService {

    private final OperLogDao operLogDao;

    @Autowired
    public OperationLogServiceImpl(OperLogDao operLogDao) {
        this.operLogDao = operLogDao;
    }

    @Override
    public void insertLog(OperationLog log) {
        operLogDao.save(log);
    }

    @Override
    public OperationLog getOne(int id) {
        // Returns null rather than throwing when no log has this id.
        return operLogDao.findById(id).orElse(null);
    }

    /**
     * 分页，新的在前
     */
    @Override
    public Page<OperationLog> findAll(int page, int size) {
        // Uses the DAO's built-in findAll. getOperationLogByPage below goes through a custom DAO
        // query, with the same operTime descending sort.
        return operLogDao.findAll(PageRequest.of(page, size, Sort.by(Sort.Direction.DESC, "operTime")));
    }

    @Override
    public void deleteLog(int id) {
        operLogDao.deleteById(id);
    }

    @Override
    public Page<OperationLog> getOperationLogByPage(int page, int size) {
        return operLogDao.getOperationLogByPage(PageRequest.of(page, size, Sort.by(Sort.Direction.DESC, "operTime")));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateOperationLogResp(String resp, int id) {
        // The argument order flips here: the service takes (resp, id) and the DAO takes (id,
        // resp). Swapping them at either level would type-check only if the types matched, which
        // they do not.
        operLogDao.updateOperationLogResp(id, resp);
    }
}
