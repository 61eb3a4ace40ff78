/*
 * Holds one community post or forum item and is both Serializable and Parcelable, so it can travel
 * by Java serialization or through an Android Parcel. getItemType returns the type field, which
 * lets a multi-item adapter from BaseRecyclerViewAdapterHelper choose a view type for each item.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them: six
 * booleans as bytes, twelve ints, twenty-three Strings, then the image list and two nested lists
 * of this same class. The page field is not parceled, so it comes back null after a Parcel round
 * trip.
 */
package com.lorvono.ydapp.entitys;

import com.lorvono.module_base.entity.PageEntity;
import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CommunityEntity implements Serializable, Parcelable, MultiItemEntity {

    /**
     * Six flags, isFavorite through isFold, each parceled as a single byte.
     */
    public boolean isFavorite;
    public boolean isImage;
    public boolean isVote;
    public boolean isFollow;
    public boolean isPraise;
    public boolean isFold;
    /**
     * Twelve int fields, layer through lookNum, all default to 0 and are parceled in the order
     * they are declared.
     */
    public int layer;
    public int sort;
    public int status;
    public int praiseNum;
    public int commentNum;
    /**
     * isDefault and ifVote are ints, not booleans, so their getters are getIsDefault and
     * getIfVote, and they are parceled with writeInt.
     */
    public int isDefault;
    public int ifVote;
    public int voteNum;
    public int top;
    public int favoriteNum;
    /**
     * Returned by getItemType, so this value decides which view type an adapter uses for the item.
     */
    public int type;
    public int lookNum;
    public String userId;
    public String id;
    public String parentId;
    public String professionId;
    public String topicId;
    public String title;
    public String forumTagName;
    public String name;
    public String tagId;
    public String createTimeStr;
    public String content;
    public String examSchoolName;
    public String hospitalName;
    public String articleTypeName;
    public String createTime;
    /**
     * username and userName are two separate fields with separate getters, getUsername and
     * getUserName, and both are parceled, so setting one leaves the other unchanged.
     */
    public String username;
    public String avatar;
    public String nickname;
    public String teacherId;
    public String thumb;
    public String path;
    public String hotText;
    public String userName;
    /**
     * Not included in writeToParcel or the Parcel constructor, so it survives only Java
     * serialization and direct assignment.
     */
    public PageEntity page;
    public List<String> imageList;
    /**
     * Both nested lists hold CommunityEntity items and are parceled recursively through CREATOR,
     * so any depth of nesting is written and rebuilt.
     */
    public List<CommunityEntity> forumList;
    public List<CommunityEntity> forumVoteList;

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isIsImage() {
        return isImage;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public boolean isIsVote() {
        return isVote;
    }

    public void setIsVote(boolean isVote) {
        this.isVote = isVote;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIfVote() {
        return ifVote;
    }

    public void setIfVote(int ifVote) {
        this.ifVote = ifVote;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForumTagName() {
        return forumTagName;
    }

    public void setForumTagName(String forumTagName) {
        this.forumTagName = forumTagName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExamSchoolName() {
        return examSchoolName;
    }

    public void setExamSchoolName(String examSchoolName) {
        this.examSchoolName = examSchoolName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }

    public void setArticleTypeName(String articleTypeName) {
        this.articleTypeName = articleTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHotText() {
        return hotText;
    }

    public void setHotText(String hotText) {
        this.hotText = hotText;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<CommunityEntity> getForumList() {
        return forumList;
    }

    public void setForumList(List<CommunityEntity> forumList) {
        this.forumList = forumList;
    }

    public List<CommunityEntity> getForumVoteList() {
        return forumVoteList;
    }

    public void setForumVoteList(List<CommunityEntity> forumVoteList) {
        this.forumVoteList = forumVoteList;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public boolean isFold() {
        return isFold;
    }

    /**
     * MultiItemEntity hook: an adapter calls this for each item, and it returns the raw type field
     * with no mapping.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Android finds this public static CREATOR field to rebuild instances from a Parcel, and the
     * Parcel constructor uses it again for the nested lists.
     */
    public static final Creator<CommunityEntity> CREATOR = new Creator<CommunityEntity>() {
        @Override
        public CommunityEntity createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the values in write order.
            return new CommunityEntity(in);
        }

        @Override
        public CommunityEntity[] newArray(int size) {
            // Returns an empty typed array of the requested size, whose slots are null.
            return new CommunityEntity[size];
        }
    };

    /**
     * Leaves every boolean false, every int 0 and every reference null.
     */
    public CommunityEntity() {
    }

    /**
     * The read order must mirror writeToParcel field for field. Adding, removing or reordering a
     * field on only one side shifts every later read and corrupts the rebuilt object.
     */
    public CommunityEntity(Parcel in) {
        // Booleans come back from single bytes: any nonzero byte is true. For example, isFold true
        // is written as 1 and read back as 1 != 0, which is true.
        isFavorite = in.readByte() != 0;
        isImage = in.readByte() != 0;
        isVote = in.readByte() != 0;
        isFollow = in.readByte() != 0;
        isPraise = in.readByte() != 0;
        isFold = in.readByte() != 0;
        // The twelve ints follow the six flag bytes in the same order writeToParcel uses.
        layer = in.readInt();
        sort = in.readInt();
        status = in.readInt();
        praiseNum = in.readInt();
        commentNum = in.readInt();
        isDefault = in.readInt();
        ifVote = in.readInt();
        voteNum = in.readInt();
        top = in.readInt();
        favoriteNum = in.readInt();
        type = in.readInt();
        lookNum = in.readInt();
        // The Strings are read back in write order; a null written with writeString reads back as
        // null.
        userId = in.readString();
        id = in.readString();
        parentId = in.readString();
        professionId = in.readString();
        topicId = in.readString();
        title = in.readString();
        forumTagName = in.readString();
        name = in.readString();
        tagId = in.readString();
        createTimeStr = in.readString();
        content = in.readString();
        examSchoolName = in.readString();
        hospitalName = in.readString();
        articleTypeName = in.readString();
        createTime = in.readString();
        username = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        teacherId = in.readString();
        thumb = in.readString();
        path = in.readString();
        hotText = in.readString();
        userName = in.readString();
        // writeStringList writes a null list as a marker, and createStringArrayList turns it back
        // into null rather than an empty list.
        imageList = in.createStringArrayList();
        // Each nested item is built through CREATOR, so this constructor runs again for every
        // child, and deep nesting means deep recursion.
        forumList = in.createTypedArrayList(CommunityEntity.CREATOR);
        forumVoteList = in.createTypedArrayList(CommunityEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects, such as file descriptors, are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false, matching the != 0 check on
        // read.
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (isImage ? 1 : 0));
        dest.writeByte((byte) (isVote ? 1 : 0));
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeByte((byte) (isPraise ? 1 : 0));
        dest.writeByte((byte) (isFold ? 1 : 0));
        dest.writeInt(layer);
        dest.writeInt(sort);
        dest.writeInt(status);
        dest.writeInt(praiseNum);
        dest.writeInt(commentNum);
        dest.writeInt(isDefault);
        dest.writeInt(ifVote);
        dest.writeInt(voteNum);
        dest.writeInt(top);
        dest.writeInt(favoriteNum);
        dest.writeInt(type);
        dest.writeInt(lookNum);
        dest.writeString(userId);
        dest.writeString(id);
        dest.writeString(parentId);
        dest.writeString(professionId);
        dest.writeString(topicId);
        dest.writeString(title);
        dest.writeString(forumTagName);
        dest.writeString(name);
        dest.writeString(tagId);
        dest.writeString(createTimeStr);
        dest.writeString(content);
        dest.writeString(examSchoolName);
        dest.writeString(hospitalName);
        dest.writeString(articleTypeName);
        dest.writeString(createTime);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(teacherId);
        dest.writeString(thumb);
        dest.writeString(path);
        dest.writeString(hotText);
        dest.writeString(userName);
        // The three lists go last and in this order, matching createStringArrayList followed by
        // the two createTypedArrayList reads.
        dest.writeStringList(imageList);
        // Each nested item writes itself through its own writeToParcel, so nested lists are fully
        // serialized in turn.
        dest.writeTypedList(forumList);
        dest.writeTypedList(forumVoteList);
    }
}
