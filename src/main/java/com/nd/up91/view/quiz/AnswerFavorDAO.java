package com.nd.up91.view.quiz;

/**
 * 收藏题目的答案数据源
 */
public class AnswerFavorDAO extends AnswerMemoryDAO {
}
