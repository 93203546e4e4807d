/*
 * Lists the screens that have a guide image. Each constant pairs a preference key with a drawable.
 * shouldShow and changShow read and write a boolean under that key in the "guide_info" preferences
 * through SPrefHelper. A stored true means the guide has been seen.
 */
package com.nd.up91.view.widget;

import com.nd.up91.common.UPApp;
import com.nd.up91.p12.R;
import com.up91.common.android.helper.SPrefHelper;

/**
 * 添加新的界面的指引图:
 * 1. 添加新的枚举项;
 * 2. 对应的图片加入到drawable中;
 */
public enum GuideInfo {
    /**
     * The first argument is the stored key, not the constant name, so keys must stay distinct and
     * unchanged or the seen flags are shared or lost.
     */
    PaperList("PaperList", R.drawable.guide_view_paper_list),
    PaperPracticePrepare("paperPracticePrepare", R.drawable.guide_view_paper_practice_prepare),
    QuizCatalogScopeWrong("QuizCatalogScopeWrong", R.drawable.guide_view_quiz_scope_wrong),
    SingleChoice("PaperSingleChoice", R.drawable.guide_view_single_choice),
    SubjectiveTopic("SubjectiveTopic", R.drawable.guide_view_subjective_topic);

    private static final String GUIDE_INFO = "guide_info";
    private String mGuideClient;
    private int mPicSrc;

    private GuideInfo(String name, int picSrc) {
        mGuideClient = name;
        mPicSrc = picSrc;
    }
    
    public int getPicSrc() {
        return mPicSrc;
    }
    
    public boolean shouldShow() {
        SPrefHelper prefHelper = new SPrefHelper(UPApp.getApplication(), GUIDE_INFO);
        // Negated, so the guide counts as unseen until changShow(true) has stored true.
        return !prefHelper.getBoolean(mGuideClient);
    }
    
    public void changShow(boolean isShow) {
        SPrefHelper prefHelper = new SPrefHelper(UPApp.getApplication(), GUIDE_INFO);
        // Passing false makes shouldShow true again for this guide.
        prefHelper.put(mGuideClient, isShow);
    }
}
