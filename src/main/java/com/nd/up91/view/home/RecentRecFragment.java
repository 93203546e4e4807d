/*
 * Shows a continue button labelled with the root catalog name from the most recent answer record,
 * and reopens that practice. A tap from a guest goes through the login prompt; anyone else needs a
 * valid course. resume applies the record's bank type and catalog scope with changeENV, and then
 * navi2Quiz starts the quiz or paper flow for a result. onActivityResult then opens the list
 * screen that matches the record's entry type.
 */
package com.nd.up91.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.FavorActivity;
import com.nd.up91.view.catalog.NonRootCatalogActivity;
import com.nd.up91.view.paper.AnswerPrepareTask;
import com.nd.up91.view.paper.PaperInfosActivity;
import com.nd.up91.view.paper.PaperStatisticsLoadTask;
import com.nd.up91.view.quiz.AnswerDAO;
import com.nd.up91.view.quiz.AnswerFavorDAO;
import com.nd.up91.view.quiz.AnswerManager;
import com.nd.up91.view.quiz.AnswerSpecDAO;
import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.PaperPrime;
import com.nd.up91.view.quiz.QuizActivity;
import com.nd.up91.view.quiz.QuizEntry;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.RecentRec;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.helper.ToastHelper;

public class RecentRecFragment extends Fragment implements View.OnClickListener, CourseSelectFragment.OnExpandChangedListener {

	/**
	 * 课程名称最大显示的汉字个数
	 * */
	private static final int CATALOG_NAME_MAX_EMS = 7;
	
	private TextView mTVRecentRec;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.recent_rec, container, false);
		mTVRecentRec = (TextView) v.findViewById(R.id.tv_dashboard_recentrec);
		mTVRecentRec.setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateCatalogName();
	}

	private void updateCatalogName() {
		String prefix = getString(R.string.homePage_continue);
		String catalogName = RecentRec.getRootCatalogName();
		SpannableString catalogNameSpan = null;
		if (catalogName != null) {
			// Longer names are cut to 7 characters plus an ellipsis; a 10-character name becomes 7
			// characters then "...", 10 characters in all.
			if(catalogName.length() > CATALOG_NAME_MAX_EMS) {
			   catalogName = catalogName.substring(0, CATALOG_NAME_MAX_EMS) + "...";
			}

			/**
			 * 控制字体大小
			 * */
			catalogNameSpan = new SpannableString("\n" + catalogName);
			// The span runs from 0 to the name length + 1 so it also covers the leading newline;
			// for the 10-character example that is 0 to 11, the whole string, drawn at 70% of the
			// prefix size.
			catalogNameSpan.setSpan(new RelativeSizeSpan(0.7f), 0, catalogName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// With no record name, only the prefix is shown.
			catalogNameSpan = new SpannableString("");
		}
		Spannable s = new SpannableStringBuilder(prefix).append(catalogNameSpan);
		mTVRecentRec.setText(s);
	}

	@Override
	public void onClick(View v) {
		if(User.isGuest()){
			// After a successful login the listener resumes directly. This fragment's own class
			// name is passed as the target.
			PromptLoginDlgFragment.RefreshFragmentListener myListener = new PromptLoginDlgFragment.RefreshFragmentListener(){
				@Override
				public void refreshFragment() {
					resume();
				}
			};
			PromptLoginDlgFragment.newInstance(getClass().getName(), myListener).show(getFragmentManager(), null);
		}else {
			User user = User.getUser();
			if (user.isCurCourseValid()) {
				resume();
			}else {
				ToastHelper.toast(getActivity(), getString(R.string.home_warining));
			}
		}
	}

	private void resume() {
		MobclickAgent.onEvent(getActivity(), "USER_MAIN_CONTINUE");
		// changeENV must run before navi2Quiz, so the quiz opens under the recorded bank type and
		// catalog scope.
		if (RecentRec.hasRec()) {
			changeENV();
			navi2Quiz();
		} else {
			ToastHelper.toast(getActivity(), "本课程暂无作答记录");
		}
	}
	
	public void navi2Quiz() {
		QuizEntry entry = QuizEntry.valueOf(RecentRec.getQuizEntry());
		AnswerDAO dao = null;
		switch(entry) {
		case Paper:
			int paperId = RecentRec.getPaperId();
			PaperMemo paperMemo = new PaperMemo(paperId);
			PaperPrime paperPrime = new PaperPrime(paperId);
			PaperInfos.UserStatus userStatus = paperMemo.getUserStatus();
			// 状态不为 2 时继续作答，否则加载试卷统计
			if (2 != userStatus.getStatus()) {
				// A paper whose status is not 2 is resumed through AnswerPrepareTask, whose intent
				// is flagged as coming from the recent record. Status 2 loads the paper statistics
				// instead.
				AnswerPrepareTask task = new AnswerPrepareTask(userStatus, paperMemo.getLastMode(), paperPrime.getQuizIds(), (ILoading)getActivity(), true);
				task.setCallback(new AnswerPrepareTask.Callback() {	
					@Override
					public void onNavi2Quiz(Intent intent) {
						intent.putExtra("is_fomr_recent_rec", true);
						startActivityForResult(intent, 0); 
					}
				});
				task.execute();
			} else {
				new PaperStatisticsLoadTask((ILoading)getActivity(), true).execute(paperId);
			}
			// Returns so the paper flow skips the shared QuizActivity launch below.
			return;
		case Spec: dao = new AnswerSpecDAO(); break;
		case Favor: dao = new AnswerFavorDAO(); break;
		}
		Intent intent = new Intent(getActivity(), QuizActivity.class);
		intent.putExtra("quiz_entry", entry);
		intent.putExtra("catalog_id", RecentRec.getCatalogId());
		intent.putExtra("is_fomr_recent_rec", true);
		// The answer manager is set to the entry's DAO before the quiz starts.
		AnswerManager.Instance.init(dao);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request and result code, so leaving the quiz always lands on the list for
		// the record's entry. That is paper info, the parent catalog with its level for spec, or
		// favourites.
		QuizEntry entry = QuizEntry.valueOf(RecentRec.getQuizEntry());
		Intent intent = new Intent();
		Class<? extends Activity> cls = null;
		switch(entry) {
		case Paper:
			cls = PaperInfosActivity.class;
			break;
		case Spec:
			cls = NonRootCatalogActivity.class;
			intent.putExtra("catalog", RecentRec.getParentCatalog());
			intent.putExtra("catalog_level", RecentRec.getCatalogLevel());
			break;
		case Favor:
			cls = FavorActivity.class;
			break;
		}
		intent.setClass(getActivity(), cls);
		startActivity(intent);
	}

	public void changeENV() {
		ModuleType.setCurBankType(RecentRec.getBankType());
		Catalog.CatalogScope catalogScope = RecentRec.getCatalogScope();
		// A null scope leaves Catalog.sCurrScope as it was, while the bank type is always
		// replaced.
		if (catalogScope != null) {
			Catalog.sCurrScope = catalogScope;
		}

	}

	@Override
	public void onExpand() {
	}

	/**
	 * The label is re-read when the course selector shrinks, as well as on resume.
	 */
	@Override
	public void onShrink() {
		updateCatalogName();
	}
	
}
