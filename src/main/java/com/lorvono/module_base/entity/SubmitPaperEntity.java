package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * What the server answers when a paper's record is submitted: the record made, which the report
 * opens.
 */
public class SubmitPaperEntity implements Serializable {
    /**
     * The public field and getPaperRecordId return the same value.
     */
    public String id;

    public String getPaperRecordId() {
        return id;
    }
}
