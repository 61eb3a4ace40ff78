/*
 * Holds a copy of a chat message that another message quotes. It copies the quoted message's
 * content, data payload, sender and recipient, and answers the IMessageModel interface from those
 * four fields. Every other getter returns null, zero or false. getReference returns null, so a
 * quoted message never carries a quote of its own. newReferenceModel builds one from any
 * IMessageModel through setReferenceModel.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class LPMessageReferenceModel extends LPDataModel implements IMessageModel {
    @SerializedName("content")
    public String content;
    @SerializedName("data")
    public LPMessageDataModel data;
    @SerializedName("from")
    public LPUserModel from;
    @SerializedName("to")
    public String to;

    /**
     * The argument must be non-null, since setReferenceModel calls its getters directly.
     */
    public static LPMessageReferenceModel newReferenceModel(IMessageModel messageModel) {
        LPMessageReferenceModel model = new LPMessageReferenceModel();
        model.setReferenceModel(messageModel);
        return model;
    }

    @Override
    public List<LPMessageAtUserModel> getAtUserList() {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public LPMessageDataModel getData() {
        return data;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        // Null data falls through to Text. For example, a data type of reward-cash yields Reward,
        // and any other type string yields Text.
        if (null != data && ("reward-gift".equals(data.type) || "reward-cash".equals(data.type))) {
            return LPConstants.MessageType.Reward;
        }
        return LPConstants.MessageType.Text;
    }

    @Override
    public Date getTime() {
        return null;
    }

    @Override
    public Date getTimestamp() {
        return null;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public IUserModel getToUser() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean isPrivateChat() {
        return false;
    }

    @Override
    public LPMessageReferenceModel getReference() {
        return null;
    }

    public void setReferenceModel(IMessageModel model) {
        this.content = model.getContent();
        this.data = model.getData();
        // The sender is kept only when it is an LPUserModel, because the field has that type. Any
        // other IUserModel leaves from as it was, which is null on a fresh model.
        if (model.getFrom() instanceof LPUserModel) {
            this.from = (LPUserModel) model.getFrom();
        }
        this.to = model.getTo();
    }
}
