/*
 * Shows the user's favourite voices as a paged pull-to-refresh list. Requests go through the
 * injected presenter, and each reply lands in setDatas. The request field decides whether a reply
 * replaces the rows or appends to them, and currentPage/totalPage gate loading more. Two parallel
 * lists are kept: voice holds VoiceBeans for the adapter, and lists holds the raw row maps sent to
 * the detail screen and read on long-press. A confirmed long-press deletes a favourite, and a
 * successful delete reloads page one.
 */
package com.cb.target.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.FavorVoiceAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VoiceBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.activity.VoiceDetailActivity;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.ui.widget.ConfirmDialog;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.SystemTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述：favor voice
 */
public class FavorVoiceFragment extends CbBaseFragment {
    /**
     * listview
     */
    @BindView(id = R.id.favor_voice)
    PullToRefreshListView lv_favor;
    /**
     * empty  page
     */
    @BindView(id = R.id.rl_favor_empty)
    RelativeLayout rl_favor_empty;
    /**
     * tv_empty
     */
    @BindView(id = R.id.tv_empty)
    TextView tv_empty;
    /**
     * iv_empty
     */
    @BindView(id = R.id.iv_empty)
    ImageView iv_empty;

    /**
     * Filled by the Dagger injection in setupComponent and null before it; every load and delete
     * goes through it.
     */
    @Inject
    CommonPresenter presenter;

    /**
     * Holds only the rows of the latest list reply and is reassigned on each one; appendVoiceBeans
     * reads from it.
     */
    ArrayList<HashMap> list;
    /**
     * All rows loaded so far, in the same order and at the same indexes as voice, so a list
     * position picks the same item in both.
     */
    private ArrayList<HashMap> lists;

    FavorVoiceAdapter adapter;

    /**
     * The adapter's backing list; it is final, so a refresh clears and refills it in place rather
     * than replacing it.
     */
    final ArrayList<VoiceBean> voice = new ArrayList<>();

    /**
     * currentPage
     */
    int currentPage = 1;

    /**
     * request
     */
    int request = AppConfig.LISTVIEW_NEWDATA;

    /**
     * totalPage
     */
    int totalPage;


