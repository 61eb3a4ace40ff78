/*
 * A study report for one room and date: partner and room ids, the block count as a string, and the
 * blackboard image list. whiteboardUrl has no SerializedName, so Gson matches it by field name.
 */
package com.baijiayun.livecore.models.studyreport;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPStudyReportInfo {

    @SerializedName("block_count")
    public String blockCount;

    @SerializedName("date")
    public String date;

    @SerializedName("img_list")
    public List<LPBlackboardInfoModel> imgList;

    @SerializedName("partner_id")
    public String partnerId;

    @SerializedName("room_id")
    public String roomId;

    /**
     * 白板区PDF链接
     */
    public String whiteboardUrl;
}
