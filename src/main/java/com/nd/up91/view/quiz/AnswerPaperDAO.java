package com.nd.up91.view.quiz;

import com.up91.android.domain.answer.Answer;

import java.util.List;

/**
 * 试卷的答案数据源: starts with the answers the user already gave to the paper (to resume or read
 * it).
 */
public class AnswerPaperDAO extends AnswerMemoryDAO {
    /**
     * @param storedAnswers the answers loaded from the server, or null for a paper not started
     */
    public AnswerPaperDAO(List<Answer> storedAnswers) {
        if (storedAnswers != null) {
            for (Answer answer : storedAnswers) {
                // If a quiz id repeats, the last answer wins and keeps the place of the first.
                put(answer);
            }
        }
    }
}
