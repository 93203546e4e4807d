/*
 * Shows and edits the notes of one quiz. The header gets a title and a right-side submit label,
 * whose click submits the note through the submit fragment. After creation, the submit fragment
 * loads the current note and the list fragment loads all notes for the same quiz. onAfterCreate
 * and onClick rely on the fragment references and the quiz id set in setFieldValues.
 */
package com.nd.up91.view.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomHeaderFragment;

public class QuizNoteActivity extends BaseActivity implements View.OnClickListener {

    // Activity变量
    private int mQuizId;
    private CustomHeaderFragment mFgHeader;
    private QuizNoteListFragment mFgNoteList;
    private QuizNoteSubmitFragment mFgNoteSubmit;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.quiz_note);
    }

    @Override
    protected void initViews() {
        
    }

    @Override
    protected void setFieldValues() {
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.fg_header);
        mFgHeader.setCenterText(R.string.quiz_note_title);
        mFgNoteList = (QuizNoteListFragment) getSupportFragmentManager().findFragmentById(R.id.fg_quiz_note_list);
        mFgNoteSubmit = (QuizNoteSubmitFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fg_quiz_note_submit);

        TextView tvHeaderRight = (TextView) getLayoutInflater().inflate(R.layout.customheader_right,
                mFgHeader.getRightRoot()).findViewById(R.id.tv_header_right);
        tvHeaderRight.setText(R.string.quiz_note_submit);
        tvHeaderRight.setOnClickListener(this);

        // Without a "quiz_id" extra the id is -1, and that value is passed to the load and submit
        // calls.
        mQuizId = getIntent().getIntExtra("quiz_id", -1);
    }

    @Override
    public void onClick(View v) {
        mFgNoteSubmit.submit(mQuizId);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
        mFgNoteSubmit.loadNote(mQuizId);
        mFgNoteList.loadNotes(mQuizId);
    }
}
