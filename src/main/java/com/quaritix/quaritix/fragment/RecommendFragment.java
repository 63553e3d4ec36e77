/*
 * Shows a recommendation feed as one RecyclerView split into stacked sections: a horizontal row of
 * topics, a single lead note, a horizontal row of users, the remaining notes, and a footer. A
 * refresh resets to page 1 and runs three requests one after another (topics, then users, then
 * notes), each started from the previous one's callback whether it succeeded or not. Load-more
 * fetches only the next page of notes. Responses fill shared lists that the section adapters read,
 * and updateItemState edits those same lists in place when a note's praise or a user's attention
 * changes. Views, adapters and requests are set up in initView and torn down in onDestroyView.
 */
package com.quaritix.quaritix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.SearchActivity;
import com.quaritix.quaritix.adapter.FootAdapter;
import com.quaritix.quaritix.adapter.HorizontalScrollAdapter;
import com.quaritix.quaritix.adapter.RecommendListAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.others.LoadingView;
import com.quaritix.quaritix.entity.request.FinderRecommendTopicEntity;
import com.quaritix.quaritix.entity.request.NoteDisplayEntity;
import com.quaritix.quaritix.entity.request.RecommentUserEntity;
import com.quaritix.quaritix.fragment.base.LazyLoadFragment;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxDeviceTool;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Discovery
 */
public class RecommendFragment extends LazyLoadFragment
{

	@BindView(R.id.fragment_recommend_refreshlayout)
	TwinklingRefreshLayout mRefreshLayout;
	@BindView(R.id.fragment_recommend_recyclerview)
	RecyclerView mRecyclerView;

	private Unbinder unbinder;

	/**
	 * Handles of the requests in flight. Each request method disposes the previous handle of its
	 * kind before starting a new one, so only the latest response of each kind is delivered.
	 */
	private io.reactivex.disposables.Disposable topicCall;
	private io.reactivex.disposables.Disposable noteCall;
	private io.reactivex.disposables.Disposable personCall;

	private RecyclerView.RecycledViewPool recycledViewPool;
	private VirtualLayoutManager layoutManager;
	private DelegateAdapter delegateAdapter;
	private List<DelegateAdapter.Adapter> adapters;
	private LoadingView loadingView;

	private HorizontalScrollAdapter topicAdapter;
	private HorizontalScrollAdapter personAdapter;
	private RecommendListAdapter noteAdapter;
	private RecommendListAdapter firstNoteAdapter;

	/**
	 * These lists are handed to the adapters by reference, so changing them and then calling
	 * notify is how the sections update.
	 */
	private List<FinderRecommendTopicEntity.DataBean> topicList = new ArrayList<>();
	private List<NoteDisplayEntity.DataBean> noteList = new ArrayList<>();
	private List<NoteDisplayEntity.DataBean> firstNoteList = new ArrayList<>();
	private List<RecommentUserEntity.DataBean> personList = new ArrayList<>();

	/**
	 * pageIndex is a 1-based page number sent as page. It is raised before a load-more request and
	 * lowered again if that request fails, so the failed page is asked for again next time.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as length with every notes request.
	 */
	private int pageSize = 15;
	private boolean firstLoad = true;

	/**
	 * Static switches that decide whether each section is built; the adapter of a disabled section
	 * is never created or added.
	 */
	private static boolean enableFirstNoteSection = true;
	private static boolean enableNoteSection = true;
	private static boolean enablePersonSection = true;
	private static boolean enableTopicSection = true;

	public static Fragment newInstance(Bundle args)
	{
		RecommendFragment fragment = new RecommendFragment();
		return fragment;
	}

