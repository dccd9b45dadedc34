/*
 * Manages contract material records through one repository, and treats a record as live only while
 * its enabled flag is true. Adds and updates map the incoming view object to the entity, force the
 * flag to true and save it. Reads filter on enabled rows, and removals go through a repository
 * call that returns an affected-row count. Each write method runs in a transaction that rolls back
 * on any exception, so a DescribeException thrown after a partial change undoes that change.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.ContractMaterial;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.vo.ContractMaterialVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.ContractMaterialRepository;
import com.fenvilin.maintenance.service.ContractMaterialService;
import com.fenvilin.maintenance.utils.PoToVo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ContractMaterialServiceImpl implements ContractMaterialService {


    private static final Logger logger = LoggerFactory.getLogger(ContractMaterialServiceImpl.class);

    /**
     * Injected once through the constructor and shared by every method; it holds no per-call
     * state.
     */
    ContractMaterialRepository contractMaterialRepository;

    @Autowired
    public ContractMaterialServiceImpl(ContractMaterialRepository contractMaterialRepository) {
        this.contractMaterialRepository = contractMaterialRepository;
    }

    @Override
    public Boolean existsContractMaterialByIdAndEnabled(Long id, Boolean enabled) {
        return contractMaterialRepository.existsContractMaterialByIdAndEnabled(id, enabled);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean addContractMaterial(ContractMaterialVo contractMaterialVo) {
        // The duplicate check looks only at enabled rows with the same id as the view object, so a
        // disabled row with that id does not block the add.
        Boolean aBoolean = contractMaterialRepository.existsContractMaterialByIdAndEnabled(contractMaterialVo.getId(), true);
        if (aBoolean) {
            logger.error("ContractMaterialServiceImpl | method = addContractMaterial() | "+
                    "数据库中存在相同 ContractMaterial ");
            throw new DescribeException(ExceptionEnum.CONTRACT_MATERIAL_EXIST);
        }
        ContractMaterial contractMaterial = PoToVo.Mapper.contractMaterialVoToContractMaterial(contractMaterialVo);
        // The flag is set here whatever the view object carried, so a new record is always visible
        // to the enabled-only queries below.
        contractMaterial.setEnabled(true);
        ContractMaterial save = contractMaterialRepository.save(contractMaterial);
        // ObjectUtils.isEmpty treats null as empty, so a null result from save is reported as
        // SAVE_ERROR.
        if (ObjectUtils.isEmpty(save)){
            logger.error("ContractMaterialServiceImpl | method = addContractMaterial() | "+
                    "数据库添加 ContractMaterial 出错");
            throw new DescribeException(ExceptionEnum.SAVE_ERROR);
        }
        return true;
    }


    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeContractMaterial(Long id) {

        // A count of zero means no row matched the id, and zero or a negative count both end in
        // DELETE_ERROR.
        Integer integer = contractMaterialRepository.removeContractMaterialById(id);
        if (integer<=0){
            logger.error("ContractMaterialServiceImpl | method = removeContractMaterial() | "+
                    "数据库删除 ContractMaterial 出错");
            throw new DescribeException(ExceptionEnum.DELETE_ERROR);
        }
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeContractMaterials(List<Long> ids) {
        // An AtomicInteger is used because the lambda below cannot reassign a local int counter.
        AtomicInteger i= new AtomicInteger();
        ids.forEach(id->{
            Integer integer = contractMaterialRepository.removeContractMaterialById(id);
            // A zero count throws from inside forEach, which stops the loop, and the transaction
            // then rolls back the removals already made for earlier ids.
            if(integer!=0){
                i.getAndIncrement();
            }else{
                throw new DescribeException(ExceptionEnum.DELETE_ERROR);
            }
        });
        // The counter equals the list size only when every id removed something; an empty list
        // gives 0 == 0 and returns true without touching the repository.
        if (i.get()==ids.size()){
            return true;
        }
        logger.error("ContractMaterialServiceImpl | method = removeContractMaterials() | "+
                "数据库删除 ContractMaterial 出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updateContractMaterial(Long id,ContractMaterialVo contractMaterialVo) {
        // An update needs an enabled row with this id; otherwise CONTRACT_MATERIAL_NOT_EXIST is
        // thrown and nothing is saved.
        Boolean aBoolean = contractMaterialRepository.existsContractMaterialByIdAndEnabled(id,true);
        if (aBoolean){
            ContractMaterial contractMaterial = PoToVo.Mapper.contractMaterialVoToContractMaterial(contractMaterialVo);
            // The path id replaces any id in the body, so saveAndFlush writes over the existing
            // row and pushes the change to the database before the check below.
            contractMaterial.setId(id).setEnabled(true);
            ContractMaterial saveAndFlush = contractMaterialRepository.saveAndFlush(contractMaterial);
            if (ObjectUtils.isEmpty(saveAndFlush)){
                logger.error("ContractMaterialServiceImpl | method = updateContractMaterial() | "+
                        "数据库更新 ContractMaterial 出错 ");
                throw new DescribeException(ExceptionEnum.SAVE_ERROR);
            }
            return true;
        }
        logger.error("ContractMaterialServiceImpl | method = updateContractMaterial() | "+
                "ContractMaterial ");
        throw new DescribeException(ExceptionEnum.CONTRACT_MATERIAL_NOT_EXIST);

    }

    @Override
    public ContractMaterial getContractMaterialById(Long id) {
        return contractMaterialRepository.findContractMaterialByIdAndEnabled(id,true);
    }

    @Override
    public Page<ContractMaterial> getContractMaterials(Integer page, Integer size) {
        // PageRequest.of takes a zero-based page index, and Spring Data rejects a negative page or
        // a size below one with IllegalArgumentException.
        PageRequest of = PageRequest.of(page, size);
        return contractMaterialRepository.findAllByEnabled(true,of);
    }
}
