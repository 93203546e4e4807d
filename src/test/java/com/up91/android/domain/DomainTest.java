/*
 * Exercises login and registration, answer judging with catalog scope counts, paper paging with
 * statuses, and hand-in scoring with ranking, through the domain classes against ExamServer. setUp
 * restarts and resets the server, makes a guest and saves course 1 as current, so every test
 * starts from the seed data. answer loads a quiz, checks letters, judges with JUDGER and submits
 * it, and bizMessage turns an expected BizException into its message. Catalog.sCurrScope is static
 * and decides which scope the catalog calls count, so the tests set it back to NEW afterwards.
 */
package com.up91.android.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.up91.android.domain.Catalog.CatalogScope;
import com.up91.android.domain.ModuleType.BankType;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.answer.AnswerJudger;
import com.up91.android.domain.answer.SubAnswer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.android.domain.quiz.SubQuiz;
import com.up91.common.android.App;
import com.up91.common.android.exception.BizException;
import com.up91.common.android.exception.NullDataException;
import com.up91.stub.server.ExamServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The domain against the stand-in exam server, through the domain's own calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DomainTest {
	/**
	 * A sub-answer is right only when its actual answer equals the expected one element by
	 * element, so a missing or extra option makes it wrong.
	 */
	private static final AnswerJudger JUDGER = new AnswerJudger() {
		public boolean judgeSub(SubAnswer subAnswer, SubQuiz subQuiz) {
			return Arrays.equals(subAnswer.getActualAnswer(), subQuiz.getExpectedAnswer());
		}
	};

	@Before
	public void setUp() {
		ExamServer.start();
		ExamServer.reset();
		User.generateGuestUser();
		Course.saveCurrentCourse(1, "会计从业资格", "省会计资格评价中心");
	}

	@Test
	public void wrongPasswordAndDuplicateAccountGiveServerMessage() {
		assertTrue(User.isGuest());
		// A failed login and a duplicate registration each throw BizException with the server's
		// text and leave the user a guest.
		assertEquals("密码错误", bizMessage(() -> User.login("tester", "654321")));
		assertEquals("该账号已被注册", bizMessage(() -> User.register("tester", "abcdef", "又一个")));
		assertTrue(User.isGuest());

		User user = User.login("tester", "123456");
		assertFalse(User.isGuest());
		assertEquals("tester", User.getUser().getUserName());
		assertTrue(user.isCurCourseValid());
	}

	@Test
	public void answeringWrongThenRightMovesQuizBetweenScopes() {
		User.login("tester", "123456");
		ModuleType.setCurBankType(new BankType(1, "章节练习"));
		// counts returns NEW, WRONG and RIGHT at indexes 0, 1 and 2.
		int[] before = counts(1);

		// Quiz 103 (true/false, catalog 112 under root 1) answered wrong: "错误".
		Answer answer = answer(103, 0, "B");
		assertFalse(answer.getLastestJudge());
		int[] wrong = counts(1);
		// A wrong answer moves 103 from NEW to WRONG: new goes down by 1, wrong goes up by 1 and
		// right is unchanged.
		assertEquals(before[0] - 1, wrong[0]);
		assertEquals(before[1] + 1, wrong[1]);
		assertEquals(before[2], wrong[2]);
		Catalog.sCurrScope = CatalogScope.WRONG;
		assertEquals(Arrays.asList(103), Catalog.getQuizIdsByCatalogScope(112));
		Catalog.sCurrScope = CatalogScope.NEW;
		assertFalse(Catalog.getQuizIdsByCatalogScope(112).contains(103));

		answer = answer(103, 0, "A");
		assertTrue(answer.getLastestJudge());
		int[] right = counts(1);
		// Answered right after wrong, new stays one below before, wrong returns to before and
		// right goes up by 1.
		assertEquals(before[0] - 1, right[0]);
		assertEquals(before[1], right[1]);
		assertEquals(before[2] + 1, right[2]);
		Catalog.sCurrScope = CatalogScope.RIGHT;
		assertTrue(Catalog.getQuizIdsByCatalogScope(112).contains(103));
		Catalog.sCurrScope = CatalogScope.WRONG;
		// With no wrong quiz left in catalog 112, the lookup throws NullDataException instead of
		// returning an empty list.
		try {
			Catalog.getQuizIdsByCatalogScope(112);
			fail("no wrong quiz left in catalog 112");
		} catch (NullDataException expected) {
		}
		Catalog.sCurrScope = CatalogScope.NEW;
	}

	@Test
	public void pagingReturnsRequestedPagesWithStatusesLinedUp() {
		User.login("tester", "123456");
		// Paper 2 gets one answer but no commit, and paper 3 is committed. The assertions below
		// expect status 1 for paper 2, 2 for paper 3 and 0 for every other paper.
		answer(Paper.reset(2).getQuizIds().get(0), 2, "A");
		answer(101, 3, "A");
		assertTrue(Paper.commit(3, 600));

		// With 12 papers and pages of 10, page index 0 holds 10 items and page index 1 holds 2.
		PaperInfos first = PaperInfos.load(0, 0, 0, 0, 10);
		PaperInfos second = PaperInfos.load(0, 0, 0, 1, 10);
		assertEquals(12, first.getTotalCount());
		assertEquals(10, first.getItems().size());
		assertEquals(2, second.getItems().size());
		for (PaperInfos page : Arrays.asList(first, second)) {
			assertEquals(page.getItems().size(), page.getUserStatus().size());
			for (int i = 0; i < page.getItems().size(); i++) {
				Paper paper = page.getItems().get(i);
				PaperInfos.UserStatus status = page.getUserStatus().get(i);
				assertEquals(paper.getId(), status.getPaperId());
				assertEquals(paper.getId() == 2 ? 1 : paper.getId() == 3 ? 2 : 0, status.getStatus());
			}
		}
		// The second page starts at id 11, right after the first ten.
		assertEquals(11, second.getItems().get(0).getId());

		// A first argument of 2 narrows the list to 4 papers, and every title contains the same
		// text.
		PaperInfos fujian = PaperInfos.load(2, 0, 0, 0, 10);
		assertEquals(4, fujian.getTotalCount());
		for (Paper paper : fujian.getItems()) {
			assertTrue(paper.getTitle().contains("福建"));
		}
	}

	@Test
	public void handInScoresFromStoredAnswersAndRankingOrdersByScoreThenTime() {
		User.login("tester", "123456");
		List<Integer> quizIds = Paper.reset(1).getQuizIds();
		assertEquals(Arrays.asList(101, 102, 103, 104, 105), quizIds);
		String[] letters = {"A", "ABDC", "B", "A", "A"};  // 103 wrong: 4 of 5 right
		for (int i = 0; i < quizIds.size(); i++) {
			answer(quizIds.get(i), 1, letters[i]);
		}
		// All five answers are stored for paper 1 before the commit, and the score comes from
		// them: 4 of 5 right gives 80.
		assertEquals(5, Answer.loadPaperAnswers(1).size());
		assertTrue(Paper.commit(1, 1000));

		PaperStatistics statistics = PaperStatistics.load(1);
		assertEquals(80f, statistics.getUserScore(), 0.01);
		assertEquals(1000, statistics.getUserCostSeconds());
		assertEquals(80f, statistics.getAvgScore(), 0.01);   // "other" also scored 80 (seed)
		// With this user at 1000 seconds and the seeded user at 1500, the mean is (1000 + 1500) /
		// 2 = 1250.
		assertEquals(1250, statistics.getAvgCostSeconds());

		User.register("third", "123456", "第三名");
		User.login("third", "123456");
		for (int quizId : quizIds) {
			// The third user answers 103 with A, which the scope test shows is right, so all five
			// are right and the score is 100.
			answer(quizId, 1, quizId == 103 ? "A" : letters[quizIds.indexOf(quizId)]);
		}
		Paper.commit(1, 2000);

		// Score comes first, so 100 ranks ahead of both 80s. The tied 80s are then ordered by
		// shorter cost, 1000 before 1500.
		List<RankingItemInfo> ranking = RankingItemInfo.load(1);
		assertEquals(3, ranking.size());
		assertEquals("第三名", ranking.get(0).getNickName());
		assertEquals(100f, ranking.get(0).getScore(), 0.01);
		assertEquals("测试员", ranking.get(1).getNickName());
		assertEquals(1000, ranking.get(1).getCostSeconds());
		assertEquals("路人甲", ranking.get(2).getNickName());
		assertEquals(1500, ranking.get(2).getCostSeconds());
	}

	/** NEW, WRONG and RIGHT counts of a root catalog of the current bank type. */
	private static int[] counts(int rootId) {
		for (Catalog catalog : Catalog.loadChildren(0)) {
			if (catalog.getId() == rootId) {
				int[] counts = new int[3];
				// Each scope's total is read with sCurrScope set to that scope and stored at its
				// ordinal, so the array order follows the declaration order of CatalogScope.
				for (CatalogScope scope : CatalogScope.values()) {
					Catalog.sCurrScope = scope;
					counts[scope.ordinal()] = catalog.getTotleCountByScope();
				}
				// Setting NEW back here keeps the callers' scope lookups from reading the last
				// scope of the loop.
				Catalog.sCurrScope = CatalogScope.NEW;
				return counts;
			}
		}
		throw new AssertionError("no root catalog " + rootId);
	}

	/** Checks the letters (one sub-quiz), judges and submits. */
	private static Answer answer(int quizId, int paperId, String letters) {
		Quiz quiz = Quiz.loadQuiz(quizId);
		Answer answer = new Answer(quiz);
		for (char letter : letters.toCharArray()) {
			// letter - 'A' maps A to 0 and C to 2, and only sub-quiz 0 is checked.
			answer.getSubAnswer(0).check(letter - 'A', true);
		}
		answer.genActualAnswer();
		answer.judge(JUDGER, quiz);
		answer.appendCostTime(3000);
		assertTrue(answer.submit(paperId));
		return answer;
	}

	private static String bizMessage(Runnable call) {
		try {
			call.run();
		} catch (BizException e) {
			return e.getMessage();
		}
		// This is reached only when the call returned without a BizException.
		throw new AssertionError("no BizException");
	}
}
