package app.util;

/**
 * What a question screen is opened for: practice, recite, answer review (parse), error book,
 * favourites, notes, exam, exercise.
 */
public enum ActivityType {
    /**
     * Renaming or reordering the constants changes what name() and ordinal() give.
     */
    EXERCISE, RECITE, PARSE, ERROR, COLLECT, PRACTICE, NOTE, EXAM
}
