package com.lorvono.ydapp.entitys;

import com.lorvono.module_base.entity.PaperEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A subject test: its paper, the paper's parts and the user's record of it.
 */
public class SubjectTestEntity implements Serializable {
    private PaperEntity paper;
    /**
     * The parts are Serializable, so they serialize along with the test.
     */
    private List<PaperInfoEntity> paperMiddleList;
    private String paperRecordId;

    public PaperEntity getPaper() {
        return paper;
    }

    public List<PaperInfoEntity> getPaperMiddleList() {
        return paperMiddleList;
    }

    public String getPaperRecordId() {
        return paperRecordId;
    }
}
