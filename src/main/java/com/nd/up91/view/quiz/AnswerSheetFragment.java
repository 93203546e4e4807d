/*
 * Shows the answer sheet as a frameless dialog: a grid with one numbered cell per quiz id, which
 * marks answered quizzes and disables the current one. onActivityCreated calls locate, which reads
 * gravity, coordinate, "index" and "total" from the arguments. setLocation then fills the adapter,
 * sizes the grid, places the window, scrolls to the current cell and calls changeIcon(false).
 * Tapping a cell passes its position to Callback.locate and dismisses the dialog, and onDismiss
 * calls changeIcon(true). The icon callback must be set before the dialog is shown, since both
 * paths call it without a null check. mQuizIndex and mQuizMode are static so the static adapter
 * can read them; every instance shares them.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomAnswerSheetItem;
import com.up91.common.android.exception.NullDataException;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

public class AnswerSheetFragment extends DialogFragment implements AdapterView.OnItemClickListener {

	/**
	 * Argument keys; COORDINATE must hold an int array with at least x and y.
	 */
	public static final String COORDINATE = "COORDINATE";
	public static final String GRAVITY = "GRAVITY";

	/**
	 * change navi icon while answersheet is shown or dismissed.
	 */
	public static interface NaviIconCallback {
		void changeIcon(boolean isDismissed);
	}

	/**
	 * notify that the selected quiz index changed.
	 */
	public static interface Callback {
		void locate(int index);
	}

	/**
	 * Sizes in dp used to estimate the grid height: 32dp per row, 10dp between rows, 6 cells per
	 * row.
	 */
	private final int mItemHeight = 32;
	private final int mVerticalGap = 10;
	private final int mColumnMaxItems = 6;
	private Callback mItemCallback;
	private NaviIconCallback mIconCallback;
	private GridView mGridView;
	private AnswerSheetAdapter mSheetAdapter;
	/**
	 * Written by locate and read by the adapter and the scroll runnable; the last instance to
	 * write it wins.
	 */
	private static int mQuizIndex;
	private static QuizMode mQuizMode;
	private List<Integer> mQuizIds;
	/**
	 * root view of the dialog content
	 */
	private View mContent;

	public void setItemCallback(Callback callback) {
		this.mItemCallback = callback;
	}

	public void setIconCallback(NaviIconCallback naviIconCallback) {
		this.mIconCallback = naviIconCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContent = inflater.inflate(R.layout.answer_sheet, container);
		mGridView = (GridView) mContent.findViewById(R.id.gv_answer_sheet);
		mSheetAdapter = new AnswerSheetAdapter(getActivity(), null);
		// The mode is taken when the view is created; the adapter uses it to choose cell icons.
		mQuizMode = QuizModeHolder.getCurrQuizMode();
		mGridView.setAdapter(mSheetAdapter);
		mGridView.setOnItemClickListener(this);
		return mContent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().setCanceledOnTouchOutside(true);
		// Without arguments the grid stays empty and the window is left where it is.
		if (getArguments() != null) {
			locate();
		}
	}

	/**
	 * fills the sheet and positions the dialog, limiting the grid to half the window height.
	 * 
	 * @param gravity
	 *            gravity for dialog
	 * @param coordinate
	 *            coordinate for dialog
	 */
	@SuppressWarnings("deprecation")
	private void setLocation(int gravity, int[] coordinate) {
		mSheetAdapter.setData(mQuizIds);
		mSheetAdapter.notifyDataSetChanged();

		int windowWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int windowsHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		// Rounds the row count up: 20 ids give 20 / 6 = 3 plus 1 for the remainder 2, so 4 rows,
		// and 4 * 32 + 3 * 10 = 158dp.
		int line = mSheetAdapter.getData().size() / mColumnMaxItems + (mSheetAdapter.getData().size() % mColumnMaxItems == 0 ? 0 : 1);
		int height = line * mItemHeight + (line - 1) * mVerticalGap;
		// The host must be a QuizActivity; its divider height is added to the converted pixel
		// height.
		int heightPixels = dip2px(getActivity(), height) + ((QuizActivity) getActivity()).getDividerHeight();
		WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
		layoutParams.gravity = gravity;
		layoutParams.x = coordinate[0];
		// A grid taller than half the window is capped at half the window height and scrolls;
		// otherwise it wraps its content.
		if (heightPixels > windowsHeight / 2) {
			mGridView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, windowsHeight / 2));
		} else {
			mGridView.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		layoutParams.y = coordinate[1];
		// Posted so the selection is applied after the grid has laid out the new data.
		mGridView.post(new Runnable() {
			@Override
			public void run() {
				mGridView.setSelection(mQuizIndex);
			}
		});
		mIconCallback.changeIcon(false);
	}

	private void locate() {
		// Any failure here, such as a missing coordinate array, is rethrown as NullDataException.
		try {
			int gravity = getArguments().getInt(GRAVITY);
			int[] coordinate = getArguments().getIntArray(COORDINATE);
			mQuizIndex = getArguments().getInt("index");
			mQuizIds = getArguments().getIntegerArrayList("total");
			setLocation(gravity, coordinate);
			mGridView.setOnItemClickListener(this);
		} catch (Exception e) {
			throw new NullDataException(e);
		}
	}

	/**
	 * on user click item inform the callback to move to the quiz.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no item callback a tap does nothing and the dialog stays open.
		if (mItemCallback != null) {
			mItemCallback.locate(position);
			dismiss();
		}
	}

	/**
	 * Multiplies by the screen density and adds 0.5 to round to the nearest pixel: 10dp at density
	 * 2.0 gives 20.5, which truncates to 20.
	 */
	public static int dip2px(Context context, float dipValue) {
		// 获取当前手机的像素密度（1个dp对应几个px ）
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private static class AnswerSheetAdapter extends SimpleListAdapter<Integer> {

		public AnswerSheetAdapter(Context context, List<Integer> data) {
			super(context, data);
		}

		/**
		 * Each cell shows its 1-based position. Its icon depends on whether the quiz at that
		 * position has an answer and on the current mode.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = (CustomAnswerSheetItem) mInflater.inflate(R.layout.answer_sheet_item, null);
				viewHolder.button = (CustomAnswerSheetItem) convertView;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A recycled cell may have been disabled as the current one, so it is enabled again
			// first.
			viewHolder.button.setEnabled(true);
			viewHolder.button.setText(String.valueOf(position + 1));
			int quizId = getData().get(position);
			// In TEST mode an answered quiz gets only a "done" mark. PRACTICE and READING show
			// right or wrong from the latest judgement. Other modes set no icon in this branch.
			if (AnswerManager.Instance.hasAnswered(quizId)) {
				if (mQuizMode == QuizMode.TEST) {
					viewHolder.button.setImageResource(R.drawable.answer_sheet_done);
				} else if (mQuizMode == QuizMode.PRACTICE || mQuizMode == QuizMode.READING) {
					if (AnswerManager.Instance.getAnswer(quizId).getLastestJudge()) {
						viewHolder.button.setImageResource(R.drawable.answer_sheet_right);
					} else {
						viewHolder.button.setImageResource(R.drawable.answer_sheet_wrong);
					}
				}
			} else {
				// Resource 0 clears the icon for an unanswered quiz.
				viewHolder.button.setImageResource(0);
			}

			// The disabled cell marks the quiz being shown.
			if(position == mQuizIndex){
				viewHolder.button.setEnabled(false);
			}
			
			return viewHolder.button;
		}
		
		private class ViewHolder {
			CustomAnswerSheetItem button;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Tells the icon callback before the dismissal itself proceeds.
		mIconCallback.changeIcon(true);
		super.onDismiss(dialog);
	}

}