    /**
     * voiceId
     */
    String voiceId;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favor_voice, container, false);
        return view;
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Builds the component with this fragment in CommonModule and injects presenter.
        DaggerCommonComponent.builder().appComponent(appComponent).commonModule(new CommonModule(this)).build().inject(this);
    }

    @Override
    protected void initData() {
        super.initData();

        lv_favor.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is ended at once, before the request is sent; setDatas ends
                // it again when the reply arrives.
                lv_favor.onRefreshComplete(true);
                // Reset to page 1, and setDatas replaces the list instead of appending.
                request = AppConfig.LISTVIEW_NEWDATA;
                currentPage = 1;
                // UserBean serves only as the request carrier, and the page number is sent as a
                // string.
                UserBean favorVoice = new UserBean();
                favorVoice.setCurrentPage(String.valueOf(currentPage));
                presenter.getFavorVoice(favorVoice);
            }

            @Override
            public void onLoadMore() {
                // totalPage stays 0 until a non-empty page arrives, so before that every load-more
                // stops here. Example: with totalPage 3, pages 2 and 3 are fetched, and at
                // currentPage 3 the toast shows and nothing is requested.
                if(currentPage>=totalPage){
                    MyToast.show(getActivity(), "已无更多");
                    lv_favor.onRefreshComplete(true);
                }else{
                    // The page number advances before the request is sent; a reply for page 2 is
                    // then appended.
                    currentPage++;
                    UserBean favorVoice = new UserBean();
                    // setDatas appends this page to the existing rows.
                    request = AppConfig.LISTVIEW_MOREDATA;
                    favorVoice.setCurrentPage(String.valueOf(currentPage));
                    presenter.getFavorVoice(favorVoice);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // When offline, the list is hidden and the empty panel shows a network-error text and
        // icon, with no request. Because this runs on every onStart, coming back online and
        // returning to the screen triggers a fresh load.
        if(!SystemTool.checkNet(getContext())) {

            rl_favor_empty.setVisibility(View.VISIBLE);
            lv_favor.setVisibility(View.GONE);
            tv_empty.setText("网络连接错误");
            iv_empty.setImageResource(R.drawable.icon_net_error);

        }else{
            // No page is set here, so page 1 comes back and replaces the rows.
            request = AppConfig.LISTVIEW_NEWDATA;
            UserBean favorVoice = new UserBean();
            presenter.getFavorVoice(favorVoice);
        }
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);

              // Only a successful status is processed; any other status shows the server message
              // and ends the refresh with false.
              if(baseModelItem.getStatus()==AppConfig.API_RESULT_TRUE) {

                  //取消收藏的返回结果
                  if (baseModelItem.getApiId() == AppConfig.Voice_Delete) {
                      // The delete reply's data must be an Integer, and only 1 counts as removed.
                      // A successful delete then reloads from page one with NEWDATA, so the
                      // removed row disappears and both lists are rebuilt.
                      int msg = (Integer) baseModelItem.getData();
                      if (msg==1) {
                          MyToast.show(getActivity(), "取消收藏成功");
                          request=AppConfig.LISTVIEW_NEWDATA;
                          UserBean favorVoice = new UserBean();
                          presenter.getFavorVoice(favorVoice);
                      }else{
                          MyToast.show(getActivity(), "取消收藏失败");
                      }
                  }else {

                      // Any reply other than a delete is taken as a list page whose items are raw
                      // maps.
                      BaseListModel baseListModel = (BaseListModel) baseModelItem.getData();
                      list = (ArrayList) baseListModel.getItems();
                      // An empty page hides the list and shows the empty panel with its
                      // empty-favourites icon; totalPage is left unchanged.
                      if (list.size() <= 0) {
                          rl_favor_empty.setVisibility(View.VISIBLE);
                          lv_favor.setVisibility(View.GONE);
                          tv_empty.setText("什么都没有");
                          iv_empty.setImageResource(R.drawable.icon_emptyfavor);

                      } else {
                          // totalPage is refreshed from every non-empty page, so load-more always
                          // uses the latest count.
                          totalPage = baseListModel.getTotalPage();
                          lv_favor.setVisibility(View.VISIBLE);
                          rl_favor_empty.setVisibility(View.GONE);

                          if (request==AppConfig.LISTVIEW_NEWDATA) {

                              // Replace loads fetch page one, so currentPage is set back to 1 to
                              // match.
                              currentPage = 1;
                              voice.clear();
                              appendVoiceBeans();
                              // lists now refers to the same object as this reply's list, not a
                              // copy; the next reply reassigns list, so lists keeps these rows.
                              lists=list;
                              lv_favor.onRefreshComplete(true);
                              // A new adapter is created over the same voice list on each replace
                              // load.
                              adapter = new FavorVoiceAdapter(getContext(), voice);
                              lv_favor.setAdapter(adapter);
                          } else {
                              // Append: appendVoiceBeans adds to voice and lists grows by the same
                              // items, keeping indexes aligned.
                              appendVoiceBeans();
                              lists.addAll(list);
                              lv_favor.onRefreshComplete(true);
                              // voice grew in place, so notifying the current adapter is enough.
                              adapter.notifyDataSetChanged();
                          }
                      }
                  }

              // Both listeners are set again after every successful reply, including deletes, and
              // each new one replaces the last. Positions count header rows, so the header count
              // is subtracted; for example, with one header, a tap at position 3 opens row 2.
              lv_favor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                      int headerCount = lv_favor.getHeaderViewsCount();

                      //向详情页面传递播放列表
                      Bundle bundle = new Bundle();
                      // The detail screen gets every loaded row, the chosen index and the paging
                      // state.
                      bundle.putSerializable("list", lists);
                      bundle.putInt("position", position-headerCount);
                      bundle.putInt("currentPage", currentPage);
                      bundle.putInt("totalPage", totalPage);
                      outsideAty.showActivity(outsideAty, VoiceDetailActivity.class, bundle);

                  }
              });

                  lv_favor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                      @Override
                      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                          int headerCount = lv_favor.getHeaderViewsCount();
                          // The id is kept in a field so the confirm callback can read it later.
                          // String.valueOf turns a missing id into the text "null".
                          voiceId = String.valueOf(lists.get(position-headerCount).get("voiceId"));
                          final ConfirmDialog dialog = new ConfirmDialog(getContext(), "");
                          dialog.setTitle("确定要删除这个收藏吗？");
                          dialog.setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialogInterface, int which) {
                                  VoiceBean voiceBean = new VoiceBean();
                                  voiceBean.setVoiceId(voiceId);
                                  // setDatas handles the reply under Voice_Delete, showing a toast
                                  // and reloading when it succeeds.
                                  presenter.deleteVoice(voiceBean);
                                  dialog.dismiss();
                              }
                          });
                          dialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialogInterface, int which) {
                                  dialog.dismiss();
                              }
                          });
                          dialog.show();
                          dialog.setCanceledOnTouchOutside(true);
                          // Returning true consumes the long-press, so the item click listener
                          // does not also fire.
                          return true;
                      }
                  });
              }else{
              MyToast.show(getActivity(), baseModelItem.getMsg());
              // false is passed to the list's refresh-complete call on a failed reply, while
              // successful replies pass true.
              lv_favor.onRefreshComplete(false);
                  }

    }

    /**
     * Converts each row in list into a VoiceBean appended to voice, so calling it twice for one
     * page would duplicate rows. commentNum and useNum must be Double values and are truncated to
     * whole numbers, so 12.0 becomes "12"; a missing number throws NullPointerException, and a
     * non-Double throws ClassCastException. isCollect goes through String.valueOf, so any type is
     * accepted, for example true becomes "true".
     */
    private void appendVoiceBeans() {
        for(int i=0;i<list.size();i++) {
            VoiceBean voiceBean = new VoiceBean();
            Double commentNum = (Double) list.get(i).get("commentNum");
            int commentCount = commentNum.intValue();
            Double useNum = (Double) list.get(i).get("useNum");
            int useCount = useNum.intValue();
            voiceBean.setVoiceId((String) list.get(i).get("voiceId"));
            voiceBean.setTitle((String) list.get(i).get("title"));
            voiceBean.setBroadcastAddress((String) list.get(i).get("broadcastAddress"));
            voiceBean.setUseNum(useCount + "");
            voiceBean.setCommentNum(commentCount + "");
            voiceBean.setIecturerName((String) list.get(i).get("iecturerName"));
            voiceBean.setIecturerRemarks((String) list.get(i).get("iecturerRemarks"));
            voiceBean.setImg((String) list.get(i).get("img"));
            voiceBean.setPosteraUrl((String) list.get(i).get("posteraUrl"));
            voiceBean.setIsCollect(String.valueOf(list.get(i).get("isCollect")));
            voiceBean.setTimeLength((String)list.get(i).get("timeLength"));
            voice.add(voiceBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name so the analytics page span opens
        // and closes together.
        MobclickAgent.onPageStart("FavorVoiceFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FavorVoiceFragment");
    }
}