	private void onNotesLoaded(List<NoteDisplayEntity.DataBean> notes)
	{

		// A null list leaves every section as it is.
		if (notes != null)
		{
			// Page 1 replaces everything: the first note goes to the lead section and the rest are
			// appended below. For example, 15 notes give 1 lead note and 14 list notes, and a
			// following page of 15 brings the list to 29. Later pages only append.
			if (pageIndex == 1)
			{
				firstNoteList.clear();
				noteList.clear();
				if (notes.size() > 0)
				{
					firstNoteList.add(notes.get(0));
					// The note is removed from notes, the caller's list, so it does not also show
					// in the list section.
					notes.remove(0);
				}
				firstNoteAdapter.setItems(firstNoteList);
				firstNoteAdapter.notifyDataSetChanged();
			}
			noteList.addAll(notes);
			noteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the users wholesale on each call. The row is switched to setLayoutState(true,
	 * false) only when at least one user came back; otherwise it keeps its earlier state.
	 */
	private void onUsersLoaded(List<RecommentUserEntity.DataBean> data)
	{
		if (data != null)
		{
			personList.clear();
			personList.addAll(data);
			if (!personList.isEmpty())
				personAdapter.setLayoutState(true, false);
			personAdapter.notifyDataSetChanged();
		}
	}

	private void setupRefresh()
	{
		// onRefresh starts the whole chain from page 1, while onLoadMore advances pageIndex and
		// fetches only notes, so topics and users are not reloaded when paging.
		mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
		{
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout)
			{
				super.onRefresh(refreshLayout);
				pageIndex = 1;
				requestTopics();
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout)
			{
				super.onLoadMore(refreshLayout);
				pageIndex++;
				requestNotes();
			}
		});
	}

