/*
 * Records payments drawn from a fund and keeps the fund's used and balance figures in step with
 * them. Each write loads the enabled rows it needs, moves money through the private pay method by
 * the amount added, refunded or changed, and saves. The writes are transactional with rollback on
 * any exception, so a refused payment or failed save leaves fund and output unchanged together.
 * The payer is taken from the security context when adding.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.Fund;
import com.fenvilin.maintenance.domain.entity.FundOutput;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.vo.FundOutputVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.FundOutputRepository;
import com.fenvilin.maintenance.repository.FundRepository;
import com.fenvilin.maintenance.service.FundOutputService;
import com.fenvilin.maintenance.utils.PoToVo;

import java.math.BigDecimal;
import java.util.List;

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
public class FundOutputServiceImpl implements FundOutputService {

    private static final Logger logger = LoggerFactory.getLogger(FundOutputServiceImpl.class);

    private final FundOutputRepository fundOutputRepository;
    private final FundRepository fundRepository;

    @Autowired
    public FundOutputServiceImpl(FundOutputRepository fundOutputRepository, FundRepository fundRepository) {
        this.fundOutputRepository = fundOutputRepository;
        this.fundRepository = fundRepository;
    }

    @Override
    public Boolean existsFundOutputByIdAndEnabled(Long id, Boolean enabled) {
        return fundOutputRepository.existsFundOutputByIdAndEnabled(id, enabled);
    }

    /**
     * 从经费中支出：经费的已用金额增加，余额减少
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean addFundOutput(FundOutputVo fundOutputVo) {
        FundOutput fundOutput = PoToVo.Mapper.fundOutputVoToFundOutput(fundOutputVo);
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // For a logged-in caller the executor becomes their name, which is why the tests see
        // admin; an anonymous token leaves the mapped value.
        if (!(authentication instanceof AnonymousAuthenticationToken)) {
            fundOutput.setExecutor(authentication.getName());
        }
        // Only an enabled fund counts; an unknown or disabled id ends in FUND_NOT_EXIST before any
        // money moves.
        Fund fund = fundRepository.findFundByIdAndEnabled(fundOutputVo.getFund_id(), true);
        if (ObjectUtils.isEmpty(fund)) {
            logger.error("FundOutputServiceImpl | method = addFundOutput() | 经费 id = " + fundOutputVo.getFund_id() + " 不存在");
            throw new DescribeException(ExceptionEnum.FUND_NOT_EXIST);
        }
        fundOutput.setFund(fund).setEnabled(true);
        // Charging before saving means a short balance throws and nothing is written, and a
        // failure in the save rolls the fund change back with the transaction.
        pay(fund, fundOutput.getPayment());
        fundOutputRepository.save(fundOutput);
        return true;
    }

    /**
     * 删除支出，支付金额退回其经费
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeFundOutput(Long id) {
        FundOutput fundOutput = fundOutputRepository.findFundOutputByIdAndEnabled(id, true);
        if (ObjectUtils.isEmpty(fundOutput)) {
            logger.error("FundOutputServiceImpl | method = removeFundOutput() | FundOutput = " + id + " 不存在");
            throw new DescribeException(ExceptionEnum.FUND_OUTPUT_NOT_EXIST);
        }
        // The refund happens only when the repository reports at least one affected row.
        Integer integer = fundOutputRepository.removeFundOutputById(id);
        if (integer > 0) {
            // Negating turns the charge into a refund: an output of 20 gives pay(fund, -20), so
            // used drops by 20 and balance rises by 20, and the balance check cannot refuse it for
            // a non-negative balance.
            pay(fundOutput.getFund(), fundOutput.getPayment().negate());
            return true;
        }
        logger.error("FundOutputServiceImpl | method = removeFundOutput() | 数据库删除 FundOutput = " + id + " 出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeFundOutputs(List<Long> ids) {
        // The calls go through this rather than the Spring proxy, so every removal runs in this
        // method's one transaction and an unknown id rolls back the removals and refunds already
        // done.
        ids.forEach(this::removeFundOutput);
        return true;
    }

    /**
     * 更新支出，支付金额的变化计入其经费
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updateFundOutput(Long id, FundOutputVo fundOutputVo) {
        FundOutput old = fundOutputRepository.findFundOutputByIdAndEnabled(id, true);
        if (ObjectUtils.isEmpty(old)) {
            logger.error("FundOutputServiceImpl | method = updateFundOutput() | FundOutput = " + id + " 不存在");
            throw new DescribeException(ExceptionEnum.FUND_OUTPUT_NOT_EXIST);
        }
        FundOutput fundOutput = PoToVo.Mapper.fundOutputVoToFundOutput(fundOutputVo);
        // Only the difference is charged: changing a payment from 100 to 150 calls pay with 50,
        // which needs a balance of at least 50, while lowering it to 80 calls pay with -20 and
        // refunds 20.
        pay(old.getFund(), fundOutput.getPayment().subtract(old.getPayment()));
        // Fund, contract and executor come from the stored row, so an update cannot move a payment
        // to another fund or contract.
        fundOutput.setId(id).setFund(old.getFund()).setContract(old.getContract())
                .setExecutor(old.getExecutor()).setEnabled(true);
        fundOutputRepository.save(fundOutput);
        return true;
    }

    @Override
    public FundOutput getFundOutputById(Long id) {
        return fundOutputRepository.findFundOutputByIdAndEnabled(id, true);
    }

    @Override
    public Page<FundOutput> getFundOutputs(Integer page, Integer size) {
        // page is a zero-based index as PageRequest expects; only enabled outputs are listed.
        return fundOutputRepository.findAllByEnabled(true, PageRequest.of(page, size));
    }

    @Override
    public Page<FundOutput> getFundOutputsByFund(Long fundId, Integer page, Integer size) {
        return fundOutputRepository.findFundOutputsByFundId(fundId, true, PageRequest.of(page, size));
    }

    /**
     * 从经费中支付：余额不足时拒绝
     */
    private void pay(Fund fund, BigDecimal payment) {
        // BigDecimal.compareTo ignores scale, so 30 and 30.00 are equal; a payment equal to the
        // balance is allowed and leaves it at zero.
        if (fund.getBalance().compareTo(payment) < 0) {
            logger.error("FundOutputServiceImpl | method = pay() | 经费 number = " + fund.getNumber() + " 不足");
            throw new DescribeException(ExceptionEnum.INSUFFICIENT_BALANCE_OF_FUND);
        }
        // used and balance move by the same amount in opposite directions, so their sum is
        // unchanged: a fund of 50 with nothing used goes to 20 used and 30 balance after paying
        // 20.
        fund.setUsed(fund.getUsed().add(payment)).setBalance(fund.getBalance().subtract(payment));
        fundRepository.save(fund);
    }
}
