/*
 * Holds one exam question as a mutable bean that serves both the greenDAO table mapped by
 * QuestionEntityDao and Android Parcel transfer between components. The stored columns cover the
 * question text, answer, analysis, the raw option string and tags. Per-session state such as the
 * user's answer, the submission flag, the position indices and the media paths exists only in
 * memory and in the parcel. Setting the raw options string rebuilds optionList, so the DAO's
 * readEntity yields parsed options with no extra call. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order, with the same null markers.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvono.module_base.entity.OptionEntity;

import java.util.ArrayList;
import java.util.List;

public class QuestionEntity implements Parcelable {

    /**
     * Primary key of the question table; null before the first insert, after which
     * QuestionEntityDao.updateKeyAfterInsert fills it from the row id.
     */
    private Long id;
    private Long pointId;  //知识点ID

    private Long pointRoughId; //领域ID

    private String userAnswer;  //用户答案

    private int type; //题型:标识这道是什么题   1:单选  2：多选  3：判断  4：填空  5：问答

    private String showType; //展示题型:标识这道是展示时所用的题型 1:单选  2：多选  4：填空

    private String showTag; //展示题型汉字标签:标识这道是展示时所用的题型名称 单选题、多选题、填空题

    private int noNumber; //原始题号，没有排序打乱前的题号

    private String yearNumberType; //年份_编号_公共题型: 如：2012_1_2

    private String year; //年份 例如：1995

    private int real; //是否是真题：0-不是真题   1-是真题

    private String analyzeAudio; //解析音频

    /**
     * Parsed, lettered options; starts as an empty list and is replaced wholesale by
     * setOptionsMethod or setOptionList. It is carried in the parcel but has no database column,
     * so rows read back rebuild it from options.
     */
    private List<OptionEntity> optionList = new ArrayList<>();

    private int extendType; //是否有拓展内容(0 - 没有  1 - 有  2 - 难点)

    private String extendContent; //拓展内容

    private int isFavorite; //是否被收藏（0-没有收藏  1-收藏）

    private String note; //用户笔记

    private int  index; //在当前试卷里的index，从0开始

    private int  currentPosition; //当前试卷的分类后的index,从0开始

    private boolean isSubmit = false;//是否提交

    //数据库
    private String content;//题干
    private String options;//选项,请以"#option#"分割，A、B、C、D会自动生成
    private String answer;//答案
    private String analyze;//解析

    /**
     * The four media fields below have no column in QuestionEntityDao, so they survive only in
     * memory and in the parcel.
     */
    private String videoUrl;//网络视频地址
    private String localVideoUrl;//本地视频地址
    private String imgUrl;//网络图片地址
    private String localImgUrl;//本地图片地址


    /**
     * No-arg constructor used by QuestionEntityDao.readEntity, which then fills every column
     * through the setters.
     */
    public QuestionEntity() {
    }

    public void setOptions(String options) {
        this.options = options;
        // A null or empty string still stores the raw value but leaves the current optionList as
        // it was, so a previously parsed list is not cleared.
        if (!TextUtils.isEmpty(options))
            setOptionsMethod(options);
    }

    /**
     * 将字符串类型的选项转化为对象
     */
    public void setOptionsMethod(String optionsString) {
        List<OptionEntity> mOptionsList = new ArrayList<>();
        // The separator holds no regex metacharacters, so it splits literally; trailing empty
        // pieces are dropped, so "x#option#y#option#" gives two options, while "#option#x" gives
        // an empty A and x as B.
        String[] split = optionsString.split("#option#");
        // 64 is one below the code of 'A', and the pre-increment below makes the first option 65
        // ('A'), then 66 ('B'), so "x#option#y#option#z" gives A=x, B=y, C=z.
        int index = 64;
        for (int i = 0; i < split.length; i++) {
            OptionEntity option = new OptionEntity();
            option.setOptionChar(String.valueOf(backChar(++index)));
            option.setOptionContent(split[i]);
            mOptionsList.add(option);
        }
        // The new list replaces optionList rather than adding to it, so a second parse leaves only
        // its own options.
        setOptionList(mOptionsList);
    }

    /**
     * 将字符编码转为字符，65对应A
     */
    public char backChar(int digitId) {
        // Plain narrowing cast with no range check; codes 65 to 90 give A to Z.
        return (char) digitId;
    }

    public String getAnalyze() {
        return analyze;
    }

    public String getAnalyzeAudio() {
        return analyzeAudio;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getExtendContent() {
        return extendContent;
    }

    public int getExtendType() {
        return extendType;
    }

    public Long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public int getNoNumber() {
        return noNumber;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns the held list itself, so callers that edit it change this entity's options.
     */
    public List<OptionEntity> getOptionList() {
        return optionList;
    }

    public String getOptions() {
        return options;
    }

    public Long getPointId() {
        return pointId;
    }

    public Long getPointRoughId() {
        return pointRoughId;
    }

    public int getReal() {
        return real;
    }

    public String getShowTag() {
        return showTag;
    }

    public String getShowType() {
        return showType;
    }

    public int getType() {
        return type;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getYear() {
        return year;
    }

    public String getYearNumberType() {
        return yearNumberType;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setAnalyze(String analyze) {
        this.analyze = analyze;
    }

    public void setAnalyzeAudio(String analyzeAudio) {
        this.analyzeAudio = analyzeAudio;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setExtendContent(String extendContent) {
        this.extendContent = extendContent;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public void setNoNumber(int noNumber) {
        this.noNumber = noNumber;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOptionList(List<OptionEntity> optionList) {
        this.optionList = optionList;
    }

    public void setPointId(Long pointId) {
        this.pointId = pointId;
    }

    /**
     * Unlike the other setters, a null domain ID is stored as 0, so a NULL column read by
     * readEntity becomes 0; the Parcel constructor assigns the field directly and can still
     * restore null.
     */
    public void setPointRoughId(Long param) {
        if (param == null) {
            param = 0l;
        }
        pointRoughId = param;
    }

    public void setReal(int real) {
        this.real = real;
    }

    public void setShowTag(String showTag) {
        this.showTag = showTag;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearNumberType(String yearNumberType) {
        this.yearNumberType = yearNumberType;
    }

    /*************** 序列化 **********************/

    public QuestionEntity(Parcel in) {
        // Each nullable Long is preceded by the presence byte written in writeToParcel: 0 means
        // null and no long follows, otherwise the long is read next.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        type = in.readInt();
        showType = in.readString();
        noNumber = in.readInt();
        yearNumberType = in.readString();
        year = in.readString();
        real = in.readInt();
        analyzeAudio = in.readString();
        extendType = in.readInt();
        extendContent = in.readString();
        if (in.readByte() == 0) {
            pointId = null;
        } else {
            pointId = in.readLong();
        }
        if (in.readByte() == 0) {
            pointRoughId = null;
        } else {
            pointRoughId = in.readLong();
        }
        userAnswer = in.readString();
        isFavorite = in.readInt();
        note = in.readString();
        showTag = in.readString();
        // Options come from the typed list written by writeTypedList, rebuilt with OptionEntity's
        // creator.
        optionList = in.createTypedArrayList(OptionEntity.CREATOR);
        index = in.readInt();
        currentPosition = in.readInt();
        content = in.readString();
        // Assigned directly, so setOptions is not called and optionList is not reparsed from this
        // string.
        options = in.readString();
        answer = in.readString();
        analyze = in.readString();
        // isSubmit travels as one byte, with any nonzero value meaning true.
        isSubmit = in.readByte() != 0;
        videoUrl = in.readString();
        localVideoUrl = in.readString();
        imgUrl = in.readString();
        localImgUrl = in.readString();
    }

    /**
     * Lets the Android framework rebuild single instances and arrays of this type from a parcel.
     */
    public static final Creator<QuestionEntity> CREATOR = new Creator<QuestionEntity>() {
        @Override
        public QuestionEntity createFromParcel(Parcel in) {
            return new QuestionEntity(in);
        }

        @Override
        public QuestionEntity[] newArray(int size) {
            return new QuestionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them; adding or moving a
     * field here without the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(id);
        }
        parcel.writeInt(type);
        parcel.writeString(showType);
        parcel.writeInt(noNumber);
        parcel.writeString(yearNumberType);
        parcel.writeString(year);
        parcel.writeInt(real);
        parcel.writeString(analyzeAudio);
        parcel.writeInt(extendType);
        parcel.writeString(extendContent);
        if (pointId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(pointId);
        }
        if (pointRoughId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(pointRoughId);
        }
        parcel.writeString(userAnswer);
        parcel.writeInt(isFavorite);
        parcel.writeString(note);
        parcel.writeString(showTag);
        // writeTypedList writes the size and then each option, or a null marker when optionList is
        // null, which createTypedArrayList turns back into null.
        parcel.writeTypedList(optionList);
        parcel.writeInt(index);
        parcel.writeInt(currentPosition);
        parcel.writeString(content);
        parcel.writeString(options);
        parcel.writeString(answer);
        parcel.writeString(analyze);
        parcel.writeByte((byte) (isSubmit ? 1 : 0));
        parcel.writeString(videoUrl);
        parcel.writeString(localVideoUrl);
        parcel.writeString(imgUrl);
        parcel.writeString(localImgUrl);
    }
}
