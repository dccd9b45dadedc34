/*
 * Contract types are managed here, with the enabled flag acting as the visibility filter. Adding a
 * type forces enabled to true, and every read, exists check, page and update passes true, so
 * disabled rows are never returned or renamed. Write methods run in transactions that roll back on
 * any exception. An empty save result or a zero row count is logged and thrown as a
 * DescribeException with an ExceptionEnum code, so the write methods return true or throw, never
 * false.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.ContractType;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.vo.ContractTypeVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.ContractTypeRepository;
import com.fenvilin.maintenance.service.ContractTypeService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ContractTypeServiceImpl implements ContractTypeService {

    private static final Logger logger = LoggerFactory.getLogger(ContractTypeServiceImpl.class);

    private final ContractTypeRepository contractTypeRepository;

    @Autowired
    public ContractTypeServiceImpl(ContractTypeRepository contractTypeRepository) {
        this.contractTypeRepository = contractTypeRepository;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean addContractType(ContractType contractType) {
        // Setting enabled before saving is what makes the new row visible to the enabled-only
        // queries below; a caller-supplied false is overwritten.
        contractType.setEnabled(true);
        ContractType save = contractTypeRepository.save(contractType);
        // ObjectUtils.isEmpty is true for null, so a save that yields nothing becomes SAVE_ERROR
        // instead of a silent true.
        if (ObjectUtils.isEmpty(save)) {
            logger.error("ContractTypeServiceImpl | method = addContractType() | 保存合同类型出错");
            throw new DescribeException(ExceptionEnum.SAVE_ERROR);
        }
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeContractType(Long id) {
        // The result is the number of affected rows, and the query here does not filter on
        // enabled. An id with no row, e.g. 42, gives 0 and ends in DELETE_ERROR.
        Integer integer = contractTypeRepository.removeContractTypeById(id);
        if (integer > 0) {
            return true;
        }
        logger.error("ContractTypeServiceImpl | method = removeContractType() | 删除合同类型出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updateContractType(ContractTypeVo contractTypeVo) {
        // Only the id and name from the VO are passed on. Because the match requires enabled true,
        // a disabled or unknown id updates 0 rows and raises UPDATE_ERROR.
        Integer integer = contractTypeRepository.updateContractTypeByIdAndEnabled(contractTypeVo.getId(), contractTypeVo.getName(), true);
        if (integer > 0) {
            return true;
        }
        logger.error("ContractTypeServiceImpl | method = updateContractType() | 更新合同类型出错");
        throw new DescribeException(ExceptionEnum.UPDATE_ERROR);
    }

    @Override
    public Boolean existsContractTypeById(Long id) {
        return contractTypeRepository.existsContractTypeByIdAndEnabled(id, true);
    }

    @Override
    public Boolean existsContractTypeByName(String name) {
        return contractTypeRepository.existsContractTypeByNameAndEnabled(name, true);
    }

    @Override
    public Page<ContractType> getContractTypes(Integer page, Integer size) {
        // PageRequest.of is zero-based and rejects a negative page or a size below 1. A null page
        // or size fails on unboxing.
        return contractTypeRepository.findAllByEnabled(true, PageRequest.of(page, size));
    }

    @Override
    public ContractType getContractTypeById(Long id) {
        return contractTypeRepository.findContractTypeByIdAndEnabled(id, true);
    }

    @Override
    public List<ContractType> getContractTypesByType(String type) {
        return contractTypeRepository.findContractTypesByTypeAndEnabled(type, true);
    }
}
