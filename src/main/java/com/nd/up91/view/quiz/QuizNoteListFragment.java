/*
 * Shows other users' notes for one quiz as a list. The view and an adapter with no data are built
 * first; a caller then runs loadNotes(quizId), which starts a loader keyed by that quiz id. The
 * loader's background step fetches the notes, and onLoadFinished hands the list to the adapter.
 * The adapter binds each note's content, nickname and creation date into a reused row view.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.android.domain.Note;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class QuizNoteListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Note>>{
    /**
     * Bundle key that carries the quiz id from loadNotes to onCreateLoader.
     */
    private final static String QUIZ_ID = "QUIZ_ID";

    private ListView mLVNotes;
    private NoteAdapter mNotesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_note_list, container, false);
        mLVNotes = (ListView) v.findViewById(R.id.lv_quiz_notes);
        mNotesAdapter = new NoteAdapter(getActivity(), null);
        mLVNotes.setAdapter(mNotesAdapter);
        return v;
    }

    /**
     * Call after onCreateView: onCreateLoader hands mLVNotes to the loader, and onLoadFinished
     * writes into mNotesAdapter.
     */
    void loadNotes(int quizId) {
        Bundle args = new Bundle();
        args.putInt(QUIZ_ID, quizId);
        // The quiz id doubles as the loader id, so each quiz gets its own loader. Calling again
        // with an id already in use reuses that loader and its result rather than building a new
        // one, so the same quiz is not fetched again.
        getLoaderManager().initLoader(quizId, args, this);
    }

    @Override
    public Loader<List<Note>> onCreateLoader(int id, Bundle args) {
        // The quiz id is read back from the bundle built in loadNotes, not from the loader id.
        NotesLoader loader = new NotesLoader(getActivity(), mLVNotes);
        loader.setQuizId(args.getInt(QUIZ_ID));
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<Note>> loader, List<Note> notes) {
        // The new list replaces the adapter's data, and the notify call makes the ListView redraw
        // its rows from it.
        mNotesAdapter.setData(notes);
        mNotesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<Note>> loader) {}

    private static class NotesLoader extends SimpleLoader<List<Note>> {
        private int quizId;

        public NotesLoader(Context context, View view) {
            super(context, view);
        }

        public void setQuizId(int quizId) {
            this.quizId = quizId;
        }

        @Override
        protected List<Note> loadData() throws Exception {
            // -1: all of them.
            return Note.listOthersNotes(quizId, -1);
        }
    }

    private static class NoteAdapter extends SimpleListAdapter<Note> {
        /**
         * One formatter per adapter, reused for every row; it keeps year, month and day with
         * dashes and drops the time of day.
         */
        private SimpleDateFormat formattor = new SimpleDateFormat("yyyy-MM-dd");

        public NoteAdapter(Context context, List<Note> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder holder;
            // A null convertView means a fresh row: inflate it and cache its three TextViews in a
            // holder on the tag. Recycled rows reuse the holder and skip the findViewById lookups.
            if (null == convertView) {
                convertView = getInflater().inflate(R.layout.quiz_note_list_item, null);
                holder = new ViewHoder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_quiz_note_content);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_quiz_note_name);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_quiz_note_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoder) convertView.getTag();
            }

            // Rows are always rebound from the note at this position, so a recycled row never
            // keeps the previous note's text.
            Note note = getData().get(position);
            holder.tvContent.setText(note.getContent());
            holder.tvName.setText(note.getNickName());
            holder.tvDate.setText(formattor.format(note.getCreateTime()));

            return convertView;
        }

        private class ViewHoder {
            TextView tvContent;
            TextView tvName;
            TextView tvDate;
        }
    }
}
