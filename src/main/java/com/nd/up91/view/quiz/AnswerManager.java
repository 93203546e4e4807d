package com.nd.up91.view.quiz;

import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.answer.AnswerJudger;
import com.up91.android.domain.answer.SubAnswer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.android.domain.quiz.SubQuiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The answers of the current quiz session, over the AnswerDAO of its entry (set by init before
 * QuizActivity starts). Also judges sub-answers for Answer.judge.
 */
public enum AnswerManager implements AnswerJudger {
    Instance;

    /**
     * Set by SubmitAnswerTask when the server accepted an answer, so the catalog counts need a
     * refresh. Reset by init only: "practise the wrong ones" clears the answers inside the same
     * session, and the answers submitted before still changed the counts.
     */
    public boolean hasEverSuccInSubmit;

    /**
     * A default store, so calls before the first init work on an empty chapter-practice store.
     */
    private AnswerDAO mAnswerDAO = new AnswerSpecDAO();

    public void init(AnswerDAO answerDAO) {
        mAnswerDAO = answerDAO;
        hasEverSuccInSubmit = false;
    }

    /**
     * @return the stored answer of the quiz, or a new empty one, which is stored
     */
    public Answer prepareAnswer(Quiz quiz) {
        Answer answer = mAnswerDAO.get(quiz.getId());
        if (answer == null) {
            answer = new Answer(quiz);
            // The answer is stored right away, so later changes to the returned object are kept,
            // and getAll includes it even while unanswered.
            mAnswerDAO.put(answer);
        }
        return answer;
    }

    public SubAnswer getSubAnswer(Quiz quiz, SubQuiz subQuiz) {
        // The index is the sub-quiz's position in the quiz; a sub-quiz not in it gives -1.
        return prepareAnswer(quiz).getSubAnswer(quiz.getSubQuizzes().indexOf(subQuiz));
    }

    /**
     * A sub-answer is right when its actual answer matches the expected one on every option (both
     * are sized to the options).
     */
    @Override
    public boolean judgeSub(SubAnswer subAnswer, SubQuiz subQuiz) {
        // Arrays.equals is true for two nulls and false when only one is null or the lengths
        // differ.
        return Arrays.equals(subAnswer.getActualAnswer(), subQuiz.getExpectedAnswer());
    }

    /**
     * @return the answer stored for the quiz, or null
     */
    public Answer getAnswer(int quizId) {
        return mAnswerDAO.get(quizId);
    }

    public boolean hasAnswered(int quizId) {
        Answer answer = mAnswerDAO.get(quizId);
        return answer != null && answer.hasAnswered();
    }

    /**
     * @return true when at least one quiz of the session has been answered
     */
    public boolean hasAnsweredLocal() {
        return getAnsweredCount() > 0;
    }

    public int getAnsweredCount() {
        int count = 0;
        // Counts only answered ones, since prepareAnswer also stores empty answers.
        for (Answer answer : mAnswerDAO.getAll()) {
            if (answer.hasAnswered()) {
                count++;
            }
        }
        return count;
    }

    public int getWrongCount() {
        return getWrongQuizIds().size();
    }

    /**
     * @return a new list of the ids of the quizzes answered wrong, in answering order
     */
    public List<Integer> getWrongQuizIds() {
        List<Integer> wrongQuizIds = new ArrayList<Integer>();
        for (Answer answer : mAnswerDAO.getAll()) {
            // Only the latest judgement counts, so a quiz answered wrong and then right is left
            // out.
            if (answer.hasAnswered() && !answer.getLastestJudge()) {
                wrongQuizIds.add(answer.getQuizId());
            }
        }
        return wrongQuizIds;
    }

    /**
     * @return the 0-based position of the quiz's answer in the store, or -1
     */
    public int getAnswerIndex(int quizId) {
        // The position follows first-stored order, not the order of the quiz ids.
        List<Answer> answers = mAnswerDAO.getAll();
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getQuizId() == quizId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Drops every answer of the session; the data source stays.
     */
    public void clear() {
        mAnswerDAO.clear();
    }
}
