/*
 * Coordinates contracts with their types, select, funds, step, materials and fund outputs across
 * seven repositories. Contract writes resolve referenced ids through the private helpers getType,
 * getSelect and getFunds, which throw DescribeException when nothing matches. Add, update and
 * fund-output paths keep paid plus unpaid equal to the contract money, and set status to COMPLETED
 * once unpaid reaches zero. Recording a fund output moves the payment from the fund's balance to
 * its used total and from the contract's unpaid to its paid amount. Every write method is
 * transactional with rollback on any exception, so a failure in a later step undoes earlier saves.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.Contract;
import com.fenvilin.maintenance.domain.entity.ContractMaterial;
import com.fenvilin.maintenance.domain.entity.ContractSelect;
import com.fenvilin.maintenance.domain.entity.ContractType;
import com.fenvilin.maintenance.domain.entity.Fund;
import com.fenvilin.maintenance.domain.entity.FundOutput;
import com.fenvilin.maintenance.domain.entity.Step;
import com.fenvilin.maintenance.domain.enums.ContractEnum;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.vo.ContractInVo;
import com.fenvilin.maintenance.domain.vo.FundOutputVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.ContractMaterialRepository;
import com.fenvilin.maintenance.repository.ContractRepository;
import com.fenvilin.maintenance.repository.ContractSelectRepository;
import com.fenvilin.maintenance.repository.ContractTypeRepository;
import com.fenvilin.maintenance.repository.FundOutputRepository;
import com.fenvilin.maintenance.repository.FundRepository;
import com.fenvilin.maintenance.repository.StepRepository;
import com.fenvilin.maintenance.service.ContractService;
import com.fenvilin.maintenance.utils.PoToVo;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ContractServiceImpl implements ContractService {

    private static final Logger logger = LoggerFactory.getLogger(ContractServiceImpl.class);


    /**
     * All repositories are final and injected together through the constructor.
     */
    private final ContractRepository contractRepository;
    private final StepRepository stepRepository;
    private final FundOutputRepository fundOutputRepository;
    private final FundRepository fundRepository;
    private final ContractMaterialRepository contractMaterialRepository;
    private final ContractTypeRepository contractTypeRepository;
    private final ContractSelectRepository contractSelectRepository;


    @Autowired
    public ContractServiceImpl(ContractRepository contractRepository,
                               StepRepository stepRepository,
                               FundOutputRepository fundOutputRepository,
                               FundRepository fundRepository,
                               ContractMaterialRepository contractMaterialRepository,
                               ContractTypeRepository contractTypeRepository, ContractSelectRepository contractSelectRepository) {
        this.fundOutputRepository = fundOutputRepository;
        this.stepRepository = stepRepository;
        this.fundRepository = fundRepository;
        this.contractRepository = contractRepository;
        this.contractMaterialRepository = contractMaterialRepository;
        this.contractTypeRepository = contractTypeRepository;
        this.contractSelectRepository = contractSelectRepository;
    }

    @Override
    public Boolean existsContractByIdAndEnabled(Long id, Boolean enabled) {

        return contractRepository.existsContractByIdAndEnabled(id,enabled);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Contract addContract(ContractInVo contractInVo) {
        // Contracts are deduplicated by number, and only enabled contracts count.
        Boolean aBoolean = contractRepository.existsContractByNumberAndEnabled(contractInVo.getNumber(), true);
        if (aBoolean) {
            logger.error("ContractServiceImpl | method = addContract() | "+
                    "数据库中存在相同 Contract ");
            throw new DescribeException(ExceptionEnum.CONTRACT_EXIST);
        }
        Contract contract = PoToVo.Mapper.contractInVoToContract(contractInVo);
        // A new contract starts with nothing paid and the full money unpaid. For example, money
        // 1200 gives paid 0, unpaid 1200 and status PROCESS. The type, select and fund helpers run
        // before save, so an unknown reference throws and nothing is stored.
        contract.setPaid(new BigDecimal("0"))
                .setUnpaid(new BigDecimal(contractInVo.getMoney().toString()))
                .setTypes(getType(contractInVo.getTypes()))
                .setSelect(getSelect(contractInVo.getSelect()))
                .setFunds(getFunds(contractInVo.getFunds()))
                .setEnabled(true)
                .setStatus(ContractEnum.PROCESS);
        Contract save = contractRepository.save(contract);

        // A step is linked only when step_id is non-null and positive, so null or 0 leaves the
        // step unset. The lookup runs after save, and its result is set on the mapped contract
        // object.
        if (ObjectUtils.isNotEmpty(contractInVo.getStep_id())&&contractInVo.getStep_id()>0L){
            System.out.println("===> 查询 step 并设置关联");
            Step step = stepRepository.findStepByIdAndEnabled(contractInVo.getStep_id(), true);
            contract.setStep(step);
        }

        if (ObjectUtils.isEmpty(save)){
            logger.error("ContractServiceImpl | method = addContract() | "+
                    "数据库添加 Contract 出错");
            throw new DescribeException(ExceptionEnum.SAVE_ERROR);
        }
        return save;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeContract(Long id) {
        // The removal count is read first, and the contract's fund outputs are removed either way;
        // if the count is zero or less, the exception rolls back both removals.
        Integer integer = contractRepository.removeContractById(id);
        fundOutputRepository.removeFundOutputByContractId(id);
        if (integer<=0){
            logger.error("ContractServiceImpl | method = removeContract() | "+
                    "数据库删除 Contract 出错");
            throw new DescribeException(ExceptionEnum.DELETE_ERROR);
        }

        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updateContract(Long id,ContractInVo contractInVo) {


        // The stored contract supplies the step and the paid amount, so the request body cannot
        // change either one.
        Contract contractById = contractRepository.findContractByIdAndEnabled(id, true);
        if (ObjectUtils.isNotEmpty(contractById)){
            Contract contract = PoToVo.Mapper.contractInVoToContract(contractInVo);
            // Unpaid is recomputed as the new money minus what is already paid. For example, paid
            // 400 and money 1000 give unpaid 600 and status PROCESS, while money 400 gives unpaid
            // 0 and status COMPLETED.
            contract.setId(id).setStep(contractById.getStep()).setEnabled(true).setPaid(contractById.getPaid())
                    .setUnpaid(contractInVo.getMoney().subtract(contractById.getPaid()))
                    .setTypes(getType(contractInVo.getTypes()))
                    .setSelect(getSelect(contractInVo.getSelect()))
                    .setFunds(getFunds(contractInVo.getFunds()));
            // compareTo is used instead of equals so that a zero with a different scale, such as
            // 0.00, still counts as zero; any nonzero result, including a negative one, gives
            // PROCESS.
            if (contract.getUnpaid().compareTo(new BigDecimal("0")) ==0){
                contract.setStatus(ContractEnum.COMPLETED);
            }else{
                contract.setStatus(ContractEnum.PROCESS);
            }
            System.out.println("==> update contract "+contract);
            Contract save = contractRepository.save(contract);
            if (ObjectUtils.isEmpty(save)){
                logger.error("ContractServiceImpl | method = updateContract() | "+
                        "数据库更新 Contract 出错 ");
                throw new DescribeException(ExceptionEnum.SAVE_ERROR);
            }
            return true;
        }

        logger.error("ContractServiceImpl | method = updateContract() | "+
                "Contract 不存在 ");
        throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
    }

    @Override
    public Contract getContractById(Long id) {
        return contractRepository.findContractByIdAndEnabled(id,true);
    }

    @Override
    public Page<Contract> getContracts(Integer page, Integer size) {
        PageRequest of = PageRequest.of(page, size);
        return contractRepository.findAllByEnabled(true,of);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public ContractMaterial addContractMaterial(Long id, ContractMaterial contractMaterial) {
        // The material is marked enabled and linked to the enabled contract with this id before it
        // is saved.
        Contract contract = contractRepository.findContractByIdAndEnabled(id, true);
        contractMaterial.setEnabled(true);
        contractMaterial.setContract(contract);
        return contractMaterialRepository.save(contractMaterial);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeContractMaterial(Long id) {
            // Removal goes by material id alone, and the owning contract is not consulted.
            Integer integer = contractMaterialRepository.removeContractMaterialById(id);
            if (integer>0){
                return true;
            }
            logger.error("ContractServiceImpl | method = removeContractMaterial() | "+
                    " 数据库删除 ContractMaterial = "+id+" 出错");
            throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    @Override
    public Boolean existsContractMaterialById(Long id) {
        return contractMaterialRepository.existsContractMaterialByIdAndEnabled(id,true);
    }

    @Override
    public List<Fund> getContractsFunds(Long id) {
        // A transient contract that carries only the id serves as the query parameter for the
        // funds linked to that contract.
        Contract contract = new Contract();
        contract.setId(id);
        return fundRepository.findFundsByContracts(contract);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean addContractFundOutput(Long cid, FundOutputVo fundOutputVo) {
        FundOutput fundOutput = PoToVo.Mapper.fundOutputVoToFundOutput(fundOutputVo);
        // The executor is set to the current principal's name only when the authentication is not
        // anonymous; otherwise it keeps whatever the mapper produced.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (!(authentication instanceof AnonymousAuthenticationToken)) {
            String currentUserName = authentication.getName();
            fundOutput.setExecutor(currentUserName);
        }
        Contract contractByCid = contractRepository.findContractByIdAndEnabled(cid, true);
        if (ObjectUtils.isNotEmpty(contractByCid)){
            Fund fundById = fundRepository.findFundByIdAndEnabled(fundOutputVo.getFund_id(), true);
            if (ObjectUtils.isEmpty(fundById)) {
                logger.error("ContractServiceImpl | method = addContractFount() | "+
                        "经费 id = "+fundOutputVo.getFund_id()+" 不存在");
                throw new DescribeException(ExceptionEnum.FUND_NOT_EXIST);
            }
            // Two checks run in order: the fund balance must cover the payment, then the payment
            // must not exceed the contract's unpaid amount. With balance 500 and unpaid 300, a
            // payment of 300 passes both. A payment of 400 passes the first check and fails with
            // FUND_OUTPUT_EXCESSIVE. A payment of 600 fails first with
            // INSUFFICIENT_BALANCE_OF_FUND.
            if (fundById.getBalance().compareTo(fundOutput.getPayment())>=0) {
                if (contractByCid.getUnpaid().compareTo(fundOutput.getPayment())<0){

                    logger.error("ContractServiceImpl | method = addContractFount() | "+
                            "经费 number = "+fundById.getNumber()+" 使用超出所需");
                    throw new DescribeException(ExceptionEnum.FUND_OUTPUT_EXCESSIVE);
                }
                fundOutput.setEnabled(true);
                fundOutput.setFund(fundById);
                // The step id is copied from the contract's current step, or null when the
                // contract has none.
                fundOutput.setStep_id(ObjectUtils.isEmpty(contractByCid.getStep()) ? null : contractByCid.getStep().getId());
                fundOutput.setContract(contractByCid);
                fundOutput.setFund(fundById);
                fundOutputRepository.save(fundOutput);
                // Continuing the payment-300 example, the contract's paid amount rises by 300 and
                // unpaid falls from 300 to 0.
                contractByCid.setPaid(contractByCid.getPaid().add(fundOutput.getPayment()));
                contractByCid.setUnpaid(contractByCid.getUnpaid().subtract(fundOutput.getPayment()));

                // Status is moved to COMPLETED only here; a nonzero remainder leaves the
                // contract's earlier status unchanged.
                if(contractByCid.getUnpaid()
                        .compareTo(new BigDecimal("0"))==0){
                    contractByCid.setStatus(ContractEnum.COMPLETED);
                }
                contractRepository.save(contractByCid);
                // The fund's used total grows by 300 and its balance falls from 500 to 200; all
                // three saves share one transaction, so a failure undoes them together.
                fundById.setUsed(fundById.getUsed().add(fundOutput.getPayment()));
                fundById.setBalance(fundById.getBalance().subtract(fundOutput.getPayment()));
                fundRepository.save(fundById);
                return true;
            }else{
                logger.error("ContractServiceImpl | method = addContractFount() | "+
                        "经费 number = "+fundById.getNumber()+" 不足");
                throw new DescribeException(ExceptionEnum.INSUFFICIENT_BALANCE_OF_FUND);

            }
        }else{
            logger.error("ContractServiceImpl | method = addContractFount() | "+
                    "合同 id = "+cid+" 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
        }

    }






    private Set<ContractType> getType(Set<Long> ids) {
        // At most two type ids are accepted. For example, {1,2,3} throws CONTRACT_TYPE_ERROR. For
        // {1,9} where only type 1 is enabled, the result is just type 1, because only a completely
        // empty result throws CONTRACT_TYPE_NOT_EXIST.
        if (ids.size() <= 2) {
            Set<ContractType> types = contractTypeRepository.findContractTypesByIdInAndEnabled(ids, true);
            System.out.println("===> type" + types);
            if (ObjectUtils.isEmpty(types)){
                logger.error("ContractServiceImpl | method = getType() | "+
                        "数据库中不存在此合同类型 ");
                throw new DescribeException(ExceptionEnum.CONTRACT_TYPE_NOT_EXIST);
            }
            return types;
        }else {
            logger.error("ContractServiceImpl | method = getType() | "+
                    "合同类型超出限制 ");
            throw new DescribeException(ExceptionEnum.CONTRACT_TYPE_ERROR);
        }

    }

    private ContractSelect getSelect(Long id) {
        // The select id must match an enabled record, or CONTRACT_SELECT_NOT_EXIST is thrown.
        ContractSelect select = contractSelectRepository.findContractSelectByIdAndEnabled(id, true);
        System.out.println("===> select" + select);
        if (ObjectUtils.isEmpty(select)){
            logger.error("ContractServiceImpl | method = getSelect() | "+
                    "数据库中不存在此采购方式 ");
            throw new DescribeException(ExceptionEnum.CONTRACT_SELECT_NOT_EXIST);
        }
        return select;
    }

    private Set<Fund> getFunds(Set<Long> ids) {
        // This succeeds when at least one id matches an enabled fund, and ids without a match are
        // dropped from the returned set.
        Set<Fund> funds = fundRepository.findFundsByIdInAndEnabled(ids, true);
        System.out.println("===> select" + funds);
        if (ObjectUtils.isEmpty(funds)){
            logger.error("ContractServiceImpl | method = getFunds() | "+
                    "经费来源不能为空 ");
            throw new DescribeException(ExceptionEnum.FUND_SHOULD_NOT_BE_NULL);
        }
        return funds;
    }
    private FundOutput getFundOutput(Long id) {
        // Returns the single enabled fund output with this id, or throws FUND_OUTPUT_NOT_EXIST.
        FundOutput output = fundOutputRepository.findFundOutputByIdAndEnabled(id, true);
        if (ObjectUtils.isEmpty(output)){
            logger.error("ContractServiceImpl | method = getFundOutput() | "+
                    "数据库中不存在此支出表 ");
            throw new DescribeException(ExceptionEnum.FUND_OUTPUT_NOT_EXIST);
        }
        return output;
    }

    private Set<ContractMaterial> getContractMaterial(Set<Long> id){
        Set<ContractMaterial> byIdIn = contractMaterialRepository.findByIdInAndEnabled(id, true);
        System.out.println(id);
        System.out.println(byIdIn);
        // Unlike getFunds, every requested id must match an enabled material. For example, ids
        // {1,2,3} with only 1 and 2 enabled give sizes 2 and 3, which throws
        // CONTRACT_MATERIAL_HAS_NOT_EXIST.
        if (byIdIn.size()!=id.size()){
            logger.error("ContractServiceImpl | method = getContractMaterial() | "+
                    "存在材料表不存在 ");
            throw new DescribeException(ExceptionEnum.CONTRACT_MATERIAL_HAS_NOT_EXIST);
        }

        return byIdIn;
    }
}
