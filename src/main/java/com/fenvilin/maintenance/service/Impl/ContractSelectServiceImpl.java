/*
 * Manages contract select records with a soft-enable rule: an add forces enabled to true, and
 * lookups, existence checks and paging look only at enabled rows. Removal and update call
 * repository methods that return affected-row counts. A count of zero or less becomes a
 * DescribeException, so the surrounding transaction rolls back.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.ContractSelect;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.ContractSelectRepository;
import com.fenvilin.maintenance.service.ContractSelectService;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ContractSelectServiceImpl implements ContractSelectService {

    private static final Logger logger = LoggerFactory.getLogger(ContractSelectServiceImpl.class);

    /**
     * Set once by constructor injection and used by every method.
     */
    private final ContractSelectRepository contractSelectRepository;

    @Autowired
    public ContractSelectServiceImpl(ContractSelectRepository contractSelectRepository) {
        this.contractSelectRepository = contractSelectRepository;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean addContractSelect(ContractSelect contractSelect) {
        // This changes the caller's object before saving, so the passed instance carries
        // enabled=true after the call.
        contractSelect.setEnabled(true);
        ContractSelect save = contractSelectRepository.save(contractSelect);
        if (ObjectUtils.isEmpty(save)){
            logger.error("ContractSelectServiceImpl | method = addContractSelect() | "+
                    "保存合同类型出错");
            throw new DescribeException(ExceptionEnum.SAVE_ERROR);
        }
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeContractSelect(Long id) {
        // Removal succeeds only when at least one row is affected; an unknown id gives zero and
        // DELETE_ERROR.
        Integer integer = contractSelectRepository.removeContractSelectById(id);
        if(integer>0){
            return true;
        }
        logger.error("ContractSelectServiceImpl | method = removeContractSelect() | "+
                "删除合同类型出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updateContractSelect(ContractSelect contractSelect) {

        // Only the id and name reach the repository, so this update ignores every other field of
        // the argument; an id that matches no row gives a count of 0 and UPDATE_ERROR.
        Integer integer = contractSelectRepository.updateContractSelectById(contractSelect.getId(),contractSelect.getName());
        if(integer>0) return true;
        logger.error("ContractSelectServiceImpl | method = updateContractSelect() | "+
                "更新合同类型出错");
        throw new DescribeException(ExceptionEnum.UPDATE_ERROR);
    }

    @Override
    public Boolean existsContractSelectById(Long id) {
        // Both existence checks ignore disabled rows, so a disabled record with the same id or
        // name reports false.
        return contractSelectRepository.existsContractSelectByIdAndEnabled(id,true);
    }

    @Override
    public Boolean existsContractSelectByName(String name) {
        return contractSelectRepository.existsContractSelectByNameAndEnabled(name,true);
    }


    @Override
    public Page<ContractSelect> getContractSelects(Integer page, Integer size) {
        System.out.println(page+" "+size);
        // The page index is zero-based, and a negative page or a size below one makes
        // PageRequest.of throw IllegalArgumentException.
        PageRequest pageRequest = PageRequest.of(page, size);
        return contractSelectRepository.findAllByEnabled(true,pageRequest);
    }

    @Override
    public ContractSelect getContractSelectById(Long id) {
        // Only an enabled record with this id can be returned.
        return contractSelectRepository.findContractSelectByIdAndEnabled(id,true);
    }
}
