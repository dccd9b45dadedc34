/*
 * Creates, updates, removes and looks up funds, keeping each fund's balance derived from its
 * amount and used figures. Adding and updating both go through the private save, which fills in a
 * missing used amount, recomputes the balance and marks the fund enabled, so any balance a caller
 * sends is overwritten. Lookups pass enabled = true to the repository, and writes run in
 * transactions rolled back on any exception.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.Fund;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.vo.FundVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.FundRepository;
import com.fenvilin.maintenance.service.FundService;
import com.fenvilin.maintenance.utils.PoToVo;

import java.math.BigDecimal;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FundServiceImpl implements FundService {

    private static final Logger logger = LoggerFactory.getLogger(FundServiceImpl.class);

    private final FundRepository fundRepository;

    @Autowired
    public FundServiceImpl(FundRepository fundRepository) {
        this.fundRepository = fundRepository;
    }

    @Override
    public Boolean existsFundByIdAndEnabled(Long id, Boolean enabled) {
        return fundRepository.existsFundByIdAndEnabled(id, enabled);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean addFund(FundVo fundVo) {
        // A new fund is refused when the repository query on number or name with enabled = true
        // finds a match; updates make no such check.
        if (fundRepository.existsFundByNumberOrNameAndEnabled(fundVo.getNumber(), fundVo.getName(), true)) {
            logger.error("FundServiceImpl | method = addFund() | 数据库中存在相同 Fund ");
            throw new DescribeException(ExceptionEnum.FUND_EXIST);
        }
        save(PoToVo.Mapper.fundVoToFund(fundVo));
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeFund(Long id) {
        // The repository answers how many rows it changed; zero means nothing matched the id and
        // is raised as DELETE_ERROR.
        Integer integer = fundRepository.removeFundById(id);
        if (integer > 0) {
            return true;
        }
        logger.error("FundServiceImpl | method = removeFund() | 数据库删除 Fund 出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updateFund(Long id, FundVo fundVo) {
        // The stored fund is needed only for its used amount; the rest of the row is replaced by
        // what the view object holds.
        Fund old = fundRepository.findFundByIdAndEnabled(id, true);
        if (ObjectUtils.isEmpty(old)) {
            logger.error("FundServiceImpl | method = updateFund() | Fund 不存在");
            throw new DescribeException(ExceptionEnum.FUND_NOT_EXIST);
        }
        Fund fund = PoToVo.Mapper.fundVoToFund(fundVo).setId(id);
        // An update that leaves out used keeps the stored one: a fund with 500 used, patched to an
        // amount of 3000 without used, keeps 500 and gets a balance of 2500.
        save(fund.setUsed(ObjectUtils.defaultIfNull(fund.getUsed(), old.getUsed())));
        return true;
    }

    @Override
    public Fund getFundById(Long id) {
        return fundRepository.findFundByIdAndEnabled(id, true);
    }

    @Override
    public Fund getFundByName(String name) {
        return fundRepository.findFundByNameAndEnabled(name, true);
    }

    @Override
    public Fund getFundByNumber(String number) {
        return fundRepository.findFundByNumberAndEnabled(number, true);
    }

    @Override
    public Page<Fund> getFunds(Integer page, Integer size) {
        return fundRepository.findAllByEnabled(true, PageRequest.of(page, size));
    }

    @Override
    public Page<Fund> getFundsByName(String name, Integer page, Integer size) {
        return fundRepository.findFundByNameLikeAndEnabled(name, true, PageRequest.of(page, size));
    }

    @Override
    public Page<Fund> getFundsByNumber(String number, Integer page, Integer size) {
        return fundRepository.findFundByNumberLikeAndEnabled(number, true, PageRequest.of(page, size));
    }

    /**
     * 保存经费：未给出已用金额时为 0（更新时为原已用金额），余额为总金额减去已用金额
     */
    private void save(Fund fund) {
        // A fund with no used amount starts at zero; balance is then amount minus used, so 1000
        // with 250 used gives 750.
        fund.setUsed(ObjectUtils.defaultIfNull(fund.getUsed(), BigDecimal.ZERO));
        fund.setBalance(fund.getAmount().subtract(fund.getUsed())).setEnabled(true);
        Fund save = fundRepository.save(fund);
        if (ObjectUtils.isEmpty(save)) {
            logger.error("FundServiceImpl | method = save() | 数据库保存 Fund 出错");
            throw new DescribeException(ExceptionEnum.SAVE_ERROR);
        }
    }
}
