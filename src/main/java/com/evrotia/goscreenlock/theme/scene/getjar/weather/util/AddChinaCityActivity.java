/*
 * Lets the user choose a city, saves it with WeatherPrefs and closes. A grid of hot cities from a
 * string array drills down into sub-cities, typing filters local cities into a list, and tapping
 * the list header runs an online search whose paged results replace the list. The current-city
 * view starts step 1 of a staged locate through CityLocator with a ChinaLocateCallback, and
 * continueLocate chains the steps up to 3. The static methods take the activity as an argument and
 * change its state or views on its behalf. Which list gridCities holds, which adapter the list
 * uses and onlineMode decide how clicks and Back are read.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.util.PackageChecker;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.location.CityLocator;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.net.NetworkUtils;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.search.CitySearchListener;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.search.CitySearchTask;
import com.evrotia.goscreenlock.theme.scene.getjar.weather.search.CitySearcher;

import java.util.ArrayList;
import java.util.List;

public class AddChinaCityActivity extends Activity
  implements TextWatcher, View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener
{
  private RelativeLayout searchLabelLayout;
  private RelativeLayout popularLabelLayout;
  /**
   * The latest online search result; its page, previous page and optional located city drive the
   * row arithmetic in onItemClick.
   */
  CitySearchResult searchResult;
  /**
   * Rows shown by onlineAdapter in online mode; its size marks the next-page row in onItemClick.
   */
  ArrayList<String> onlineCities;
  CitySearchAdapter onlineAdapter;
  private LinearLayout listHeader;
  private TextView keywordView;
  /**
   * Created by the first header search and reused for page loads; dismissed in onDestroy.
   */
  ProgressDialog progressDialog;
  private TextView searchTipLabel;
  private TextView searchTip1;
  private TextView searchTip2;
  private TextView searchTip3;
  View adView;
  View curCityView;
  ProgressBar curCityProgress;
  ImageView curCityTarget;
  private EditText searchInput;
  private ImageView searchSubmit;
  private ImageButton focusDummy;
  ListView cityList;
  private LocalCityListAdapter listAdapter;
  private GridView cityGrid;
  private CityGridAdapter gridAdapter;
  List<CityInfo> listCities;
  /**
   * gridCities is assigned one of these lists, and onItemClick and onKeyDown compare it with
   * equals to tell which grid level is shown.
   */
  private List hotCities;
  private List subCities;
  private List searchCities;
  List<CityInfo> gridCities;
  LayoutInflater inflater;
  private TextView cityLabel;
  CityMessageHandler searchHandler;
  CityLocator locator;
  /**
   * Set when a locate starts from the current-city view; cleared only through clearLocating.
   */
  boolean locating;
  ChinaLocateHandler locateHandler;
  private ChinaCityQueryHandler queryHandler;
  private BroadcastReceiver localeReceiver;
  /**
   * Set first in onDestroy; showMessageDialog checks it so no dialog is opened on a finished
   * activity.
   */
  boolean destroyed;
  /**
   * Each search started here cancels the previous task first, so only the latest one is meant to
   * report.
   */
  CitySearchTask searchTask = null;
  /**
   * True only after enableOnlineMode; setListCities sets it back to false. It decides whether list
   * rows are local cities or online results.
   */
  boolean onlineMode = false;
  /**
   * One listener shared by every search task this activity starts.
   */
  private CitySearchListener searchListener = new ChinaSearchListener(this);

  // Moves on to the next locating step once the given step has ended.
  static void continueLocate(AddChinaCityActivity activity, int prevStage, int stage, int errorCode)
  {
    // Step 1 is followed by step 2 with 15, and step 2 by step 3 with 50. After step 3, message 5
    // goes to locateHandler. If the result code is outside the listed pair, the finished step
    // becomes the first argument; otherwise the original one is kept. For example, step 1 ending
    // with code 6 gives startLocate(prevStage, 2, 15), and ending with code 3 gives startLocate(1,
    // 2, 15).
    switch (stage)
    {
    case 1:
      if ((errorCode != 6) && (errorCode != 7))
      {
        activity.startLocate(stage, 2, 15);
        break;
      }
      activity.startLocate(prevStage, 2, 15);
      break;
    case 2:
      if ((errorCode != 2) && (errorCode != 1))
      {
        activity.startLocate(stage, 3, 50);
        break;
      }
      activity.startLocate(prevStage, 3, 50);
      break;
    case 3:
      activity.locateHandler.sendEmptyMessage(5);
      break;
    // Any other step number, such as 0, does nothing.
    default:
      break;
    }
  }

  /**
   * Saves the result's city and closes the activity.
   */
  static void selectCity(AddChinaCityActivity activity, CityPickResult result)
  {
    activity.pickCity(result);
  }

  static void showMessageDialog(AddChinaCityActivity activity, String message)
  {
    // Shown only while not destroyed, with a single OK button whose null listener just dismisses
    // the dialog.
    if (!activity.destroyed)
      new AlertDialogBuilder(activity).withDefaults().setMessage(message).setPositiveButton(R.string.button_ok, null).show();
  }

  static void showSearchTips(AddChinaCityActivity activity, boolean visible)
  {
    activity.setSearchTipsVisible(visible);
  }

  /**
   * Returns the null it stores, so a caller can clear the field and use the value in one
   * expression.
   */
  static CitySearchTask clearSearchTask(AddChinaCityActivity activity)
  {
    activity.searchTask = null;
    return null;
  }

  /**
   * Returns the true it stores, in the same way as clearSearchTask.
   */
  static boolean enableOnlineMode(AddChinaCityActivity activity)
  {
    activity.onlineMode = true;
    return true;
  }

  /**
   * Undoes the locate start in onClick: the spinner hides, the target shows again and the view
   * becomes clickable, which allows the next locate.
   */
  static void resetCurCityView(AddChinaCityActivity activity)
  {
    activity.curCityProgress.setVisibility(View.GONE);
    activity.curCityTarget.setVisibility(View.VISIBLE);
    activity.curCityView.setClickable(true);
  }

  /**
   * Returns the false it stores, in the same way as clearSearchTask.
   */
  static boolean clearLocating(AddChinaCityActivity activity)
  {
    activity.locating = false;
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.weather_act_add_china_city_layout);
    this.inflater = getLayoutInflater();
    this.curCityView = findViewById(R.id.add_china_city_title_curcity);
    this.curCityView.setOnClickListener(this);
    this.curCityTarget = ((ImageView)this.curCityView.findViewById(R.id.add_china_city_target));
    this.curCityProgress = ((ProgressBar)this.curCityView.findViewById(R.id.add_china_city_curcity_progress));
    this.searchLabelLayout = ((RelativeLayout)findViewById(R.id.search_city_label));
    this.popularLabelLayout = ((RelativeLayout)findViewById(R.id.popular_city_label));
    this.searchInput = ((EditText)findViewById(R.id.add_china_city_search_input));
    this.searchInput.addTextChangedListener(this);
    this.searchInput.setOnKeyListener(this);
    this.searchSubmit = ((ImageView)findViewById(R.id.add_china_city_search_submit));
    this.searchSubmit.setOnClickListener(this);
    this.focusDummy = ((ImageButton)findViewById(R.id.add_china_city_search_dummy));
    this.cityList = ((ListView)findViewById(R.id.add_china_city_list));
    // The list adapter is built here but set only after the header is added below.
    this.listAdapter = new LocalCityListAdapter(this, (byte) 0);
    this.cityList.setOnItemClickListener(this);
    // Moving focus to the dummy button keeps the search field unfocused when the screen opens.
    this.focusDummy.requestFocus();
    this.cityGrid = ((GridView)findViewById(R.id.add_china_city_grid));
    this.gridAdapter = new CityGridAdapter(this, (byte) 0);
    this.cityGrid.setAdapter(this.gridAdapter);
    this.cityGrid.setOnItemClickListener(this);
    this.cityLabel = ((TextView)findViewById(R.id.china_popular_city_label));
    this.cityLabel.setText(getResources().getString(R.string.addcity_popular_city_label));
    this.hotCities = new ArrayList();
    this.searchCities = new ArrayList();
    this.subCities = new ArrayList();
    this.hotCities.clear();
    // Fills hotCities from the hot_location array; the grid shows that level first.
    loadHotCities();
    setGridCities(this.hotCities);
    this.searchHandler = new CityMessageHandler(this);
    this.locating = false;
    // Built with the same network config that online searches use.
    this.locator = new CityLocator(this, NetworkUtils.getConfig(this));
    this.locateHandler = new ChinaLocateHandler(this);
    this.queryHandler = new ChinaCityQueryHandler(this, getContentResolver());
    this.onlineCities = new ArrayList();
    this.onlineAdapter = new CitySearchAdapter(this, (byte) 0);
    this.listHeader = ((LinearLayout)this.inflater.inflate(R.layout.weather_add_china_city_list_header, null));
    this.listHeader.setOnClickListener(this);
    this.keywordView = ((TextView)this.listHeader.findViewById(R.id.add_china_city_keyword));
    // The header goes in before setAdapter, since ListView on older Android versions rejects
    // addHeaderView once an adapter is set.
    this.cityList.addHeaderView(this.listHeader);
    this.cityList.setAdapter(this.listAdapter);
    this.searchTipLabel = ((TextView)findViewById(R.id.add_china_city_search_tip_label));
    this.searchTip1 = ((TextView)findViewById(R.id.add_china_city_search_tip_1));
    this.searchTip2 = ((TextView)findViewById(R.id.add_china_city_search_tip_2));
    this.searchTip3 = ((TextView)findViewById(R.id.add_china_city_search_tip_3));
    this.adView = findViewById(R.id.weather_guanggao_china);
    // The view is hidden in onResume when the package named by AdClickListener.AD_PACKAGE is
    // installed.
    this.adView.setOnClickListener(new AdClickListener(this));
  }

  /**
   * Points the list at local results and the local adapter, and leaves online mode every time, so
   * onItemClick reads rows as local again.
   */
  private void setListCities(List cities)
  {
    this.listCities = cities;
    if (this.cityLabel != null)
      this.cityLabel.setText(getResources().getString(R.string.addcity_search_result_label));
    this.cityList.setAdapter(this.listAdapter);
    this.onlineMode = false;
  }

  /**
   * Used for both the hot and the sub-city level; either way the label is reset to the
   * popular-city text.
   */
  private void setGridCities(List cities)
  {
    this.gridCities = cities;
    if (this.cityLabel != null)
      this.cityLabel.setText(getResources().getString(R.string.addcity_popular_city_label));
    this.cityGrid.setAdapter(this.gridAdapter);
  }

  private void loadHotCities()
  {
    // Runs only when hotCities is empty, so repeated calls add no duplicates. Each entry is built
    // from one array string, with every other constructor argument null.
    if (this.hotCities.size() == 0)
    {
      String[] names = getResources().getStringArray(R.array.hot_location);
      for (int i = 0; i < names.length; i++)
      {
        this.hotCities.add(new CityInfo(null, names[i], null, null, null, null));
      }
    }
  }

  private void hideSoftInput()
  {
    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
    // Focus moves to the dummy after the keyboard hides, so the field does not keep focus.
    this.focusDummy.requestFocus();
  }

  private void pickCity(CityPickResult result)
  {
    // Every pick path ends here: the city is saved and the activity closes.
    WeatherPrefs.saveCity(this, result.city);
    finish();
  }

  @Override
  public void onClick(View view)
  {
    if (view.equals(this.curCityView))
    {
      // A visible target means no locate is running. Hiding the target and disabling clicks
      // stops a second start until resetCurCityView.
      if (this.curCityTarget.getVisibility() == View.VISIBLE)
      {
        this.curCityView.setClickable(false);
        this.curCityTarget.setVisibility(View.GONE);
        this.curCityProgress.setVisibility(View.VISIBLE);
        this.locating = true;
        startLocate(0, 1, 15);
      }
    }
    else if (view.equals(this.searchSubmit))
    {
      // Setting empty text also fires onTextChanged with length 0, which clears searchCities and
      // resets the list; the code below then shows the hot grid.
      this.searchInput.setText("");
      hideSoftInput();
      this.cityGrid.setVisibility(View.VISIBLE);
      this.cityList.setVisibility(View.GONE);
      this.searchLabelLayout.setVisibility(View.GONE);
      this.popularLabelLayout.setVisibility(View.VISIBLE);
      setGridCities(this.hotCities);
    }
    else if (view.equals(this.listHeader))
    {
      // The list header sends the current text to an online search; the keyword view in the header
      // echoes that text.
      String keyword = this.searchInput.getText().toString();
      if (this.searchTask != null)
        this.searchTask.cancelSearch();
      this.searchTask = new CitySearchTask(this, this.searchListener, keyword, NetworkUtils.getConfig(this));
      this.searchTask.execute();
      hideSoftInput();
      String title = getResources().getString(R.string.addcity_search_dialog_title);
      String message = getResources().getString(R.string.addcity_serach_dialog_content);
      ProgressDialog dialog = new ProgressDialog(this);
      dialog.setTitle(title);
      dialog.setMessage(message);
      dialog.setOnDismissListener(null);
      this.progressDialog = dialog;
      this.progressDialog.setOnDismissListener(new DismissListener(this));
      this.progressDialog.show();
      // Already online: the old rows are cleared in place. Otherwise the list switches to
      // onlineAdapter; onlineMode itself is switched on only through enableOnlineMode.
      if (this.onlineMode)
      {
        this.onlineCities.clear();
        this.onlineAdapter.notifyDataSetChanged();
      }
      else
      {
        this.cityList.setAdapter(this.onlineAdapter);
      }
      setSearchTipsVisible(false);
    }
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Empty text goes back to the hot grid; setListCities still runs with the emptied list, so the
    // list adapter and onlineMode are reset as well.
    if (s.toString().length() == 0)
    {
      this.searchCities.clear();
      this.cityList.setVisibility(View.GONE);
      this.cityGrid.setVisibility(View.VISIBLE);
      this.searchLabelLayout.setVisibility(View.GONE);
      this.popularLabelLayout.setVisibility(View.VISIBLE);
      setListCities(this.searchCities);
      // setListCities has just set the search-result label, so the popular label is put back.
      if (this.cityLabel != null)
        this.cityLabel.setText(getResources().getString(R.string.addcity_popular_city_label));
    }
    else
    {
      this.searchLabelLayout.setVisibility(View.VISIBLE);
      this.popularLabelLayout.setVisibility(View.GONE);
      if (this.cityGrid.getVisibility() == View.VISIBLE)
        this.cityGrid.setVisibility(View.GONE);
      if (this.cityList.getVisibility() == View.GONE)
        this.cityList.setVisibility(View.VISIBLE);
      // Each change re-runs the local search into searchCities, and setListCities then leaves
      // online mode and shows local rows.
      CitySearcher.searchCities(this, s.toString(), this.searchCities);
      setListCities(this.searchCities);
      setSearchTipsVisible(false);
      // The header shows the query, which a header click then searches online.
      this.keywordView.setText(s);
    }
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Enter only hides the keyboard, and the key is consumed.
    if ((view == this.searchInput) && (keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
    {
      ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
      return true;
    }
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back goes up one level. Local results go back to the hot grid and clear the
    // query. Online results go back to local results for the same text. Sub-cities go back to hot
    // cities. Anything else gets default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (this.cityList.getVisibility() == View.VISIBLE)
      {
        setSearchTipsVisible(false);
        if (!this.onlineMode)
        {
          this.searchCities.clear();
          this.cityList.setVisibility(View.GONE);
          this.cityGrid.setVisibility(View.VISIBLE);
          this.searchLabelLayout.setVisibility(View.GONE);
          this.popularLabelLayout.setVisibility(View.VISIBLE);
          setGridCities(this.hotCities);
          this.searchInput.setText("");
          return true;
        }
        // In online mode the same text is searched locally again; setListCities leaves online
        // mode, and the list stays visible.
        CitySearcher.searchCities(this, this.searchInput.getText().toString(), this.searchCities);
        setListCities(this.searchCities);
        return true;
      }
      // Only the sub-city level handles Back here; the hot level falls through to default
      // handling.
      if ((this.cityGrid.getVisibility() == View.VISIBLE) && (this.gridCities.equals(this.subCities)))
      {
        setGridCities(this.hotCities);
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if ((parent instanceof GridView))
    {
      // A position outside gridCities does nothing.
      if ((this.gridCities != null) && (position >= 0) && (position < this.gridCities.size()))
      {
        CityInfo city = this.gridCities.get(position);
        // A hot city replaces the grid with its sub-cities. Only a sub-city is picked, with type
        // 1.
        if (this.gridCities.equals(this.hotCities))
        {
          CitySearcher.loadSubCities(this, city.getKey(), this.subCities);
          setGridCities(this.subCities);
        }
        else if (this.gridCities.equals(this.subCities))
        {
          CityPickResult result = new CityPickResult();
          result.city = city;
          result.type = 1;
          pickCity(result);
        }
      }
    }
    else if ((parent instanceof ListView))
    {
      if (!this.onlineMode)
      {
        // Position 0 is the header, so local rows run from 1 to listCities.size() and map to index
        // position - 1.
        if ((this.listCities != null) && (position > 0) && (position <= this.listCities.size()))
        {
          ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          CityInfo city = this.listCities.get(position - 1);
          CityPickResult result = new CityPickResult();
          result.city = city;
          result.type = 1;
          pickCity(result);
        }
      }
      else if (this.searchResult != null)
      {
        // Position 0 is the list header.
        int row = position - 1;
        // After the list header comes the previous-page row after the first page (index -1 once
        // skipped), then an optional header-item row at index 0, offered to locateHandler as a
        // located city (message 4). The index equal to onlineCities.size() loads the next page.
        // Other rows pick from searchResult.getCities() with type 2, so that list must line up
        // with onlineCities. For example, with a header item and 10 cities, position 12 gives row
        // 11, then 10, so the next page is loaded.
        if (position != 0)
        {
          if (this.searchResult.getPreviousPage() != null)
            row--;
          if (this.searchResult.getLocatedCity() != null)
          {
            if (row == 0)
            {
              Message msg = new Message();
              msg.what = 4;
              msg.obj = this.searchResult.getLocatedCity();
              this.locateHandler.sendMessage(msg);
              return;
            }
            row--;
          }
          // The result keeps the page on screen until the new one arrives.
          if ((row < 0) || (row == this.onlineCities.size()))
          {
            // row < 0 can only come from the previous-page row, because row drops below 0 only
            // after the previous-page decrement. The search reuses the result's own keyword and
            // config, not the current input.
            int page = row < 0 ? this.searchResult.getPreviousPage() : this.searchResult.page + 1;
            if (this.searchTask != null)
              this.searchTask.cancelSearch();
            this.searchTask = new CitySearchTask(this, this.searchListener, this.searchResult.keyword,
                this.searchResult.config, page);
            this.searchTask.execute();
            // The dialog exists only after an earlier header search; it is shown again with the
            // same title and message.
            if (this.progressDialog != null)
            {
              this.progressDialog.setTitle(getResources().getString(R.string.addcity_search_dialog_title));
              this.progressDialog.setMessage(getResources().getString(R.string.addcity_serach_dialog_content));
              this.progressDialog.show();
            }
          }
          else
          {
            CityPickResult result = new CityPickResult();
            result.city = this.searchResult.getCities().get(row);
            result.type = 2;
            pickCity(result);
          }
        }
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    // Set before teardown, so a late showMessageDialog call does nothing.
    this.destroyed = true;
    if (this.locator != null)
      this.locator.stop();
    if (this.searchTask != null)
      this.searchTask.cancelSearch();
    // Dismissing here keeps the dialog from outliving the activity's window.
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    if (this.localeReceiver != null)
      unregisterReceiver(this.localeReceiver);
    super.onDestroy();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Removes the receiver that onPause registered, so locale changes are received only while the
    // activity is paused.
    if (this.localeReceiver != null)
      unregisterReceiver(this.localeReceiver);
    // The view is hidden when that package is installed; nothing here shows it again.
    if ((this.adView != null) && (PackageChecker.isPackageInstalled(this, AdClickListener.AD_PACKAGE)))
      this.adView.setVisibility(View.GONE);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
    // A new ChinaLocaleChangeReceiver is registered on each pause for locale changes; onResume
    // removes it.
    this.localeReceiver = new ChinaLocaleChangeReceiver(this);
    registerReceiver(this.localeReceiver, filter);
  }

  /**
   * Each call passes a new ChinaLocateCallback carrying this prevStage and stage. onClick starts
   * with previous step 0, step 1 and 15, and continueLocate supplies the later steps.
   */
  final void startLocate(int prevStage, int stage, int timeout)
  {
    this.locator.locate(prevStage, stage, timeout, new ChinaLocateCallback(this, prevStage, stage));
  }

  /**
   * Called with false after a header search, a text change and Back in list view; true comes only
   * through showSearchTips.
   */
  private void setSearchTipsVisible(boolean visible)
  {
    if (visible)
    {
      this.searchTipLabel.setVisibility(View.VISIBLE);
      this.searchTip1.setVisibility(View.VISIBLE);
      this.searchTip2.setVisibility(View.VISIBLE);
      this.searchTip3.setVisibility(View.VISIBLE);
    }
    else
    {
      // INVISIBLE keeps the hidden tips' space, so the layout does not shift.
      this.searchTipLabel.setVisibility(View.INVISIBLE);
      this.searchTip1.setVisibility(View.INVISIBLE);
      this.searchTip2.setVisibility(View.INVISIBLE);
      this.searchTip3.setVisibility(View.INVISIBLE);
    }
  }
}
