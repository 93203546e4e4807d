package com.nd.up91.view.quiz;

import com.up91.android.domain.answer.Answer;

import java.util.List;

/**
 * The store of the answers of one quiz session, read and written through AnswerManager. Each quiz
 * entry has its own data source.
 */
public interface AnswerDAO {
    /**
     * @return the answer stored for the quiz, or null
     */
    Answer get(int quizId);

    /**
     * Stores the answer under its quiz id, replacing an earlier one.
     */
    void put(Answer answer);

    /**
     * @return the stored answers in the order they were first stored
     */
    List<Answer> getAll();

    /**
     * Drops every stored answer; afterwards get returns null and getAll returns an empty list.
     */
    void clear();
}
