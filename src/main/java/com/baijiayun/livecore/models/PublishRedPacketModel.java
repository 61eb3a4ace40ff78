/*
 * A red packet publish result: package_id maps to packageId, and status binds by field name.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class PublishRedPacketModel {

    @SerializedName("package_id")
    public int packageId;
    public int status;
}
