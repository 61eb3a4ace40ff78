package com.baijiayun.livecore.models.studyreport;

import j5.c_2;

import java.util.List;

/**
 * Study report for one room; blockCount is kept as a string.
 */
public class LPStudyReportInfo {

    @c_2("block_count")
    public String blockCount;

    @c_2("date")
    public String date;

    @c_2("img_list")
    public List<LPBlackboardInfoModel> imgList;

    @c_2("partner_id")
    public String partnerId;

    @c_2("room_id")
    public String roomId;

    /**
     * 白板区PDF链接
     */
    public String whiteboardUrl;
}
