/*
 * Runs the main screen of a hero, item and rune data app. Tab keys map to layout containers, and
 * onClickKey builds each main page's fragment the first time its key is active. Inner filter
 * fragments for heroes, items and runes load their lists through the shared DataParse singleton.
 * One second after creation, a delayed task refreshes hero data if needed and then sets up content
 * hints on five header buttons, each checked in the background by a NewsHandler. HeroFragment
 * quick links dispatch on substrings of the link name, and several callbacks use mHeroFragment,
 * which is set only when the data tab's first page is built.
 */
package com.velvono.pvp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.AbsMainActivity;
import com.velvono.abs.AbsPerson;
import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.abs.news.NewsMgr;
import com.velvono.abs.news.NewsPVPMgr;
import com.velvono.abs.news.NewsPVPWallpaper;
import com.velvono.base.activity.EquimentSimulateActivity;
import com.velvono.base.activity.NewsListActivity;
import com.velvono.base.fragment.BaseMainFragment;
import com.velvono.base.fragment.FilterFragment;
import com.velvono.base.fragment.MainNewsFragment;
import com.velvono.base.fragment.ShowAfterSelectFragment;
import com.velvono.base.fragment.VideoFragment;
import com.velvono.base.fragment.strategy.ShareRuneFragment;
import com.velvono.common.mmadview.CP_Banner_GDT;
import com.velvono.common.ui.NewsInfo;
import com.velvono.common.ui.NewsParser;
import com.velvono.common.ui.PublishFriendView;
import com.velvono.common.ui.SearchFeature;
import com.velvono.common.ui.UMFriendView;
import com.velvono.common.umeng.UMengSnsUtil;
import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.AlertDialogs;
import com.velvono.common.utils.Configure;
import com.velvono.common.utils.MultiTaskMng;
import com.velvono.common.utils.RunnableBundle;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;
import com.velvono.common.wallpapers.GridSelectActivity;
import com.velvono.common.wallpapers.UMCommentListActivity;
import com.velvono.common.wallpapers.WebViewActivity;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Item;
import com.velvono.pvp.data.NewsHintMgr;
import com.velvono.pvp.data.Person;
import com.velvono.pvp.data.ZDLMgr;
import com.velvono.video.ui.VideoGridView;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonSelectActivity extends AbsMainActivity implements
    View.OnClickListener {

  /**
   * Bottom-button labels for the hero page; the "杂谈" branch of onClickKey installs them through
   * initBottomBtn.
   */
  public String[] mHeroKeys = { "全部", "周免", "搜索", "坦克", "战士", "刺客", "法师", "射手",
      "辅助", "收割", "先手", "吸血", "团队增益", "团控", "回复", "突进" };
  public String[] mItemKeys = { "高级", "中级", "初级", "全部", "搜索", "装备模拟" };
  public String[] mItemFilters = { "攻击力", "暴击率", "生命偷取", "攻击速度", "护甲穿透", "法术强度",
      "冷却缩减", "法力回复", "法力值", "法术穿透", "生命值", "护甲值", // 12
      "法术抗性", "生命回复", "韧性", "移动速度", "额外金钱", "成长类", "控制类", "光环类", "消耗品" };

  /**
   * Each label has an embedded newline so its two characters stack on the button; initVideoes
   * strips it before searching, so "五\n杀" becomes "五杀".
   */
  public String[] mVideoFilters = { "解\n说", "五\n杀", "教\n学", "逆\n天" };
  ItemFragment mItemFragment;
  ItemNewFragment mItemNewFragment;
  HeroFragment mHeroFragment;

  RuneFragment mRuneFragment;
  /**
   * Cache for getConfigure; it stays null until a parse succeeds.
   */
  JSONObject mConfighre;

  private MainDataFragment mMainDataFragment;

  private MainNewsFragment mMainNewsFragment;

  private VideoFragment mBaseVideoFragment;

  private Vector<NewsHintMgr> mNewsHintMgr;

  /**
   * The DataParse singleton, assigned in onCreate before initView and the first onClickKey so the
   * pages they build can read its managers.
   */
  private DataParse mParse;

  private VideoGridView mHeroVideoes;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The pages are built anew below, so a recreated screen restores none over them (nor could
    // it, as they are inner classes).
    super.onCreate(null);
    setContentView(R.layout.main);
    // This is a static field, so the color holds for the whole process, not just this screen.
    StyleUtil.HtmlFontPreCheng = "<font color=\"#f85959\">";
    mParse = DataParse.instance(mThis);
    initView();
    findViewById(R.id.btn_about).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AbsActivity.viewActivity(mThis, AboutActivity.class);
      }
    });
    findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reuses the hero page's "好评" quick-link menu as the settings menu, so the hero page must
        // already exist when this button is tapped.
        mHeroFragment.onClickQuickLink("好评");
      }
    });
    initRightBtn(new String[] { "视频", "资讯", "数据", "原创", "一起玩" });
    // showMains must come first: onClickKey creates MainDataFragment only when "数据" is the active
    // main, so the reversed order would leave the data page empty.
    showMains("数据");
    onClickKey(0, "");
    needAd = false;
    updateHeroInTime();
    CP_Banner_GDT.setAutoCloseBanner();
  }

  @Override
  protected void initMainMap() {
    abilityCount = new int[] { 7 };
    // "资讯" and "视频" share main_news, so both onClickKey branches reuse a single MainNewsFragment
    // and only switch its content with addNews or addVideo.
    this.mMainKeyToMainID.put("数据", R.id.main_heroes);
    this.mMainKeyToMainID.put("物品", R.id.main_items);
    this.mMainKeyToMainID.put("战绩", R.id.main_fight);
    this.mMainKeyToMainID.put("资讯", R.id.main_news);
    this.mMainKeyToMainID.put("漫画", R.id.main_comic);
    this.mMainKeyToMainID.put("视频", R.id.main_news);
    this.mMainKeyToMainID.put("符文", R.id.main_runes);
    this.mMainKeyToMainID.put("原创", R.id.main_strategy);
    this.mMainKeyToMainID.put("一起玩", R.id.main_community);
    this.mMainKeyToMainID.put("新闻", R.id.main_question);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Coming back to the data page while the person manager reports nothing loaded makes the hero
    // page load its list again.
    if (isMain("数据") && !mParse.mPersonMgr.isLoaded()) {
      mHeroFragment.showDatas();
    }
  }

  @Override
  protected void onClickKey(int bottomIndex, String bottomKey) {
    if (isMain("数据")) {
      if (mMainDataFragment == null) {
        mMainDataFragment = new MainDataFragment();
        addFragment(R.id.main_heroes, mMainDataFragment);
      }
    }
    if (isMain("资讯")) {
      if (mMainNewsFragment == null) {
        mMainNewsFragment = new MainNewsFragment();
        addFragment(R.id.main_news, mMainNewsFragment);
      }
      mMainNewsFragment.addNews();
    }
    if (isMain("视频")) {
      if (mMainNewsFragment == null) {
        mMainNewsFragment = new MainNewsFragment();
        addFragment(R.id.main_news, mMainNewsFragment);
      }
      mMainNewsFragment.addVideo();
    }
    if (isMain("杂谈")) {
      // Switches back to the data page with hero bottom keys before opening the comment list.
      showMains("数据");
      initBottomBtn(mHeroKeys);
      UMCommentListActivity.viewActivity(mThis, "um_talk", "谈天说地",
                                         0);
    }
    if (isMain("原创")) {
      initShareStrategy(R.id.main_strategy, mParse.mPersonMgr, mParse.mItemMgr,
                        mParse.mAbilityMgr, mParse.mRuneMgr, null);
      // This static callback is replaced each time "原创" is chosen. It looks up the hero whose key
      // is in the bundle's "key" entry and opens the rune simulator for it.
      ShareRuneFragment.mRunnable = new RunnableBundle() {
        @Override
        public void run(Bundle b) {
          String key = b.getString("key");
          AbsPersonInfo info = (AbsPersonInfo) mParse.mPersonMgr.getByKey(key);
          RuneSimulateActivity.view(mThis, info);
        }
      };
    }
    if (isMain("一起玩")) {
      initChatMain(R.id.main_community, mParse.mPersonMgr);
    }
  }

  /**
   * The Handler is created on the UI thread in onCreate, so after one second the check runs there.
   * Hero data is cleared and reloaded only when Person.needUpdateHero says so. The hint buttons
   * are set up afterwards in every case.
   */
  private void updateHeroInTime() {
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        log("umeng in time" + UMengUtil.loadUmConfigure(mThis, "update_list_info"));
        if (Person.needUpdateHero(mThis)) {
          mParse.clearPersons();
          showMains("数据");
          mHeroFragment.showDatas();
        }
        initNewsHint();
      }
    }, 1000L);
  }

  /**
   * Each button's label becomes its NewsHandler key. A label therefore gets a real check only if
   * it matches one of the keys tested in NewsHandler.handle.
   */
  public void initNewsHint() {
    int[] ids = { R.id.btn_news, R.id.btn_notice, R.id.btn_skin, R.id.btn_sort, R.id.btn_free };
    for (int id : ids) {
      initNewHint(id);
    }
  }

  private void initNewHint(int id) {
    if (mNewsHintMgr == null) {
      mNewsHintMgr = new Vector<NewsHintMgr>();
    }
    final TextView txtNews = (TextView) findViewById(id);
    // The handler starts its background check at once and is stored as the view's tag, so the
    // click listener reaches this same instance.
    NewsHandler newsHintMgr = new NewsHandler(txtNews, txtNews.getText()
        .toString());
    newsHintMgr.handle();
    txtNews.setTag(newsHintMgr);
    txtNews.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap first runs the hero quick link named by the button's text, then passes the click
        // to the handler's onClickNew.
        mHeroFragment.onClickQuickLink(txtNews.getText().toString());
        ((NewsHandler) txtNews.getTag()).onClickNew(mThis);
      }
    });

  }

  /**
   * Plain container of view references, with no behavior of its own.
   */
  public static class Hold {
    public TextView lable;
    public ImageView icon;

    public ImageView iconProp;
    public TextView txtComment;

    public View btnShare;
    public View btnDelete;
    public ViewGroup viewGroup;
  }

  @Override
  public void onClick(View v) {
  }

  /**
   * Finds the grid once, swaps the bottom buttons for the video filters and reloads a search made
   * from the fixed prefix and the chosen filter. For example, "教\n学" searches for the prefix
   * followed by "教学".
   */
  private void initVideoes(String bottomKey) {
    if (mHeroVideoes == null) {
      mHeroVideoes = (VideoGridView) findViewById(R.id.list_select_video);
    }
    initBottomBtn(mVideoFilters);
    // a click on the right buttons searches with the first video filter
    String key = isClickRight(bottomKey) ? mVideoFilters[0] : bottomKey;
    mHeroVideoes.initView(R.id.view_loading, mThis, "get_search_video",
        "王者荣耀 " + key.replace("\n", ""), null, "");
    mHeroVideoes.showSearch(R.id.contain_video, false);
    mHeroVideoes.setNOAD();
    mHeroVideoes.reload();
  }

  private class HeroFragment extends FilterFragment {

    /**
     * umQuickLink returns early while this is null.
     */
    JSONObject mQuickConfigure;

    public void initUMConfigure() {
    }

    public void resfreshQuickLink() {
      initUMConfigure();
      initQuickLink();
    }

    /**
     * The configured value must hold "mainKey;bottomKey" with at least one ';'. For example,
     * "资讯;资讯" calls showMains("资讯") and then onClickKey(0, "资讯").
     */
    public void umQuickLink(String key) {
      if (mQuickConfigure == null) {
        return;
      }
      String s = mQuickConfigure.optString(key);
      if (Utils.exist(s)) {
        String[] quick = s.split(";");
        PersonSelectActivity.this.showMains(quick[0]);
        PersonSelectActivity.this.onClickKey(0, quick[1]);
      }
    }

    public HeroFragment() {
      mGroupFilterKeys = new String[] { "增强", "削弱", "收藏", "全部" };
      mLoadFilterKeys = new String[] { "全部", "战士", "法师", "坦克", "刺客", "射手", "辅助" };
      initUMConfigure();
      super.mEnableDayMode = true;
    }

    @Override
    protected String getTitle(String titleKey, String filterkey) {
      return StyleUtil.getColorChengFont(titleKey + " " + filterkey, false);
    }

    @Override
    protected Vector<AbsPerson> loadData(String filter) {
      // The filter is stored in the shared DataParse before the filtered list is read, so these
      // two calls must stay in this order.
      mParse.setPersonFilter(filter);
      return mParse.getPersonsFiltered();
    }

    /**
     * Matching is by substring. "公告", "版本" and "排行" each end the dispatch. "小编" opens a web page
     * but still falls through to the later checks. A name that matches nothing else may open the
     * "定位" picker and is then tried against the remote quick-link configuration.
     */
    @Override
    protected void onClickQuickLink(String quickLinkName) {
      super.onClickQuickLink(quickLinkName);
      if (quickLinkName.contains("公告")) {
        NewsListActivity.view(mThis, new NewsPVPMgr("正服公告", null), NewsMgr.TYPE_VIDEO);
      } else if (quickLinkName.contains("版本")) {
        VersionChangeActivity.viewActivity(mThis, VersionChangeActivity.class);
      } else if (quickLinkName.contains("排行")) {
        PersonRankActivity.view(mThis, "英雄每日胜率排行", "英雄胜率排行");
      } else {
        if (quickLinkName.contains("小编")) {
          WebViewActivity.ViewInWebBrowser(PersonSelectActivity.this,
              "http://tutor.example/editor");
        }

        if (quickLinkName.contains("皮肤")) {
          NewsListActivity.view(mThis, new NewsPVPWallpaper(), NewsMgr.TYPE_PICTURE);
        } else if (quickLinkName.contains("周免")) {
          // The spinner is shown, the free heroes are loaded on a worker thread, and the list is
          // opened back on the UI thread through runOnUiThread.
          showLoading(true);
          new Thread() {
            public void run() {
              mParse.initFreeHero();
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  showLoading(false);
                  PersonFilteredActivity.view(mThis, mParse.mPersonMgr.getAll("周免"),
                      mParse.mFreeHeroTitle, "每周免费英雄");
                }
              });
            }
          }.start();
        } else if (quickLinkName.contains("娱乐漫画")) {
          // Calls onClickKey after switching, so the news fragment is created if needed and
          // filled.
          PersonSelectActivity.this.showMains("资讯");
          PersonSelectActivity.this.onClickKey(1, "资讯");
        } else if (quickLinkName.contains("微信解题")) {
          NewsListActivity.view(mThis, new NewsQuestionMgr());
        } else if (quickLinkName.contains("好评")) {
          // Each index matches the position of the four labels passed below: 0 rates the app in
          // the market, 1 opens feedback, 2 the question list, 3 the about screen.
          GridSelectActivity.showSelect(mThis, new GridSelectActivity.onDoneListener() {
            @Override
            public void onDone(String value, int index) {
              if (index == 0) { // 好评
                Utils.starInMarket(mThis);
              }
              if (index == 1) {
                UMengSnsUtil.init(mThis).viewTopicDetailActivity(
                    Configure.getFeedBackKey(mThis), "反馈");
              }
              if (index == 2) {
                NewsListActivity.view(mThis, new NewsQuestionMgr());
              }
              if (index == 3) {
                AboutActivity.viewActivity(mThis, AboutActivity.class);
              }
            }
          }, new String[] { "好用的话,帮我评个五星好嘛?", "反馈", "微信解题", "设置" }, "您的好评是我们优化的动力");
        } else {
          if (quickLinkName.contains("定位")) {
            GridSelectActivity.showSelect(mThis, new GridSelectActivity.onDoneListener() {
              @Override
              public void onDone(String value, int index) {
                // A negative index is ignored; otherwise the chosen label becomes the filter
                // passed to showDatas.
                if (index < 0) {
                  return;
                }
                showDatas(value);
              }
            }, new String[] { "全部", "战士", "法师", "坦克", "刺客", "射手", "辅助", "收割", "先手",
                "吸血", "团控", "回复", "突进", "团队增益" });
          }
          umQuickLink(quickLinkName);
        }

      }
    }

    /**
     * Builds a list of daily questions by scraping table rows from a fixed page.
     */
    public class NewsQuestionMgr extends NewsMgr {
      public JSONArray getQuestionPerDay() {
        JSONArray result = new JSONArray();
        String url = "http://www.gao7.com/wzlm/detail-590882.shtm";
        // Three groups capture the text after each '@' up to the next '<', giving the time, name
        // and url fields in that order.
        String pattern = "<tr>[^@]+@([^<]+)<[^@]+@([^<]+)<[^@]+@([^<]+)<";
        try {
          NewsParser np = new NewsParser("", pattern, new String[] { "time",
          "name", "url" }, url);
          // Replaces the two HTML fragments with '@' so the pattern above can anchor on them.
          np.setContentReplacement(new String[] {");\">",
              "target=\"_blank\" title=\"\">" }, new String[] { "@", "@" });
          // Any failure while fetching or parsing leaves the empty array, which load turns into an
          // empty list.
          result = np.parse(0);
        } catch (Exception e) {
        }
        return result;
      }

      /**
       * The page number is ignored, so every call fetches the same rows. Tapping an entry copies
       * its detail URL field to the clipboard instead of opening anything.
       */
      @Override
      public Vector<NewsInfo> load(int page) {
        JSONArray jarray = getQuestionPerDay();
        Vector<NewsInfo> result = new Vector<NewsInfo>();
        if (jarray == null || jarray.length() == 0) {
          return result;
        }
        for (int i = 0; i < jarray.length(); i++) {
          NewsInfo info = new NewsInfo(jarray.optJSONObject(i)) {
            @Override
            public void viewDetail(Context act) {
              Utils.copyToClipboard(act, mHtmlDetailUrl, mHtmlDetailUrl + " 已经复制到剪贴板");
            }
          };
          result.add(info);
        }
        for (NewsInfo info : result) {
          // Shows the detail URL field as the answer under the name; for example, name "Q" with
          // url "A" becomes "Q<br>答案:A".
          info.mName = info.mName + "<br>答案:" + info.mHtmlDetailUrl;
          info.mIcon = null;
          info.setType("question");
          info.mTime = "微信[每日一题]日期:" + info.mTime;
        }
        return result;
      }

      @Override
      public String getHtmlFormated(NewsInfo item) {
        // Entries have no detail page, because viewDetail only copies text.
        return "";
      }

      @Override
      public void formatNewsInfo(NewsInfo newsInfo) {
      }

    }
  }

  /**
   * The item page. Its "装备模拟" quick link opens the equipment simulator with the item manager and
   * the page's current itemTitle and itemCount.
   */
  private class ItemFragment extends ShowAfterSelectFragment {
    private ItemFragment() {
      mGroupFilterKeys = new String[] { "新增", "增强", "削弱", "攻击", "法术", "防御", "移动", "打野" };
      mLoadFilterKeys = new String[] { "全部", "高级", "中级", "初级" };
      mQuickLinkKeys = new String[] { "装备模拟" };
    }

    @Override
    protected void onClickQuickLink(String quickLinkName) {
      super.onClickQuickLink(quickLinkName);
      if (quickLinkName.contains("模拟")) {
        EquimentSimulateActivity.view(mThis, mParse.mItemMgr, itemTitle, itemCount);
      }
    }

    @Override
    protected String getTitle(String titleKey, String filterKey) {
      return StyleUtil.getColorChengFont(titleKey + " " + filterKey, false);
    }

    @Override
    protected Vector<AbsPerson> loadData(String filter) {
      mParse.setItemFilter(filter);
      return mParse.getItemsFiltered();
    }
  }

  /**
   * Sets up three input fields for a friend request. Picking a server shows the ';'-separated
   * "servers" entry of getConfigure. After publishing, the make-friend list is refreshed.
   */
  public void publish() {
    Vector<PublishFriendView.PublishInfo> infos = new Vector<PublishFriendView.PublishInfo>();
    infos.add(new PublishFriendView.PublishInfo("server", "服务器", "选择"));
    infos.add(new PublishFriendView.PublishInfo("name", "请输入纯数字账户ID"));
    infos.add(new PublishFriendView.PublishInfo("word", "加好友送体力!"));
    SearchFeature.onSelectClick selectClick = new SearchFeature.onSelectClick() {
      @Override
      public void onSelectClick(SearchFeature searchFeature) {
        Vector<ZDLMgr.UserInfo> users = ZDLMgr.instance().getHistoryUsers(mThis);
        String[] userArray = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
          userArray[i] = users.get(i).name;
        }
        String servers = getConfigure().optString("servers");
        UMFriendView.showPublishSelect(mThis, searchFeature, "server", servers.split(";"), "游戏大区");
      }

    };
    UMFriendView.publish(mThis, infos, "", selectClick, new RunnableBundle() {
      @Override
      public void run(Bundle b) {
        mChatMainFragment.refreshMakeFriendFragment();
      }
    });
  }

  JSONObject getConfigure() {
    if (mConfighre == null) {
      // The remote "base_configure" is parsed, or these twelve zones when none is set. The object
      // is cached after the first successful parse. If parsing fails, mConfighre stays null and
      // the next call tries again.
      String serversDefault = "{\"servers\":\"微信1区幽冥之森;微信2区幽暗之地;微信3区混乱战场;QQ1区精灵之森;QQ2区月光林地;QQ3区祈祷之木;QQ4区原力水晶;QQ5区守御阵线;QQ6区黑石峡谷;QQ7区氏族的水晶;QQ8区武道竞技场;QQ9区遥远沙漠\"}";
      try {
        mConfighre = new JSONObject(UMengUtil.loadUmConfigure(mThis, "base_configure", serversDefault));
      } catch (Exception e) {
      }
    }
    return mConfighre;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back is always consumed here. Only when ToastExit returns true does the process end.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (AlertDialogs.ToastExit(this, keyCode, event)) { // 点击按钮退出
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
      }
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  /**
   * Rune page: three colour groups shown in a three-column grid, with icons in the same order as
   * mGroupFilterKeys.
   */
  private class RuneFragment extends ShowAfterSelectFragment {

    private RuneFragment() {
      mGroupFilterKeys = new String[] { "红色", "蓝色", "绿色" };
      mLoadFilterKeys = new String[] { "五级", "四级", "三级", "二级", "一级" };
      mQuickLinkKeys = new String[] { "符文模拟", "属性筛选" };
      mGridColumCount = 3;
      mGroupIconIds = new int[] {
        R.drawable.icon_rune_red, R.drawable.icon_rune_blue,
          R.drawable.icon_rune_green,
      };
      mGridItemLyoutID = R.layout.rune_item;
    }

    @Override
    protected void onClickQuickLink(String quickLinkName) {
      super.onClickQuickLink(quickLinkName);
      // The two checks are independent ifs; "符文模拟" matches the first through its "模拟".
      if (quickLinkName.contains("模拟")) {
        RuneSimulateActivity.viewActivity(mThis, RuneSimulateActivity.class);
      }
      if (quickLinkName.contains("属性筛选")) {
        String filter = "移动速度;物理攻击;攻击速度;物理护甲穿透;物理吸血;暴击率;暴击效果;法术攻击;法术吸血;法术护甲穿透;冷却缩减;最大生命;每5秒回血;法术防御;物理防御";
        GridSelectActivity.showSelect(getActivity(), new GridSelectActivity.onDoneListener() {
          @Override
          public void onDone(String value, int index) {
            if (index < 0) {
              return;
            }
            // Sets the filter on the rune manager before showDatas; loadData sets it again from
            // the filter it receives.
            mParse.mRuneMgr.setFilter(value);
            showDatas(value);
          }
        }, filter.split(";"));
      }
    }

    @Override
    protected String getTitle(String titleKey, String filterKey) {
      // For titleKey "红色" and filterKey "五级", the title is a coloured "红色符文:", then "侧重 ", then
      // "攻击 攻速 暴击 " and "五级". The map is built on first use.
      if (titlsMap == null) {
        titlsMap = new HashMap<String, String>();
        titlsMap.put("红色", "攻击 攻速 暴击");
        titlsMap.put("蓝色", "生命 吸血 功能");
        titlsMap.put("绿色", "防御 穿透 功能");
      }
      return StyleUtil.getColorFont(titleKey + "符文:", false)
          + "侧重 "
          + StyleUtil.cheng(titlsMap.get(titleKey) + " ")
          + StyleUtil.chengNormal(filterKey);
    }

    public HashMap<String, String> titlsMap;

    @Override
    protected Vector<AbsPerson> loadData(String filter) {
      mParse.mRuneMgr.setFilter(filter);
      return mParse.mRuneMgr.getAllByFilter();
    }
  }

  /**
   * Item page backed by mItemNewMgr; the "改动" group gets its own title wording.
   */
  private class ItemNewFragment extends ShowAfterSelectFragment {
    private ItemNewFragment() {
      mGroupFilterKeys = new String[] { "改动", "攻击", "法术", "防御", "移动", "打野" };
      mLoadFilterKeys = new String[] { "全部", "高级", "中级", "初级" };
      mQuickLinkKeys = new String[] { "装备模拟" };
    }

    @Override
    protected void onClickQuickLink(String quickLinkName) {
      super.onClickQuickLink(quickLinkName);
      if (quickLinkName.contains("模拟")) {
        EquimentSimulateActivity.view(mThis, mParse.mItemNewMgr, itemTitle, itemCount);
      }
    }

    @Override
    protected String getTitle(String titleKey, String filterKey) {
      if (titleKey.equals("改动")) {
        return StyleUtil.getColorChengFont("体验服改动装备 " + filterKey, false);
      } else {
        return StyleUtil.getColorChengFont(titleKey + "类装备 " + filterKey, false);
      }
    }

    @Override
    protected Vector<AbsPerson> loadData(String filter) {
      DataParse.instance(mThis).mItemNewMgr.setFilter(filter);
      return DataParse.instance(mThis).mItemNewMgr.getAllByFilter();
    }
  }

  /**
   * For each known key it works out a string describing the latest content on a background task
   * and passes it to handleNew. Keys other than the five tested in handle do nothing.
   */
  public class NewsHandler extends NewsHintMgr {
    private void handleMgrNews(NewsMgr mgr) {
      // Page 1 of the manager is loaded and only the first entry's name plus time is used. A null
      // or empty list sends nothing to handleNew.
      Vector<NewsInfo> infos = mgr.load(1);
      if (infos != null && infos.size() > 0) {
        NewsInfo info = infos.get(0);
        String name = info.mName + info.mTime;
        handleNew(name, mThis);
      }
    }

    public NewsHandler(View view, String key) {
      super(view, key);
    }

    @Override
    public void handle() {
      MultiTaskMng.execute(new MultiTaskMng.IdentityTask(mKey) {
        @Override
        public void run() {
          if (mKey.equals("公告")) {
            handleMgrNews(new NewsPVPMgr("正服公告", null));
          }
          if (mKey.equals("版本")) {
            handleNew(Person.getNewHint(), mThis);
          }
          if (mKey.equals("皮肤")) {
            handleMgrNews(new NewsPVPWallpaper());
          }
          if (mKey.equals("周免")) {
            DataParse dataParse = DataParse.instance(mThis);
            handleNew(dataParse.initFreeHero(), mThis);
          }
          if (mKey.equals("排行")) {
            String rankJson = UMengUtil.loadUmConfigure(mThis, "hero_rank", "");
            handleNew(rankJson, mThis);
          }
        }
      });
    }
  }

  /**
   * Three tabs: hero, item and rune pages.
   */
  public class MainDataFragment extends BaseMainFragment {
    public MainDataFragment() {
      mTitles = new String[] { "英雄", "物品", "铭文" };
    }

    @Override
    protected void onFragmentSelect(int page, Fragment fragment) {
      super.onFragmentSelect(page, fragment);
      // Lets ShowAfterSelectFragment pages react when their tab is selected.
      if (fragment instanceof ShowAfterSelectFragment) {
        ((ShowAfterSelectFragment) fragment).setSelected();
      }
    }

    @Override
    protected Fragment getFragment(int pos) {
      // Each call makes a new page and overwrites the matching field, so those fields always point
      // at the most recently built page. Any position other than 0, 1 or 2 returns null.
      Fragment fragment = null;
      if (pos == 0) {
        mHeroFragment = new HeroFragment() {
          @Override
          public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            String bold = StyleUtil.bold(StyleUtil.getColorChengFont("版本数据 ", false));
            // Runs after the field was assigned above, so using mHeroFragment here reaches this
            // same page.
            mHeroFragment.setHeadText(bold + Person.LogChangeDes);
          }
        };
        fragment = mHeroFragment;
      } else if (pos == 1) {
        mItemFragment = new ItemFragment() {
          @Override
          public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mItemFragment.setHeadText(Item.getNewHint());
          }
        };
        fragment = mItemFragment;
      }
      if (pos == 2) { // rune guide
        fragment = mRuneFragment = new RuneFragment();
      }
      return fragment;
    }

  }
}
