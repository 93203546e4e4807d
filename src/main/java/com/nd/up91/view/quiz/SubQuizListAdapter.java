/*
 * Binds each sub-question of a Quiz to a list row showing its type, its body and its options as
 * radio or check buttons, plus the expected and actual answers with a right/wrong indicator.
 * QuizPresentationPolicy decides which answers are shown and whether options can be changed.
 * AnswerManager supplies the SubAnswer that holds the user's draft choices. Option buttons carry
 * their option index as view id and the SubQuiz as tag, so onCheckedChanged can write a choice
 * back, redraw the group and notify the submit-directly listener. setQuiz must be called before
 * rows are drawn, since binding reads mQuiz.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomEnhanceWebView;
import com.up91.android.domain.answer.SubAnswer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.android.domain.quiz.SubQuiz;
import com.up91.android.domain.quiz.SubQuizBrief;
import com.up91.common.android.helper.HtmlTextHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.Arrays;
import java.util.List;

public class SubQuizListAdapter extends SimpleListAdapter<SubQuiz> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Labels for the brief options; the constructor picks the test list or the practice list.
     */
    private static final List<String> BRIEF_PRACTISE_OPTIONS = Arrays.asList("这题我会,对下答案", "这题不会,看下答案");
    private static final List<String> BRIEF_TEST_OPTIONS = Arrays.asList("这题我会", "这题不会");
    /**
     * Levels set on the result indicator's drawable for a wrong or a right sub-answer.
     */
    private static final int ANSWER_INDICATOR_WRONG = 1;
    private static final int ANSWER_INDICATOR_RIGHT = 2;
    private static final String TAG = "SubQuizListAdapter";

    private QuizPresentationPolicy mQuizPresentationPolicy;

    private static final String EXPECTIVE_ANSWER_PATTERN = "正确答案: %s";
    private static final String ACTUAL_ANSWER_PATTERN = "   您的答案: %s";
    private static final String TYPE_PATTERN = "[%s]";

    private Quiz mQuiz;

    private Context mContext;

    public SubQuizListAdapter(Context context, List<SubQuiz> data, QuizPresentationPolicy policy) {
        super(context, data);

        mQuizPresentationPolicy = policy;
        mContext = context;
        // SubQuizBrief.OPTIONS is static, so the last adapter built decides these labels for every
        // reader of that field.
        SubQuizBrief.OPTIONS = policy.isTestMode() ? BRIEF_TEST_OPTIONS : BRIEF_PRACTISE_OPTIONS;
    }

    public interface OnSubmitDirectlyListener {
        void onSubmitDirectly(Quiz quiz);
    }

    private OnSubmitDirectlyListener mOnSubmitDirectlyListener;

    public void setOnSubmitDirectlyListener(OnSubmitDirectlyListener listener) {
        mOnSubmitDirectlyListener = listener;
    }

    /**
     * Keeps the quiz for the answer lookups made while binding, and replaces the rows with its
     * sub-quizzes.
     */
    public void setQuiz(Quiz quiz) {
        this.mQuiz = quiz;
        this.setData(quiz.getSubQuizzes());
    }

    private static class ViewHolder {
        private CustomEnhanceWebView wvBody;
        private TextView tvAnswerResult;
        private TextView tvType;
        private RadioGroup areaOptions;
        private ImageView ivResultIndicator;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are reused through a ViewHolder kept as the tag, so each child lookup runs
        // once per inflated row; each bind still rewrites every part, because a reused row holds
        // the previous sub-quiz.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.quiz_body_page_subquiz_list_item, parent, false);
            holder = new ViewHolder();
            holder.wvBody = (CustomEnhanceWebView) convertView.findViewById(R.id.wv_subquiz_body);
            holder.tvAnswerResult = (TextView) convertView.findViewById(R.id.tv_subquiz_answer_result);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_subquiz_type);
            holder.areaOptions = (RadioGroup) convertView.findViewById(R.id.area_subquiz_options);
            holder.ivResultIndicator = (ImageView) convertView.findViewById(R.id.iv_subquiz_result_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubQuiz subQuiz = getData().get(position);

        handleType(holder.tvType, subQuiz);

        //显示题干
        handleBody(holder.wvBody, subQuiz);

        //显示选项
        handleOptions(holder.areaOptions, subQuiz);

        handleAnswerResult(holder.tvAnswerResult, holder.ivResultIndicator, subQuiz);

        return convertView;
    }


    private void handleType(TextView tvType, SubQuiz subQuiz) {
        String typeText = String.format(TYPE_PATTERN, subQuiz.getTypeName());

        tvType.setText(typeText);
    }

    private void handleAnswerResult(TextView tvAnswerResult, ImageView ivResultIndicator, SubQuiz subQuiz) {
        SubAnswer subAnswer = AnswerManager.Instance.getSubAnswer(mQuiz, subQuiz);

        // Once shown, the expected answer is always listed. The user's answer is appended only for
        // objective sub-quizzes when the policy also shows actual answers. Non-objective text goes
        // through the HTML helper, which needs the context to be a FragmentActivity.
        if (mQuizPresentationPolicy.isExceptedAnswerVisible(mQuiz)) {
            StringBuilder answerResult = new StringBuilder();

            answerResult.append(String.format(EXPECTIVE_ANSWER_PATTERN, subQuiz.getExpectedAnswerDisp()));
            if (subQuiz.isObjective() && mQuizPresentationPolicy.isActualAnswerVisible(mQuiz)) {
                answerResult.append(String.format(ACTUAL_ANSWER_PATTERN, subAnswer.getActualAnswerDisp()));
            }
            if (subQuiz.isObjective()) {
                tvAnswerResult.setText(answerResult);
            } else {
                HtmlTextHelper.setHtmlTextAndImageLightBox(tvAnswerResult, answerResult.toString(), (FragmentActivity) getContext());
            }

            tvAnswerResult.setVisibility(View.VISIBLE);
        } else {
            tvAnswerResult.setVisibility(View.GONE);
        }

        // The indicator appears whenever actual answers are visible, with level 2 for a sub-answer
        // judged right and 1 otherwise.
        if (mQuizPresentationPolicy.isActualAnswerVisible(mQuiz)) {
            ivResultIndicator.getDrawable().setLevel(
                    AnswerManager.Instance.judgeSub(subAnswer, subQuiz)
                    ? ANSWER_INDICATOR_RIGHT
                    : ANSWER_INDICATOR_WRONG);
            ivResultIndicator.setVisibility(View.VISIBLE);
        } else {
            ivResultIndicator.setVisibility(View.GONE);
        }
    }

    private void handleBody(CustomEnhanceWebView wvContent, SubQuiz subQuiz) {
        wvContent.setText(subQuiz.getBody());
    }

    private void handleOptions(RadioGroup areaOptions, SubQuiz subQuiz) {
        // Each bind rebuilds the options from nothing, so the buttons are new and have no change
        // listener yet; restoring the draft state below therefore does not call onCheckedChanged.
        areaOptions.removeAllViews();
        areaOptions.clearCheck();

        boolean[] expectedAnswers = subQuiz.getExpectedAnswer();

        SubAnswer subAnswer = AnswerManager.Instance.getSubAnswer(mQuiz, subQuiz);
        boolean[] draftAnswers = subAnswer.getDraftAnswer();

        for (String option : subQuiz.getOptions()) {
            boolean isSingle = subQuiz.isSingleChoice();
            // An option whose text contains an img tag is shown in a WebView beside its button;
            // otherwise the button itself shows the HTML text.
            boolean isHasImage = option.indexOf("<img") != -1;
            int itemLayout = selectItemLayout(isSingle, isHasImage);

            // Inflating with the group as root attaches the item. The last child is then the new
            // one, and its index equals the option's index because dividers are added only after
            // this loop.
            mInflater.inflate(itemLayout, areaOptions);

            int currIndex = areaOptions.getChildCount() - 1;
            CompoundButton item;
            if (isHasImage) {
                item = (CompoundButton) areaOptions.getChildAt(currIndex).findViewById(R.id.cb_quiz_options);
                WebView wv = (WebView) areaOptions.getChildAt(currIndex).findViewById(R.id.wv_quiz_options);
                //包含ABCD前缀的选项
                if (hasPrefix(subQuiz)) {
                    option = getPrefix(currIndex) + option;
                }
                WebViewHelper.setContentAsClickable(wv, option , mContext);
            } else {
                //包含ABCD前缀的选项
                item = (CompoundButton) areaOptions.getChildAt(currIndex);
                if (hasPrefix(subQuiz)) {
                    option = getPrefix(currIndex) + option;
                }
                HtmlTextHelper.setHtmlText(item, option);
            }

            // The option index doubles as the view id: the radio group checks by it and
            // onCheckedChanged passes it to SubAnswer.check.
            item.setId(currIndex);

            // Both answer arrays are indexed by option position and need at least as many entries
            // as there are options.
            boolean draftAnswer = draftAnswers[currIndex];
            boolean expectedAnswer = expectedAnswers[currIndex];

            if (mQuizPresentationPolicy.isExceptedAnswerVisible(mQuiz)) {
                int optionIndicator;
                // Objective sub-quizzes mark each option by how its expected and drafted flags
                // combine; others show only whether the user drafted it, using the single-choice
                // images.
                if (subQuiz.isObjective()) {
                    optionIndicator = handleOptionIndicator(isSingle, draftAnswer, expectedAnswer);
                } else {
                    if (draftAnswer) {
                        optionIndicator = R.drawable.btn_quiz_option_single_checked;
                    } else {
                        optionIndicator = R.drawable.btn_quiz_option_single_normal;
                    }
                }
                item.setCompoundDrawablesWithIntrinsicBounds(optionIndicator, 0, 0, 0);
            } else {
                int optionIndicator = isSingle ?
                        R.drawable.btn_quiz_option_single_selector :
                        R.drawable.btn_quiz_option_multi_selector;
                item.setCompoundDrawablesWithIntrinsicBounds(optionIndicator, 0, 0, 0);

                // A single-choice draft is checked through the group so the RadioGroup records it
                // as its checked id; other cases set the button directly.
                if (isSingle && draftAnswer) {
                    areaOptions.check(item.getId());
                } else {
                    item.setChecked(draftAnswer);
                }
            }
            item.setId(currIndex);
            item.setTag(subQuiz);
            item.setOnCheckedChangeListener(this);
            // Options are clickable only when the policy allows editing.
            item.setClickable(mQuizPresentationPolicy.isOptionEditable(mQuiz));
        }

        // Inserts a divider before each option and one after the last. With 3 options, i takes 0,
        // 2, 4 and 6, and the children end as divider, option, divider, option, divider, option,
        // divider. Option ids were set earlier, so they stay 0 to 2 although child positions
        // shift.
        for (int i = 0; i <= subQuiz.getOptions().size() * 2; i += 2) {
            View divider = mInflater.inflate(R.layout.quiz_body_page_subquiz_options_divider, areaOptions, false);
            areaOptions.addView(divider, i);
        }
    }

    private int selectItemLayout(boolean isSingle, boolean isHasImg) {
        return isSingle
                ? isHasImg
                      ? OptionItemLayout.SingleWithWebView.getId()
                      : OptionItemLayout.Single.getId()
                : isHasImg
                      ? OptionItemLayout.MultiWithWebView.getId()
                      :OptionItemLayout.Multi.getId();
    }

    /**
     * Chosen from the expected and drafted flags: expected but not chosen gets the normal layer
     * image, chosen but not expected the plain checked image, chosen and expected the checked
     * layer image, and neither the ordinary selector.
     */
    private int handleOptionIndicator(boolean isSingle, boolean draftAnswer, boolean expectedAnswer) {
        int optionIndicator;
        if (expectedAnswer && !draftAnswer) {
            optionIndicator = isSingle
                    ? R.drawable.ic_single_normal_layer_drawable
                    : R.drawable.ic_multi_normal_layer_drawable;
        } else if (!expectedAnswer && draftAnswer) {
            optionIndicator = isSingle
                    ? R.drawable.btn_quiz_option_single_checked
                    : R.drawable.btn_quiz_option_multi_checked;
        } else if (expectedAnswer && draftAnswer) {
            optionIndicator = isSingle
                    ? R.drawable.ic_single_checked_layer_drawable
                    : R.drawable.ic_multi_checked_layer_drawable;
        } else {
            optionIndicator = isSingle
                    ? R.drawable.btn_quiz_option_single_selector
                    : R.drawable.btn_quiz_option_multi_selector;
        }
        return optionIndicator;
    }


    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // The tag and id set in handleOptions give the sub-quiz and the option index to record.
        SubQuiz subQuiz = (SubQuiz) btn.getTag();
        SubAnswer subAnswer = AnswerManager.Instance.getSubAnswer(mQuiz, subQuiz);
        subAnswer.check(btn.getId(), isChecked);

        //刷新选项
        ViewGroup rg;
        // Image options sit inside an inflated wrapper, so the group is the grandparent; which
        // case applies is decided by the first option alone. Every child of the group, dividers
        // included, is then redrawn.
        if (subQuiz.getOptions().get(0).indexOf("<img") != -1) {
            rg = (ViewGroup)btn.getParent().getParent();
        } else {
            rg = (ViewGroup)btn.getParent();
        }
        for (int i = 0; i < rg.getChildCount(); i++) {
            rg.getChildAt(i).invalidate();
        }

        // Only a newly checked option triggers direct submission; unchecking records the change
        // and stops there.
        if (isChecked && mOnSubmitDirectlyListener != null) {
            mOnSubmitDirectlyListener.onSubmitDirectly(mQuiz);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows themselves are never selectable; input comes only through the option buttons.
        return false;
    }

    /**
     * 是否显示前缀 "A."，"B."
     */
    private boolean hasPrefix(SubQuiz subQuiz) {
        // Type codes 20, 25 and 30 show options without a letter; every other type gets one.
        boolean hasPrefix = true;
        switch (subQuiz.getType()) {
            case 20:
            case 25:
            case 30:
                hasPrefix = false;
                break;
        }
        return hasPrefix;
    }

    /**
     * 获取选项前缀 A，B，C等
     * @param index 选项序号
     */
    private String getPrefix(int index) {
        // Adds the index to 'A' and appends a dot: index 0 gives "A." and index 2 gives "C.".
        return (char) (index + 'A') + ".";
    }

    /**
     * Maps the four combinations of single or multiple choice, with or without a WebView, to the
     * layouts that selectItemLayout returns.
     */
    public enum OptionItemLayout {

        Single(R.layout.quiz_body_page_subquiz_single)
        ,Multi(R.layout.quiz_body_page_subquiz_multi)
        ,SingleWithWebView(R.layout.quiz_body_page_subquiz_single_webview)
        ,MultiWithWebView(R.layout.quiz_body_page_subquiz_multi_webview);

        private int id;

        OptionItemLayout(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
