/*
 * City picker. The city list is fetched and shown in lv through ListCityAdapter. The side letter
 * bar gets each city's letter. Touching a letter scrolls lv to the position that
 * listCityAdapter.getIndex returns. initdata starts the request before initView attaches the
 * listener, but the response arrives later, so the listener must cope with a missing adapter.
 */
package com.dorvonor.nj.iyikao;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.adapter.ListCityAdapter;
import com.dorvonor.nj.iyikao.baseactivity.BaseActivity;
import com.dorvonor.nj.iyikao.bean.CityBean;
import com.dorvonor.nj.iyikao.location.SideLetterBar;
import com.dorvonor.nj.iyikao.utils.ToastUtils;

import java.util.List;

public class PickCityActivity extends BaseActivity{

    private ListView lv;
    private TextView tv;
    private SideLetterBar slidbar;
    private AQuery ac;
    private ListView lvResult;

    private ListCityAdapter listCityAdapter;
    /**
     * One letter per city, same length and order as list, so a letter repeats when several cities
     * share it.
     */
    String[] bb;
    private List<CityBean.CityListBean> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickcity);
        ac=new AQuery(this);
        lv= (ListView) findViewById(R.id.lv);
        tv= (TextView) findViewById(R.id.tv_letter_overlay);
        slidbar= (SideLetterBar) findViewById(R.id.side_letter_bar);
        lvResult = (ListView) findViewById(R.id.listview_search_result);

        initdata();
        initView();

    }

    private void initView() {

        slidbar.setOverlay(tv);
        slidbar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
               // Letters touched before the city response arrives are ignored, since the adapter
               // is only created on success.
               if (listCityAdapter == null) {
                   return;
               }
               int pisition = listCityAdapter.getIndex(letter);
                lv.setSelection(pisition);
            }
        });

    }

    private void initdata() {
        String url = String.format("http://app.exam-portal.example/V1.0.0.37//api/CityList?cityName=%s", "");
        AjaxCallback<CityBean> callback = new AjaxCallback<CityBean>() {
            @Override
            public void callback(String url, CityBean object, AjaxStatus status) {
                super.callback(url, object, status);
                // Success needs a parsed body, resultId 200 and HTTP 200; otherwise the server's
                // resultType or a network-failure toast is shown.
                if (object != null && object.getResultId() == 200 && status.getCode() == 200) {
                    list = object.getCityList();
                    bb=new String[list.size()];
                    for (int i = 0; i <list.size() ; i++) {

                        bb[i]=list.get(i).getCityLetter();
                    }
                    // The letter bar is given the letters only on success; until then it keeps
                    // whatever it had before.
                    slidbar.setB(bb);

                    listCityAdapter= new ListCityAdapter(PickCityActivity.this,list);
                    lv.setAdapter(listCityAdapter);

                } else {
                    if (object != null) {
                        ToastUtils.showToast(PickCityActivity.this, object.getResultType());
                    } else {
                        ToastUtils.showToast(PickCityActivity.this, "网络连接失败!");
                    }
                }
            }
        };
        callback.url(url).type(CityBean.class);
        ac.transformer(t).ajax(callback);

    }

}
