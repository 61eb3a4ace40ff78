/*
 * Read-only Serializable bean used both for the gold summary, which holds the balance, a
 * PageEntity and accountHistoryList, and for each row of that list, which supplies createTime,
 * actHistoryType and trxAmount. Amounts and times stay as strings as received.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's gold balance and a page of its account history (createTime, actHistoryType, trxAmount).
 */
public class GoldEntity implements Serializable {
    private String balance;
    private PageEntity page;
    private List<GoldEntity> accountHistoryList;
    private String createTime;
    private String actHistoryType;
    private String trxAmount;

    public String getBalance() {
        return balance;
    }

    public PageEntity getPage() {
        return page;
    }

    public List<GoldEntity> getAccountHistoryList() {
        return accountHistoryList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getActHistoryType() {
        return actHistoryType;
    }

    public String getTrxAmount() {
        return trxAmount;
    }
}
