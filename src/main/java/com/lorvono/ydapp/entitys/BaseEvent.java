/*
 * Groups small static nested payload classes, each a plain carrier of flags, an id string or
 * question data. Several have no fields at all, so a receiver can tell them apart only by their
 * type. Every field starts at its Java default (false, null or 0) until set, and no class checks
 * or copies what it is given.
 */
package com.lorvono.ydapp.entitys;

import com.lorvono.ydapp.entitys.ExamEntity;

import java.util.List;
import java.util.Map;

public class BaseEvent {

    /**
     * Immutable: the flag is fixed by the constructor and has no setter.
     */
    public static class NewsEntity {
        /** true: the message counts changed and are to be asked again; false: only the red spot shows. */
        private final boolean news;

        public NewsEntity(boolean news) {
            this.news = news;
        }

        public boolean isNews() {
            return news;
        }
    }

    /**
     * Empty class: an instance carries no data, only its type.
     */
    public static class PushLiveEntity {
    }

    public static class changeMyCourseEntity {

    }

    public static class PayLiveSuccess {
    }

    public static class PayStudyEntity {
    }

    public static class PayCourseEntity {
    }

    /**
     * Both flags are public and also reachable through the accessors below; either path reads and
     * writes the same field, and both start false.
     */
    public static class StudyCardEntity {
        public boolean isStudyRefresh;
        public boolean isCardRefresh;

		public boolean isStudyRefresh() {
			return isStudyRefresh;
		}

		public boolean isCardRefresh() {
			return isCardRefresh;
		}

		public void setStudyRefresh(boolean studyRefresh) {
			isStudyRefresh = studyRefresh;
		}

		public void setCardRefresh(boolean cardRefresh) {
			isCardRefresh = cardRefresh;
		}
	}

	public static class ShopComment {

		public String requestId;

		public String getRequestId() {
			return requestId;
		}

		public void setRequestId(String requestId) {
			this.requestId = requestId;
		}
	}

	public static class PaySuccess {
		private String subjectId;

		public String getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}
	}

	/**
	 * The setters store the list and map references as passed, so later changes the caller makes
	 * to them show through the getters.
	 */
	public static class QuestionSuccess {
		private int examType;
		private List<QuestionEntity> questionList;
		private Map<Long, ExamEntity> maps;

		public int getExamType() {
			return examType;
		}

		public List<QuestionEntity> getQuestionList() {
			return questionList;
		}

		public Map<Long, ExamEntity> getMaps() {
			return maps;
		}

		public void setExamType(int examType) {
			this.examType = examType;
		}

		public void setQuestionList(List<QuestionEntity> questionList) {
			this.questionList = questionList;
		}

		public void setMaps(Map<Long, ExamEntity> maps) {
			this.maps = maps;
		}
	}
}
