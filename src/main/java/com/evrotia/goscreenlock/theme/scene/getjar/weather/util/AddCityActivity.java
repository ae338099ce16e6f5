/*
 * Lets the user pick a weather city in one of three ways: locating the device, searching by name,
 * or opening the popular and browse lists. Searches run as CitySearchTask instances, and results
 * come back through SearchCallback and SearchResultHandler, both built with this activity. Tapping
 * a result either saves that city through WeatherPrefs and finishes, or fetches a neighbouring
 * page. Locating runs through CityLocator in up to three stages, with onLocateFailed picking the
 * next stage and GpsLocateHandler receiving the outcome. The destroyed flag stops dialogs from
 * showing during teardown.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.net.NetworkUtils;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.search.CitySearchListener;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.search.CitySearchTask;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.CityLocator;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CitySearchResult;

import java.util.ArrayList;

/**
 * The activity is its own click, item-click and editor-action listener, so each handler branches
 * on the source view or the clicked position. Package-private fields and methods are reachable
 * from the helper classes in this package that are constructed with this.
 */
public class AddCityActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
	/**
	 * 标题界面，当前城市
	 */
	View curCityTitle;
	/**
	 * The icon and the progress bar swap visibility. onClick uses the icon's visibility to tell
	 * whether a locate is already running.
	 */
	ImageView locateIcon;
	ProgressBar curCityProgress;

	/** 输入城市名称的EditView */
	private EditText searchInput;
	/** 搜索提交按钮 */
	private ImageView searchSubmit;

	/** 没有任何地点时的空显示 */
	private TextView emptyLabel;
	/** 分割线 */
	private ImageView dividerLine;
	/** search Tip标签 */
	private TextView searchTipLabel;
	/** 提示1 */
	private TextView searchTip1;
	/** 提示2 */
	private TextView searchTip2;
	/** 提示3 */
	private TextView searchTip3;
	/** 提示查看按钮 */
	private TextView searchTips;

	/** 城市列表 */
	ListView cityList;
	/**
	 * searchResult holds the page now on screen, and its keyword, config and page number are
	 * reused to fetch neighbouring pages. It is null whenever the two-entry starting menu is
	 * shown.
	 */
	PagedCityListAdapter cityAdapter;
	CitySearchResult searchResult;
	/**
	 * In the menu state this holds the two menu labels. onItemClick compares a clicked index with
	 * its size to detect the row after the results.
	 */
	ArrayList<String> listItems;
	/**
	 * Selects how onItemClick reads positions: when false, positions 0 and 1 are the popular and
	 * browse entries.
	 */
	boolean showingSearchResults;

	/** 查看搜索Tip的弹出框 */
	private PopupWindow popupWindow;
	LayoutInflater inflater;

	CityLocator locationFinder;
	GpsLocateHandler uiHandler;

	boolean locating;

	/**
	 * Each new search replaces this dialog. Page fetches reuse the last one if it exists.
	 */
	ProgressDialog progressDialog;
	/** 按回车键两次，第一次隐藏键盘，第二次搜索，因此需要判断onEditorAction被调用两次，只有两次的第二次为真，避免重复搜索操作 */
	private int enterCount = 0;

	private AddCityQueryHandler cityQuery;

	/**
	 * onDestroy sets this first, and dialogs are shown only while it is false, so none is shown on
	 * an activity being torn down.
	 */
	boolean destroyed = false;

	/** 异步搜索任务 */
	CitySearchTask searchTask = null;
	/**
	 * One callback instance is created here and passed to every CitySearchTask.
	 */
	private CitySearchListener searchCallback = new SearchCallback(this);

	/** 处理搜索结果，生成为城市列表视图 */
	SearchResultHandler resultHandler = new SearchResultHandler(this);

	/**
	 * 监听locale变化
	 */
	private BroadcastReceiver localeReceiver;

	/**
	 * 广告栏布局
	 */
	View adLayout;

	/**
	 * 根据关键字搜索城市
	 * 
	 * @param keyword
	 */
	private void startSearch(final String keyword) {
		// Only one search task is kept: the previous one is cancelled before the field is
		// overwritten, since afterwards nothing would still refer to it.
		if (searchTask != null) {
			searchTask.cancelSearch();
		}
		// The network config is read again for each new search.
		searchTask = new CitySearchTask(this, searchCallback, keyword,
				NetworkUtils.getConfig(this));
		searchTask.execute();
	}

	/**
	 * 请求地理定位
	 * 
	 * @param prevStage
	 *            the stage that ran before this one
	 */
	private void requestLocation(final int prevStage, final int stage,
			final int timeout) {
		// LocateCallback captures both stage numbers so that a failure can be routed back into
		// onLocateFailed with the step that failed.
		locationFinder.locate(prevStage, stage, timeout, new LocateCallback(this,
				prevStage, stage));
	}

	/**
	 * 定位失败后按步骤重新定位，最后一步通知界面定位失败
	 */
	void onLocateFailed(final int prevStage, final int stage, final int errorCode) {
		// Example: stage 1 failing with errorCode 3 calls requestLocation(1, 2, 15). Stage 2
		// failing with errorCode 1 calls requestLocation(prevStage, 3, 50), keeping the earlier
		// prevStage. A failure at stage 3 ends the chain.
		switch (stage) {
		case 1:
			// Unless errorCode is 6 or 7, the retry passes this stage (1) as the previous stage
			// instead of the one before it.
			if (errorCode != 6 && errorCode != 7) {
				requestLocation(stage, 2, 15);
				break;
			}
			requestLocation(prevStage, 2, 15);
			break;
		case 2:
			// Unless errorCode is 1 or 2, the retry passes this stage (2) as the previous stage.
			if (errorCode != 2 && errorCode != 1) {
				requestLocation(stage, 3, 50);
				break;
			}
			requestLocation(prevStage, 3, 50);
			break;
		case 3:
			// There is no retry after the third stage, and the handler receives message 5 instead.
			uiHandler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}

	/** 显示错误提示框 */
	void showErrorDialog(final String message) {
		// Error results may arrive after teardown has begun, so the dialog is skipped once
		// destroyed is set.
		if (!destroyed) {
			new AlertDialogBuilder(this).withDefaults().setMessage(message)
					.setPositiveButton(R.string.button_ok, null).show();
		}
	}

	/** 定位结束，恢复定位按钮 */
	void resetLocateButton() {
		// Undoes the three changes onClick makes when a locate starts, re-enabling the title for
		// another attempt.
		curCityProgress.setVisibility(View.GONE);
		locateIcon.setVisibility(View.VISIBLE);
		curCityTitle.setClickable(true);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflater is kept for the search-tip dialog built in onClick.
		inflater = getLayoutInflater();
		setContentView(R.layout.weather_act_add_city_layout);

		// 当前城市按钮
		curCityTitle = findViewById(R.id.add_city_title_curcity);
		curCityTitle.setOnClickListener(this);
		locateIcon = (ImageView) curCityTitle.findViewById(R.id.add_city_target);
		curCityProgress = (ProgressBar) curCityTitle
				.findViewById(R.id.add_city_curcity_progress);

		// 搜索输入框
		searchInput = (EditText) findViewById(R.id.add_city_search_input);
		searchInput.setOnEditorActionListener(this);
		// 搜索确定按钮
		searchSubmit = (ImageView) findViewById(R.id.add_city_search_submit);
		searchSubmit.setOnClickListener(this);

		// 没有搜索结果时的Tip
		emptyLabel = (TextView) findViewById(R.id.add_city_empty_label);
		dividerLine = (ImageView) findViewById(R.id.add_city_line_devide);
		searchTipLabel = (TextView) findViewById(R.id.add_city_search_tip_label);
		searchTip1 = (TextView) findViewById(R.id.add_city_search_tip_1);
		searchTip2 = (TextView) findViewById(R.id.add_city_search_tip_2);
		searchTip3 = (TextView) findViewById(R.id.add_city_search_tip_3);
		// 搜索Tip查看按钮
		searchTips = (TextView) findViewById(R.id.add_city_search_tips);
		searchTips.setOnClickListener(this);

		// 城市列表
		searchResult = null;

		// These two entries match positions 0 and 1 in onItemClick, and onKeyDown rebuilds the
		// same list when leaving the results.
		listItems = new ArrayList();
		String[] labels = { getString(R.string.pop_location),
				getString(R.string.browse_by_loction) };
		for (int i = 0; i < labels.length; i++) {
			listItems.add(labels[i]);
		}
		cityList = (ListView) findViewById(R.id.add_city_list);
		cityAdapter = new PagedCityListAdapter(this, (byte) 0);
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(this);

		showingSearchResults = false;

		// 地理定位
		locationFinder = new CityLocator(this,
				NetworkUtils.getConfig(this));
		locating = false;
		uiHandler = new GpsLocateHandler(this);

		// 创建一个AysncQueryHandler对象，用于异步查询数据库
		cityQuery = new AddCityQueryHandler(this, getContentResolver());

		adLayout = findViewById(R.id.weather_guanggao);
		adLayout.setOnClickListener(new AdClickListener(this));

	}

	/**
	 * 选择了城市后返回
	 * 
	 * @param curCity
	 */
	void finishWithCity(final CityInfo curCity) {
		// The city is saved before finish() so the choice is stored by the time the activity
		// closes.
		WeatherPrefs.saveCity(this, curCity);
		finish();
	}

	@Override
	public void onClick(final View v) {
		if (v.equals(curCityTitle)) {
			// While a locate runs, the icon is GONE and the title is not clickable, so repeated
			// taps cannot start a second locate.
			if (locateIcon.getVisibility() == View.VISIBLE) {
				// 开始定位
				curCityTitle.setClickable(false);
				locateIcon.setVisibility(View.GONE);
				curCityProgress.setVisibility(View.VISIBLE);
				locating = true;
				// Locating goes from stage 0 to stage 1 with a 15 s timeout; onLocateFailed
				// escalates from there.
				requestLocation(0, 1, 15);
			}
		} else if (v.equals(searchSubmit)) {
			// 搜索
			String key = searchInput.getText().toString();
			// Empty input shows a toast and starts no search.
			if (key == null || key.length() == 0) {
				Toast toast = Toast.makeText(this,
						R.string.addcity_search_input_default,
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				startSearch(key);
				// 隐藏键盘
				hideKeyboard();
				progressDialog = createProgressDialog(
						this,
						getResources().getString(
								R.string.addcity_search_dialog_title),
						getResources().getString(
								R.string.addcity_serach_dialog_content));
				// Only this search path sets a dismiss listener. The editor-action path builds its
				// dialog without one.
				progressDialog.setOnDismissListener(new SearchDismissListener(this));
				if (!destroyed) {
					progressDialog.show();
				}
				// The old results are cleared so the previous page does not stay listed while the
				// new search runs.
				if (showingSearchResults) {
					listItems.clear();
					cityAdapter.notifyDataSetChanged();

				}
				setSearchTipsVisible(false);
			}
		} else if (v.equals(searchTips)) {
			// 展示搜索Tip的弹出框
			View view = inflater.inflate(R.layout.weather_add_city_tip_layout,
					null);
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.search_tip_title).setView(view)
					.setPositiveButton(R.string.button_ok, null).create();
			dialog.show();
		}
	}

	@Override
	public void onItemClick(final AdapterView adapter, final View view,
			final int position, final long id) {
		if (!showingSearchResults) {
			if (position == 0) {
				// 跳到查看热门城市页面
				Intent intent = new Intent();
				intent.setClass(this, PopularcityActivity.class);
				this.startActivityForResult(intent, 0);
			} else if (position == 1) {
				Intent intent = new Intent();
				intent.setClass(this, BrowseCityActivity.class);
				this.startActivityForResult(intent, 0);
			}

		} else if (searchResult != null) {
			// 点击搜索结果中的某一条目
			// After the first page, row 0 is the previous-page row (PagedCityListAdapter).
			int row = searchResult.getPreviousPage() != null ? position - 1 : position;
			if (searchResult != null && searchResult.getLocatedCity() != null) {
				// 如果存在定位城市，则第一条为定位城市
				if (row == 0) {
					// The located city is offered as a located one is (GpsLocateHandler, message 4).
					Message msg = new Message();
					msg.what = 4;
					msg.obj = searchResult.getLocatedCity();
					uiHandler.sendMessage(msg);
					return;
				}
			}
			int itemIndex = searchResult != null
					&& searchResult.getLocatedCity() != null ? row - 1 : row;
			// A position one past the last item is the row after the results, and one before the
			// first is the previous-page row. Clicking them fetches that page instead of finishing.
			// The result keeps the page on screen until the new one arrives.
			if (itemIndex < 0 || itemIndex == listItems.size()) {
				// A negative index fetches searchResult.getPreviousPage(). An index equal to
				// listItems.size() fetches the page after searchResult.page.
				int page = itemIndex < 0 ? searchResult.getPreviousPage() : searchResult.page + 1;
				if (searchTask != null) {
					searchTask.cancelSearch();
				}
				searchTask = new CitySearchTask(this, searchCallback,
						searchResult.keyword, searchResult.config, page);
				searchTask.execute();
				// The dialog is reused only if one was created earlier. Otherwise the page fetch
				// runs with no dialog.
				if (progressDialog != null) {
					progressDialog.setTitle(getResources().getString(
							R.string.addcity_search_dialog_title));
					progressDialog.setMessage(getResources().getString(
							R.string.addcity_serach_dialog_content));
					progressDialog.show();
				}
			} else {
				// 完成并返回
				finishWithCity(searchResult.getCities().get(itemIndex));
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		// In the results state, Back restores the starting menu and consumes the key. In the menu
		// state it falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 隐藏搜索提示
			setSearchTipsVisible(false);

			if (showingSearchResults) {
				// 返回初始化界面
				searchResult = null;
				listItems = new ArrayList();
				String[] labels = { getString(R.string.pop_location),
						getString(R.string.browse_by_loction) };
				for (int i = 0; i < labels.length; i++) {
					listItems.add(labels[i]);
				}
				showingSearchResults = false;

				cityAdapter.notifyDataSetChanged();
				handled = true;
			}
		}
		return handled ? handled : super.onKeyDown(keyCode, event);
	}

	/** 隐藏键盘 */
	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed through the search field's window token, since that field is the
		// one holding input focus for typing.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/**
	 * 设置搜索Tip是否可见
	 * 
	 * @param visible
	 */
	void setSearchTipsVisible(boolean visible) {
		if (visible) {
			emptyLabel.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			searchTipLabel.setVisibility(View.VISIBLE);
			searchTip1.setVisibility(View.VISIBLE);
			searchTip2.setVisibility(View.VISIBLE);
			searchTip3.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the tips' space in the layout, so the surrounding
			// views do not shift.
			emptyLabel.setVisibility(View.INVISIBLE);
			dividerLine.setVisibility(View.INVISIBLE);
			searchTipLabel.setVisibility(View.INVISIBLE);
			searchTip1.setVisibility(View.INVISIBLE);
			searchTip2.setVisibility(View.INVISIBLE);
			searchTip3.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is set before anything else, so callbacks arriving during teardown already see
		// it.
		destroyed = true;
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (locationFinder != null) {
			locationFinder.stop();
		}
		if (searchTask != null) {
			searchTask.cancelSearch();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (localeReceiver != null) {

			unregisterReceiver(localeReceiver);
			localeReceiver = null;
		}
		super.onDestroy();
	}

	/** 创建一个ProgressDialog */
	private static ProgressDialog createProgressDialog(final Context context,
			final String title, final String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// Starts with no dismiss listener, and callers attach one if they need it.
		dialog.setOnDismissListener(null);
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data finishes this screen too. A child closed without data
		// leaves the user here.
		if (data != null) {
			finish();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)
				&& v.equals(searchInput)) {
			// A hardware Enter comes twice (down and up) as IME_NULL and searches on the first;
			// the soft keyboard's Done comes once and searches.
			if (actionId == EditorInfo.IME_NULL) {
				enterCount++;
				// The counter wraps to 0 before it can overflow.
				if (enterCount == Integer.MAX_VALUE) {
					enterCount = 0;
				}
			}
			// Example: the first Enter makes the count 1, which is odd, so it searches. The second
			// makes it 2, which is even, so it is skipped.
			if (actionId == EditorInfo.IME_ACTION_DONE || enterCount % 2 != 0) {
				String key = searchInput.getText().toString();
				if (key == null || key.length() == 0) {
					Toast toast = Toast.makeText(this,
							R.string.addcity_search_input_default,
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					progressDialog = createProgressDialog(
							this,
							getResources().getString(
									R.string.addcity_search_dialog_title),
							getResources().getString(
									R.string.addcity_serach_dialog_content));
					if (!destroyed) {
						progressDialog.show();
					}
					setSearchTipsVisible(false);
					hideKeyboard();
					startSearch(key);
				}
			}

			// Every matching action is reported as handled, even when skipped, so the editor does
			// not apply its own handling.
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removes the locale receiver that onPause registered.
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
		}
		// The ad layout is hidden when the package from AdClickListener.AD_PACKAGE is installed,
		// and this is checked again on every resume.
		if (adLayout != null
				&& PackageChecker.isPackageInstalled(AddCityActivity.this,
						AdClickListener.AD_PACKAGE)) {
			adLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A fresh receiver is registered on each pause, so a locale change while the screen is in
		// the background still reaches this activity.
		IntentFilter tIntentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);

		localeReceiver = new LocaleChangeReceiver(this);
		registerReceiver(localeReceiver, tIntentFilter);
	}
}
