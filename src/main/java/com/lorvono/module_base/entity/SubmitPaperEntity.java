package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * What the server answers when a paper's record is submitted: the record the report opens.
 */
public class SubmitPaperEntity implements Serializable {
    public String paperRecordId;

    public String getPaperRecordId() {
        return paperRecordId;
    }
}
