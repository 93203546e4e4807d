/*
 * Lists favourite quiz catalogues, with a title, a question count and practise and reading buttons
 * in each row. load() starts loader 0, whose FavorLoader fetches FavorStatistics.load(), and
 * onLoadFinished passes that list to FavorCatalogAdapter and redraws. A button tap reads the
 * FavorStatistics stored in its tag, caches the title, points AnswerManager at the favourites
 * answer source and starts QuizActivity for a result. When any result comes back, the list reloads
 * unless the returned intent says no refresh is needed.
 */
package com.nd.up91.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.quiz.AnswerFavorDAO;
import com.nd.up91.view.quiz.AnswerManager;
import com.nd.up91.view.quiz.QuizActivity;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.up91.android.domain.FavorStatistics;
import com.up91.android.domain.RecentRec;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

public class FavorFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<FavorStatistics>>
{
    private FavorCatalogAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.favor_list, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts without data; rows only appear once onLoadFinished supplies the
        // loaded list.
        mAdapter = new FavorCatalogAdapter(getActivity(), null);

        getListView().setAdapter(mAdapter);
        load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Defaults to refreshing: no result intent, or a result intent without
        // favor_catalog_refresh, both reload the list, and only an explicit false skips it.
        boolean needsRefresh = true;
        if (data != null)
            needsRefresh = data.getBooleanExtra("favor_catalog_refresh", true);
        if (needsRefresh)
            load();
    }

    @Override
    public Loader<List<FavorStatistics>> onCreateLoader(int id, Bundle args)
    {
        // The list view is handed to SimpleLoader along with the context.
        return new FavorLoader(getActivity(), getListView());
    }

    @Override
    public void onLoadFinished(Loader<List<FavorStatistics>> loader, List<FavorStatistics> data)
    {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<FavorStatistics>> loader)
    {
        // NOOP
    }

    private void load()
    {
        // initLoader returns the existing loader for id 0 if there is one, so reset() followed by
        // startLoading() makes a second call, such as after a quiz returns, load again.
        Loader<List<FavorStatistics>> loader = getLoaderManager().initLoader(0, null, this);
        loader.reset();
        loader.startLoading();
    }

    private class BtnOnClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The tag is set on each bind in getView, so it always holds the row currently shown
            // even when views are recycled.
            FavorStatistics favorStat = (FavorStatistics) v.getTag();
            // Any id other than the reading button leaves the mode at PRACTICE.
            QuizMode mode = QuizMode.PRACTICE;
            RecentRec.cacheRootCatalogName(favorStat.getTitle());
            switch (v.getId()) {
            case R.id.btn_favor_list_item_reading:
                mode = QuizMode.READING;
                break;
            case R.id.btn_favor_list_item_practise:
                mode = QuizMode.PRACTICE;
                break;
            default:
                break;
            }
            // Navigates with the catalogue id and the mode chosen by the switch above.
            navi2Quiz(favorStat.getId(), mode);
        }

        private void navi2Quiz(int catalogId, QuizMode mode)
        {
            Intent intent = new Intent();
            intent.setClass(getActivity(), QuizActivity.class);
            intent.putExtra("quiz_entry", QuizEntry.Favor);
            intent.putExtra("catalog_id", catalogId);
            intent.putExtra("quiz_mode", mode);

            // 收藏题目使用收藏的答案数据源
            AnswerManager.Instance.init(new AnswerFavorDAO());
            // The request code is not checked in onActivityResult, so any result returning here
            // goes through the refresh decision.
            startActivityForResult(intent, 1);
        }

    }

    private class FavorCatalogAdapter extends SimpleListAdapter<FavorStatistics>
    {
        private BtnOnClickListener mBtnOnClickListener = new BtnOnClickListener();

        public FavorCatalogAdapter(Context context, List<FavorStatistics> data)
        {
            super(context, data);
        }

        // 禁止列表项被选择
        @Override
        public boolean isEnabled(int position)
        {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Only newly inflated rows look up their views and get listeners; recycled rows reuse
            // the ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.favor_list_item, null);
                holder = new ViewHolder();
                holder.tvCatalogTitle = (TextView)
                        convertView.findViewById(R.id.tv_favor_list_item_title);
                holder.tvQuizCount = (TextView)
                        convertView.findViewById(R.id.tv_favor_list_item_subtitle);
                holder.btnPractise = (Button)
                        convertView.findViewById(R.id.btn_favor_list_item_practise);
                holder.btnReading = (Button)
                        convertView.findViewById(R.id.btn_favor_list_item_reading);

                // One listener instance serves both buttons in all rows; it distinguishes them by
                // view id and finds the row's data through the tag.
                holder.btnPractise.setOnClickListener(mBtnOnClickListener);
                holder.btnReading.setOnClickListener(mBtnOnClickListener);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FavorStatistics favorStat = getData().get(position);
            holder.tvCatalogTitle.setText(favorStat.getTitle());
            // For example, a count of 12 is shown as "12题".
            holder.tvQuizCount.setText(favorStat.getCount() + "题");
            // Both buttons are re-tagged on every bind so a recycled row's buttons point at the
            // catalogue now displayed.
            holder.btnPractise.setTag(favorStat);
            holder.btnReading.setTag(favorStat);
            return convertView;
        }

        private class ViewHolder
        {
            TextView tvCatalogTitle;
            TextView tvQuizCount;
            Button btnPractise;
            Button btnReading;
        }
    }

    private static class FavorLoader extends SimpleLoader<List<FavorStatistics>>
    {
        public FavorLoader(Context context, View view)
        {
            super(context, view);
        }

        @Override
        protected List<FavorStatistics> loadData() throws Exception
        {
            // Any exception from the fetch propagates out of loadData to SimpleLoader.
            List<FavorStatistics> data = FavorStatistics.load();
            return data;
        }

    }
}