	/**
	 * Must run before the add*Adapter methods, which append to the adapters list created here, and
	 * before any request, since the notes callback uses loadingView.
	 */
	private void initRecyclerView()
	{
		loadingView = new LoadingView(rootView);
		mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(getActivity()));
		mRefreshLayout.setFloatRefresh(true);
		mRefreshLayout.setBottomView(ViewHelper.createFootView(getActivity()));
		layoutManager = new VirtualLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);

		// pool size for view type 0
		recycledViewPool = new RecyclerView.RecycledViewPool();
		recycledViewPool.setMaxRecycledViews(0, 20);
		mRecyclerView.setRecycledViewPool(recycledViewPool);

		delegateAdapter = new DelegateAdapter(layoutManager);
		mRecyclerView.setAdapter(delegateAdapter);
		adapters = new LinkedList<>();
	}

	private void addFirstNoteAdapter()
	{
		if (enableFirstNoteSection)
		{
			// Each section gets its own LinearLayoutHelper and lays out as a list within the
			// shared VirtualLayoutManager.
			com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
			firstNoteAdapter = new RecommendListAdapter(activity, helper);
			firstNoteAdapter.setScreenWidth(RxDeviceTool.getScreenWidth(getActivity()));
			firstNoteAdapter.setAutoRefresh(true);
			firstNoteAdapter.setItems(firstNoteList);
			adapters.add(firstNoteAdapter);
		}
	}

	private void addNoteAdapter()
	{
		if (enableNoteSection)
		{
			com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
			noteAdapter = new RecommendListAdapter(activity, helper);
			noteAdapter.setScreenWidth(RxDeviceTool.getScreenWidth(getActivity()));
			noteAdapter.setAutoRefresh(true);
			noteAdapter.setItems(noteList);
			adapters.add(noteAdapter);
		}
	}

	private void addPersonAdapter()
	{

		if (enablePersonSection)
		{
			com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
			personAdapter = new HorizontalScrollAdapter(getActivity(), helper);
			personAdapter.setUseArtistAdapter(true);
			personAdapter.setUseHorizontalLayout(true);
			personAdapter.setItems(personList);
			personAdapter.setLayoutState(false, false);
			adapters.add(personAdapter);
		}
	}

	private void addTopicAdapter()
	{

		if (enableTopicSection)
		{
			com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
			topicAdapter = new HorizontalScrollAdapter(getActivity(), helper);
			topicAdapter.setUseGoodsAdapter(true);
			topicAdapter.setUseHorizontalLayout(true);
			topicAdapter.setItems(topicList);
			topicAdapter.setLayoutState(false, false);
			adapters.add(topicAdapter);
		}
	}

	/**
	 * The footer goes last, and setAdapters is called once with the full list, so sections appear
	 * in the order they were added in initView.
	 */
	private void attachAdapters()
	{
		FootAdapter footAdapter = new FootAdapter(getActivity(), new com.alibaba.android.vlayout.layout.SingleLayoutHelper());
		adapters.add(footAdapter);
		delegateAdapter.setAdapters(adapters);
		mRecyclerView.requestLayout();
	}

	/**
	 * First link of the refresh chain. requestPersons is called at the top of the callback, so the
	 * chain continues even when this request fails or its body cannot be used.
	 */
	private void requestTopics()
	{
		RequestHelper.disposeRequest(topicCall);
		final HttpParams params = new HttpParams();
		topicCall = createHelper().setResultCallback(new HttpCallback()
		{
			@Override
			public void onResult(String s, boolean success)
			{
				requestPersons();
				if (success)
				{
					firstLoad = false;
					FinderRecommendTopicEntity entity = AppHelper.parseJson(s, FinderRecommendTopicEntity.class);
					// Topics are used only when the response parses, its code is 8 and it carries
					// data; otherwise the previous topics stay.
					if (entity != null && entity.getCode() == 8 && entity.getData() != null)
					{
						topicList.clear();
						topicList.addAll(entity.getData());
						topicAdapter.setItems(topicList);
						topicAdapter.notifyDataSetChanged();
						if (!topicList.isEmpty())
							topicAdapter.setLayoutState(true, false);
					}
				} else
				{
					// On failure, s is shown to the user as a toast.
					showToast(s);
				}
			}
		}).postRequest(params, "discover_topic");
	}

	/**
	 * Second link: sends the token and, from its callback, always starts requestNotes.
	 */
	private void requestPersons()
	{
		final HttpParams params = new HttpParams();
		params.put("token", token);
		RequestHelper.disposeRequest(personCall);
		personCall = createHelper().setResultCallback(new HttpCallback()
		{
			@Override
			public void onResult(String s, boolean success)
			{
				requestNotes();
				if (success)
				{
					RecommentUserEntity entity = AppHelper.parseJson(s, RecommentUserEntity.class);
					if (entity != null && entity.getCode() == 8)
					{
						onUsersLoaded(entity.getData());
					}
				} else
				{
					showToast(s);
				}
			}
		}).postRequest(params, "discover_person");
	}

	/**
	 * Last link, and the only request made on load-more. Its callback ends both the refresh and
	 * the load-more indicator, so whichever one started it stops.
	 */
	private void requestNotes()
	{
		final HttpParams params = new HttpParams();
		params.put("token", token);
		params.put("page", String.valueOf(pageIndex));
		params.put("length", String.valueOf(pageSize));
		RequestHelper.disposeRequest(noteCall);
		noteCall = createHelper().setResultCallback(new HttpCallback()
		{
			@Override
			public void onResult(String s, boolean success)
			{
				mRefreshLayout.finishRefreshing();
				mRefreshLayout.finishLoadmore();
				loadingView.loadSuccess();
				if (success)
				{
					NoteDisplayEntity entity = AppHelper.parseJson(s, NoteDisplayEntity.class);
					if (entity != null)
					{
						if (entity.getCode() == 8)
						{
							onNotesLoaded(entity.getData());
						} else
						{
							// A response with another code, an unparsable body or a failed request
							// undoes the page increment, and on page 1 there is nothing to undo.
							// For example, a failed load-more at page 3 puts pageIndex back to 2.
							if (pageIndex > 1) pageIndex--;
							showToast(entity.getClientMessage());
						}
					} else if (pageIndex > 1)
					{
						pageIndex--;
					}
				} else
				{
					if (pageIndex > 1) pageIndex--;
					// The retry button restarts the full refresh chain from page 1 rather than
					// repeating just this page.
					loadingView.loadError(s, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							loadingView.doLoad();
							mRefreshLayout.startRefresh();
						}
					});
				}
			}
		}).postRequest(params, "discover_note");
	}

	//lazy load
	@Override
	protected void lazyLoad()
	{
		// Starting the refresh through the layout runs the onRefresh listener set in setupRefresh,
		// so the first visible load is the same chain as a pull-to-refresh.
		mRefreshLayout.startRefresh();
	}

	/**
	 * Updates the cached state of matching items and refreshes their views.
	 *
	 * @param type        1 matches by note id, other values by user id; 3 also updates recommended users
	 * @param id          note or user id to match
	 * @param isLike      praise state, ignored if negative
	 * @param isAttention attention state, ignored if negative
	 * @param count       praise count, ignored if negative
	 */
	public void updateItemState(final int type, final int id, final int isLike, final int isAttention, final int count)
	{
		// The lists are scanned on the UI thread, the same thread that clears and fills them.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// flag records whether the lead note matched, which decides below whether the list
				// section is scanned.
				boolean flag = false;
				for (int i = 0; i < firstNoteList.size(); i++)
				{
					NoteDisplayEntity.DataBean bean = firstNoteList.get(i);
					// Type 1 compares note ids and stops at the first hit. Any other type compares
					// author user ids and keeps going, so every note by that user is updated.
					final int temp = type == 1 ? bean.getNote_id() : bean.getClient_user_id();
					if (temp == id)
					{
						if (isAttention > -1)
							bean.setIs_attention(isAttention);
						if (isLike > -1)
							bean.setIs_praise(isLike);
						if (count > -1)
							bean.setPraise_count(count);
						final int position = i;
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								firstNoteAdapter.notifyItemChanged(position);
							}
						});
						flag = true;
						if (type == 1)
							break;
					}
				}

				// Only type 3 touches the user row, where just the attention state is set and only
				// on the first matching user.
				if (type == 3)
					for (int i = 0; i < personList.size(); i++)
					{
						RecommentUserEntity.DataBean bean = personList.get(i);
						if (id == bean.getClient_user_id())
						{
							if (isAttention > -1)
								bean.setIs_attention(isAttention);
							final int position = i;
							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									personAdapter.refreshItem(position);
								}
							});
							break;
						}
					}

				// The list section is scanned when the lead note did not match, or always for type
				// 3. For example, type 1 with the lead note's id skips it, while type 3 for a user
				// updates both sections.
				if (!flag || type == 3)
					for (int i = 0; i < noteList.size(); i++)
					{
						NoteDisplayEntity.DataBean bean = noteList.get(i);
						final int temp = type == 1 ? bean.getNote_id() : bean.getClient_user_id();
						if (temp == id)
						{
							if (isAttention > -1)
								bean.setIs_attention(isAttention);
							if (isLike > -1)
								bean.setIs_praise(isLike);
							if (count > -1)
								bean.setPraise_count(count);
							final int position = i;
							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									noteAdapter.notifyItemChanged(position);
								}
							});
							if (type == 1)
								break;
						}
					}
			}
		});
	}

	@Override
	protected void initView()
	{
		// bind must come first so that mRefreshLayout and mRecyclerView are set before
		// initRecyclerView and setupRefresh use them.
		unbinder = ButterKnife.bind(this, rootView);
		initRecyclerView();
		setupRefresh();
		addTopicAdapter();
		addFirstNoteAdapter();
		addPersonAdapter();
		addNoteAdapter();
		attachAdapters();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stores the layout resource in the layoutId field inherited from LazyLoadFragment.
		layoutId = R.layout.fragment_recommend;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The lists are cleared here, and the requests are disposed right after so their callbacks
		// stop feeding them.
		topicList.clear();
		noteList.clear();
		firstNoteList.clear();
		RequestHelper.disposeRequest(topicCall);
		RequestHelper.disposeRequest(noteCall);
		RequestHelper.disposeRequest(personCall);
		// Adapters are reset and dropped only if they were built. unbind runs last, after the
		// requests are disposed, because their callbacks read mRefreshLayout.
		if (noteAdapter != null)
		{
			noteAdapter.onReset();
			noteAdapter = null;
		}
		if (firstNoteAdapter != null)
		{
			firstNoteAdapter.onReset();
			firstNoteAdapter = null;
		}
		unbinder.unbind();
	}

	@OnClick(R.id.fragment_recommend_llSearch)
	public void onViewClicked(View view)
	{
		// Only the search bar is bound to this method; it opens SearchActivity with FLAG set to 0
		// in the extras.
		switch (view.getId())
		{
			case R.id.fragment_recommend_llSearch:
				Bundle bundle = new Bundle();
				bundle.putInt("FLAG", 0);
				RxActivityTool.skipActivity(getActivity(), SearchActivity.class, bundle);
				break;
		}
	}
}
