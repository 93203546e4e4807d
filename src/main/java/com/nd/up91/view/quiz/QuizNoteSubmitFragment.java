/*
 * Lets the user write and submit their own note for a quiz, capped at 200 characters, with a live
 * character counter. loadNote(quizId) starts a loader that fetches the user's existing note and,
 * if there is one, puts its text in the field. submit(quizId) trims the text, refuses an empty
 * note with a toast, and otherwise posts it on a background task. That task reports the result as
 * a toast. The host activity must implement ILoading, because submit casts it to that type.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.android.domain.Note;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.helper.ToastHelper;

public class QuizNoteSubmitFragment extends Fragment implements TextWatcher, LoaderManager.LoaderCallbacks<Note> {
    private static final String QUIZ_ID = "QUIZ_ID";
    private EditText mETNoteContent;
    private TextView mTVWordLeft;
    /**
     * Filled with the number of characters typed, e.g. 37 characters shows "37/200"; the 200
     * matches the length filter below.
     */
    private String mLeftWordPattern = "%d/200";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_note_submit, container, false);
        mETNoteContent = (EditText) v.findViewById(R.id.et_quiz_note_input);
        // The LengthFilter cuts input, pasted text included, at 200 characters, so the counter
        // tops out at 200/200.
        mETNoteContent.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(200) });
        mETNoteContent.addTextChangedListener(this);
        mTVWordLeft = (TextView) v.findViewById(R.id.tv_quiz_note_word_left);
        // Starts at 0/200 before anything is typed or loaded.
        mTVWordLeft.setText(String.format(mLeftWordPattern, 0));
        return v;
    }

    public void submit(int quizId) {
        String noteContent = mETNoteContent.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and gets the "fill in the note before
        // submitting" toast instead of a submit.
        if (TextUtils.isEmpty(noteContent)) {
            ToastHelper.toast(getActivity(), "请填写笔记内容再提交");
        } else {
            // The host activity is cast to ILoading, so an activity without it throws
            // ClassCastException here. The note carries the quiz id and the trimmed text.
            new SubmitNoteTask((ILoading) getActivity()).execute(new Note(quizId, noteContent));
        }
    }

    public void loadNote(int quizId) {
        Bundle args = new Bundle();
        args.putInt(QUIZ_ID, quizId);
        //取反
        getLoaderManager().initLoader(-quizId, args, this);
    }

    @Override
    public Loader<Note> onCreateLoader(int id, Bundle args) {
        // The quiz id comes from the bundle, so for quiz 7 the loader uses 7 even though its id is
        // -7.
        MyNoteLoader loader = new MyNoteLoader(getActivity(), mETNoteContent);
        loader.setQuizId(args.getInt(QUIZ_ID));
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Note> loader, Note data) {
        // A null result means the user has no note yet, and the field is left as it is. setText
        // fires afterTextChanged, so the counter follows the loaded text.
        if (null != data) {
            mETNoteContent.setText(data.getContent());
        }
    }

    @Override
    public void onLoaderReset(Loader<Note> loader) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // s.length() counts every character, spaces included, because the counter sees the raw
        // text, not the trimmed text that is submitted.
        mTVWordLeft.setText(String.format(mLeftWordPattern, s.length()));
    }

    private static class MyNoteLoader extends SimpleLoader<Note> {
        private int quizId;

        public MyNoteLoader(Context context, View view) {
            super(context, view);
        }

        public void setQuizId(int quizId) {
            this.quizId = quizId;
        }

        @Override
        protected Note loadData() throws Exception {
            return Note.getMyNote(quizId);
        }
    }

    private class SubmitNoteTask extends SimpleAsyncTask<Note, Void, Boolean> {
        public SubmitNoteTask(ILoading activity) {
            super(activity);
        }

        @Override
        protected Boolean onLoad(Note... params) throws Exception {
            Note note = params[0];
            // The Boolean returned by Note.submit() is what onUI receives and turns into a toast.
            return note.submit();
        }

        @Override
        protected void onUI(Boolean isSucc) {
            // The toast reads "note submitted" on true and "note submission failed" on false.
            ToastHelper.toast(getContext(), isSucc ? "笔记已提交" : "笔记提交失败");
        }
    }
}
