package com.nd.up91.view.quiz;

/**
 * 章节练习的答案数据源
 */
public class AnswerSpecDAO extends AnswerMemoryDAO {
}
