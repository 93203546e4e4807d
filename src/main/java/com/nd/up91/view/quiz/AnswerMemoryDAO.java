package com.nd.up91.view.quiz;

import com.up91.android.domain.answer.Answer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the answers in memory for as long as the session lasts; the server keeps the submitted
 * ones.
 */
abstract class AnswerMemoryDAO implements AnswerDAO {
    /**
     * LinkedHashMap keeps first-insertion order, and replacing an answer keeps its place.
     */
    private final Map<Integer, Answer> mAnswers = new LinkedHashMap<Integer, Answer>();

    @Override
    public Answer get(int quizId) {
        return mAnswers.get(quizId);
    }

    @Override
    public void put(Answer answer) {
        mAnswers.put(answer.getQuizId(), answer);
    }

    @Override
    public List<Answer> getAll() {
        // Returns a copy, so callers can iterate while answers are added.
        return new ArrayList<Answer>(mAnswers.values());
    }

    @Override
    public void clear() {
        mAnswers.clear();
    }
}
