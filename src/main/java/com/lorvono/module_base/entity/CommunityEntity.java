/*
 * Holds one community post or forum entry as a flat set of strings, counters and flags, and
 * carries it between Android components either as a Parcelable or by Java serialization. The
 * Parcel constructor and writeToParcel are a matched pair: six flags as bytes, then twelve ints,
 * then twenty-two strings, then the image list and the two nested entity lists. Any field added or
 * moved in one must be added or moved at the same position in the other. Entries in forumList and
 * forumVoteList are themselves CommunityEntity objects, so writing and reading recurse through
 * CREATOR.
 */
package com.lorvono.module_base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import adapter.item.ItemTyped;

public class CommunityEntity implements Serializable, Parcelable, ItemTyped {
    /**
     * String fields are initialised so getters on an object built with the no-arg constructor do
     * not return null; the setters and the Parcel constructor can still store null here.
     */
    private String userId = "";
    private String id = "";
    private String parentId = "";
    private String professionId = "";
    private String topicId = "";
    private String title = "";
    private String forumTagName = "";
    private String name = "";
    private String tagId = "";
    private String createTimeStr = "";
    private String content = "";
    private String examSchoolName = "";
    private String hospitalName = "";
    private String articleTypeName = "";
    /**
     * username and userName are two separate fields with separate getters and setters; they sit at
     * the fifteenth and twenty-second string positions in the parcel.
     */
    private String username = "";
    private String avatar = "";
    private String nickname = "";
    private String teacherId = "";
    private String thumb = "";
    private String path = "";
    private String hotText = "";
    private String userName = "";
    /**
     * page has no default and stays null until setPage is called.
     */
    private PageEntity page;

    private boolean isFavorite;
    private boolean isImage;
    private boolean isVote;
    private boolean isFollow;
    private boolean isPraise;
    private boolean isFold;
    /**
     * The three lists have no default and stay null unless a setter or the Parcel constructor
     * assigns them.
     */
    private List<String> imageList;
    private List<CommunityEntity> forumList;
    private List<CommunityEntity> forumVoteList;
    private int layer;
    private int sort;
    private int status;
    private int praiseNum;
    private int commentNum;
    /**
     * isDefault and ifVote are ints, not booleans, so they travel as ints among the twelve int
     * writes.
     */
    private int isDefault;
    private int ifVote;
    private int voteNum;
    private int top;
    private int favoriteNum;
    /**
     * The same value is returned by both getType and getItemType.
     */
    private int type;
    private int lookNum;

    /**
     * Field initialisers run before this body, then every read overwrites its field. A Parcel
     * carries no field names, so reads must follow writeToParcel's order exactly; swapping the
     * layer and sort reads would silently give each the other's value.
     */
    public CommunityEntity(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 0 or 1.
        isFavorite = in.readByte() != 0;
        isImage = in.readByte() != 0;
        isVote = in.readByte() != 0;
        isFollow = in.readByte() != 0;
        isPraise = in.readByte() != 0;
        isFold = in.readByte() != 0;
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
        // readString gives back null for a string that was written as null, so a null field stays
        // null after the round trip.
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
        username = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        teacherId = in.readString();
        thumb = in.readString();
        path = in.readString();
        hotText = in.readString();
        userName = in.readString();
        // A list written as null is read back as null, and an empty list as an empty list.
        imageList = in.createStringArrayList();
        // CREATOR is static, so it is set up when the class loads, before any instance exists.
        // Each element is built by createFromParcel, which calls this constructor again, so
        // reading follows the nesting depth of the written lists.
        forumList = in.createTypedArrayList(CREATOR);
        forumVoteList = in.createTypedArrayList(CREATOR);
    }

    /**
     * Android looks up a public static field with exactly this name to rebuild parcelled objects;
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<CommunityEntity> CREATOR = new Creator<CommunityEntity>() {
        @Override
        public CommunityEntity createFromParcel(Parcel in) {
            return new CommunityEntity(in);
        }

        @Override
        public CommunityEntity[] newArray(int size) {
            return new CommunityEntity[size];
        }
    };

    /**
     * Leaves strings at their initial values, page and the lists null, numbers zero and flags
     * false.
     */
    public CommunityEntity() {
    }


    /**
     * The flags argument is ignored; every call writes the same fixed sequence whatever the caller
     * passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 for true and 0 for false, in the same order the
        // constructor reads them.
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
        // All twenty-two strings follow the twelve ints; null strings are written as null rather
        // than replaced by an empty value.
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
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(teacherId);
        dest.writeString(thumb);
        dest.writeString(path);
        dest.writeString(hotText);
        dest.writeString(userName);
        // A null imageList is written as a null list and comes back as null.
        dest.writeStringList(imageList);
        // Each element is written by its own writeToParcel before the next one starts. A post
        // whose forumList holds two replies, each with one forumVoteList entry, writes five
        // entities: the post, reply one, its vote entry, reply two, its vote entry.
        dest.writeTypedList(forumList);
        dest.writeTypedList(forumVoteList);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getExamSchoolName() {
        return examSchoolName;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public List<CommunityEntity> getForumList() {
        return forumList;
    }

    public String getForumTagName() {
        return forumTagName;
    }

    public List<CommunityEntity> getForumVoteList() {
        return forumVoteList;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHotText() {
        return hotText;
    }

    public String getId() {
        return id;
    }

    public int getIfVote() {
        return ifVote;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Returns the same type field as getType, so setType changes both results.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getLayer() {
        return layer;
    }

    public int getLookNum() {
        return lookNum;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public PageEntity getPage() {
        return page;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPath() {
        return path;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getProfessionId() {
        return professionId;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsername() {
        return username;
    }

    public int getVoteNum() {
        return voteNum;
    }

    /**
     * This flag's getter and setter drop the isIs prefix the other flag accessors use.
     */
    public boolean isFold() {
        return isFold;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public boolean isIsImage() {
        return isImage;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public boolean isIsVote() {
        return isVote;
    }

    public void setArticleTypeName(String articleTypeName) {
        this.articleTypeName = articleTypeName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setExamSchoolName(String examSchoolName) {
        this.examSchoolName = examSchoolName;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    /**
     * Fold state is stored only in this field and travels as the sixth flag byte.
     */
    public void setFold(boolean fold) {
        isFold = fold;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getForumList.
     */
    public void setForumList(List<CommunityEntity> forumList) {
        this.forumList = forumList;
    }

    public void setForumTagName(String forumTagName) {
        this.forumTagName = forumTagName;
    }

    public void setForumVoteList(List<CommunityEntity> forumVoteList) {
        this.forumVoteList = forumVoteList;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setHotText(String hotText) {
        this.hotText = hotText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfVote(int ifVote) {
        this.ifVote = ifVote;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setIsFollow(boolean follow) {
        isFollow = follow;
    }

    public void setIsImage(boolean image) {
        isImage = image;
    }

    /**
     * Only the flag changes; praiseNum is not adjusted here.
     */
    public void setIsPraise(boolean praise) {
        isPraise = praise;
    }

    public void setIsVote(boolean vote) {
        isVote = vote;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * praiseNum is a plain counter; nothing here keeps it in step with isPraise.
     */
    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Also changes what getItemType returns.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes userName only; setUsername writes the separate username field.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * voteNum is stored as given and is not derived from the size of forumVoteList.
     */
    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }
}
