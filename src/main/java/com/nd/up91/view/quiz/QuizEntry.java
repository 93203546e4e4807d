package com.nd.up91.view.quiz;

/**
 * Where a quiz session comes from. Passed as the "quiz_entry" extra, and by name to RecentRec.
 */
public enum QuizEntry {
    /** 章节练习 */
    Spec,
    /** 收藏 */
    Favor,
    /** 试卷 */
    Paper
}
