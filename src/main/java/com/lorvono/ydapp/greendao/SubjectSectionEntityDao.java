/*
 * Maps SubjectSectionEntity objects to and from rows of the table named by TABLENAME for greenDAO,
 * with a nullable Long id as the primary key. The two bindValues methods write an entity's seven
 * fields into statement parameters 1 to 7. The readEntity methods read the same fields back from
 * cursor columns offset to offset+6, in the order of the Properties ordinals. After an insert,
 * greenDAO hands the new row id to updateKeyAfterInsert, which stores it in the entity so that
 * later getKey and hasKey calls see it.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.SubjectSectionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import database.session.DaoSession;

/**
 * @Description:真题章节表
 */

public class SubjectSectionEntityDao extends AbstractDao<SubjectSectionEntity, Long> {

	/**
	 * Table name that greenDAO uses when it builds SQL for this entity.
	 */
	public static final String TABLENAME = "question";

	/**
	 * Properties of entity SubjectSectionEntity.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Each ordinal is the column's position relative to the read offset, and the statement
		 * bind index is the ordinal plus one. For example, name has ordinal 1, so it is read at
		 * offset+1 and bound at index 2. The last argument is the column name used in generated
		 * SQL and query conditions.
		 */
		public final static Property idProperty = new Property(0, Long.class, "id", true, "new_point.id");
		public final static Property nameProperty = new Property(1, String.class, "name", false, "new_point.name");
		public final static Property subjectIdProperty = new Property(2, Long.class, "subjectId", false, "new_subject_exam.id");
		public final static Property subjectNameProperty = new Property(3, String.class, "subjectName", false, "new_subject_exam.name");
		public final static Property questionIdsProperty = new Property(4, String.class, "questionIds", false, "QUESTION_IDS");
		public final static Property numProperty = new Property(5, int.class, "num", false, "NUM");
		public final static Property userNumProperty = new Property(6, int.class, "userNum", false, "USER_NUM");
	};


	public SubjectSectionEntityDao(DaoConfig config) {
		super(config);
	}

	public SubjectSectionEntityDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Fills an insert or update statement from the entity for greenDAO's own DatabaseStatement
	 * wrapper.
	 */
	@Override
	public final void bindValues(DatabaseStatement stmt, SubjectSectionEntity entity) {
		// Reset every parameter to NULL first, so a null entity field stays NULL instead of
		// keeping the previous entity's value when the statement is reused.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		Long subjectId = entity.getSubjectId();
		if (subjectId != null) {
			stmt.bindLong(3, subjectId);
		}

		String subjectName = entity.getSubjectName();
		if (subjectName != null) {
			stmt.bindString(4, subjectName);
		}

		String questionIds = entity.getQuestionIds();
		if (questionIds != null) {
			stmt.bindString(5, questionIds);
		}
		// num and userNum are primitive ints, so they are always bound and are never left NULL.
		stmt.bindLong(6, entity.getNum());
		stmt.bindLong(7, entity.getUserNum());
	}

	/**
	 * Same binding as the DatabaseStatement overload above, for a raw Android SQLiteStatement.
	 * Keep the two methods in step when columns change.
	 */
	@Override
	public final void bindValues(SQLiteStatement stmt, SubjectSectionEntity entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		Long subjectId = entity.getSubjectId();
		if (subjectId != null) {
			stmt.bindLong(3, subjectId);
		}

		String subjectName = entity.getSubjectName();
		if (subjectName != null) {
			stmt.bindString(4, subjectName);
		}

		String questionIds = entity.getQuestionIds();
		if (questionIds != null) {
			stmt.bindString(5, questionIds);
		}
		stmt.bindLong(6, entity.getNum());
		stmt.bindLong(7, entity.getUserNum());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key sits in the first column of the entity's block, so a NULL there yields a null
		// key rather than 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public SubjectSectionEntity readEntity(Cursor cursor, int offset) {
		SubjectSectionEntity entity = new SubjectSectionEntity();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, SubjectSectionEntity entity, int offset) {
		// Each column is read at offset plus its Properties ordinal, so the entity can also be
		// read from a row where its columns start later. Nullable types map SQL NULL to null.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSubjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setSubjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setQuestionIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setNum(cursor.getInt(offset + 5));
		entity.setUserNum(cursor.getInt(offset + 6));
	}

	@Override
	public Long getKey(SubjectSectionEntity entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(SubjectSectionEntity entity) {
		// Unlike getKey, this dereferences the entity without a null check, so the caller must
		// pass a non-null entity.
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public final Long updateKeyAfterInsert(SubjectSectionEntity entity, long rowId) {
		// Copies the SQLite row id into the entity. For example, an insert that returns row 42
		// leaves getId() equal to 42.
		entity.setId(rowId);
		return rowId;
	}

}
