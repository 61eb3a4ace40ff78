/*
 * Wraps two insertion-ordered maps keyed by Long, one holding ExamEntity values and one holding
 * QuestionEntity lists, so that both can pass through a Parcel together. writeToParcel writes the
 * two maps in a fixed order, and the Parcel constructor reads them back into the same fields in
 * that order.
 */
package com.lorvono.ydapp.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvono.ydapp.entitys.ExamEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现序列化Map
 */
public class QuestionMap implements Parcelable{
    private Map<Long, ExamEntity> map = new LinkedHashMap<>();
    private Map<Long, List<QuestionEntity>> questionListMap = new  LinkedHashMap<>();

    public QuestionMap() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(map);
        dest.writeMap(questionListMap);
    }

    public QuestionMap(Parcel source) {
        //读出数据列表
        source.readMap(getMap(), ExamEntity.class.getClassLoader());
        source.readMap(getQuestionListMap(), QuestionEntity.class.getClassLoader());
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public Map<Long, ExamEntity> getMap() {
        return map;
    }

    public Map<Long, List<QuestionEntity>> getQuestionListMap() {
        return questionListMap;
    }

    public void setMap(Map<Long, ExamEntity> map) {
        this.map = map;
    }

    public void setQuestionListMap(Map<Long, List<QuestionEntity>> questionListMap) {
        this.questionListMap = questionListMap;
    }

    public static final Creator<QuestionMap> CREATOR = new Creator<QuestionMap>() {
        @Override
        public QuestionMap createFromParcel(Parcel source) {
            return new QuestionMap(source);
        }

        @Override
        public QuestionMap[] newArray(int size) {
            return new QuestionMap[size];
        }
    };


}
