/*
 * Shows bottom picker dialogs for profile fields (course basics, city, job direction, expected
 * salary and a need/no-need choice) and loads the province and city data they use. Each show
 * method inflates a layout into a PickerDialog and fills one or two WheelViews with a list whose
 * first entry is a placeholder. It restores the wheel to the value passed in, and on confirm hands
 * the chosen text, or null for the placeholder, to ResultCallback with a fixed numeric code.
 * Static index fields, written by scroll listeners and read by the confirm click, carry the
 * selection between them.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ResultCallback;
import dialog.PickerDialog;
import app.util.AppStorage;
import app.util.CommonUtils2;
import com.evdanix.tool_core.R;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.entity.CityJson;
import com.evdanix.tool_core.view.wheelview.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择器弹窗及城市数据加载
 */

public class MiniProgramNavigator {



    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile MiniProgramNavigator instance;

    private MiniProgramNavigator (){}

    /**
     * Creates the single instance lazily; the second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static MiniProgramNavigator getInstance (){
        if (instance == null){
            synchronized (MiniProgramNavigator.class){
                if (instance == null){
                    instance = new MiniProgramNavigator();
                }
            }
        }
        return instance;
    }

    //tc_dialog_picker_single_two
    public void showBasicsPicker(Context context,@Nullable String basicsStr,ResultCallback resultCallback){
        // Opens a one-wheel picker over the repository list for key 12040; the same number is the
        // code passed back on confirm.
        final PickerDialog pickerDialog = new PickerDialog(context, R.style.TcSelectChapterDialog);
        View viewDialog = LayoutInflater.from(AppContextProvider.getApplication()).inflate(R.layout.tc_dialog_picker_single_two, null);
        ((TextView)viewDialog.findViewById(R.id.tv_dialog_title)).setText("课程基础");
        WheelView wheelView = viewDialog.findViewById(R.id.wheel_first);
        List<String> contentList = DataRepository.getInstance().getContentList(12040);
        // When the repository list is empty, the data is reloaded from the bundled assets and read
        // again, the stored map JSON is set to an empty string, and ReuseCoreApi.getMapJson is
        // called.
        if (!CommonUtils2.isListNotEmpty(contentList)){
            Log.e("LG","班级学籍卡片，BASICS数据没拿到");
            DataRepository.getInstance().loadMapDataFromAssets();
            contentList = DataRepository.getInstance().getContentList(12040);
            AppPrefs.setAppMapJson(AppContextProvider.getApplication(),"");
            ReuseCoreApi.getMapJson();
        }
        // A "请选择" placeholder is put at index 0; the repository builds a new list on each call,
        // so the list holds one placeholder however often the picker opens.
        contentList.add(0,"请选择");
        if (CommonUtils2.isValidString(basicsStr)){
            // A stored value no longer in the list starts at the placeholder.
            selectedBasicsIndex = Math.max(contentList.indexOf(basicsStr), 0);
        }else {
            selectedBasicsIndex = 0;
        }
        // The starting index goes in with the items, so the wheel opens on the restored value;
        // e.g. for ["请选择", "A", "B"] and basicsStr "B" it opens at 2.
        wheelView.setItems(contentList,selectedBasicsIndex);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // The listener only records the position; nothing reaches the callback until the
                // confirm button is pressed.
                selectedBasicsIndex = position;
            }
        });

        View ivProvinceCancel = viewDialog.findViewById(R.id.iv_cancel);
        View ivProvinceSure = viewDialog.findViewById(R.id.iv_sure);
        BindingClickHelper.bindClick(ivProvinceCancel, new ClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });

        // Effectively final copy, so the anonymous click listener can read a list that was
        // reassigned above.
        final List<String> finalContentList = contentList;
        BindingClickHelper.bindClick(ivProvinceSure, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the placeholder and maps to null; any other index returns that entry
                // with code 12040.
                String basicsStrResult = finalContentList.get(selectedBasicsIndex);
                if (selectedBasicsIndex == 0){
                    basicsStrResult = null;
                }
                resultCallback.onResult(basicsStrResult,12040);
                pickerDialog.dismiss();
            }
        });

        pickerDialog.setContentView(viewDialog);
        pickerDialog.show();
    }

    public void showCityPicker(Context context,@Nullable String cityStr,ResultCallback resultCallback) {
        // Two linked wheels: provinces on the first and the cities of the chosen province on the
        // second. getCityOptions builds new lists on every call, so the placeholders inserted
        // below do not pile up across openings.
        final PickerDialog pickerDialog = new PickerDialog(context, R.style.TcSelectChapterDialog);
        View viewDialog = LayoutInflater.from(AppContextProvider.getApplication()).inflate(R.layout.tc_dialog_picker_double, null);
        ((TextView)viewDialog.findViewById(R.id.tv_dialog_title)).setText(context.getString(R.string.tc_resume_info_place));

        WheelView wheelProvince = viewDialog.findViewById(R.id.wheel_first);
        WheelView wheelCity = viewDialog.findViewById(R.id.wheel_second);

        List<Object> dataLists = getCityOptions();
        // With no city data from either source, no dialog is shown and the callback is not called.
        if (dataLists == null){
            return;
        }

        List<String> provinceList = (List<String>) dataLists.get(0);
        List<List<String>> cityList = (List<List<String>>) dataLists.get(1);
        // Placeholders go at index 0 of both lists so that province i still pairs with
        // cityList.get(i); the head list holds only "市", which is shown while "省/市" is chosen.
        provinceList.add(0,"省/市");
        List<String> cHead = new ArrayList<String>();
        cHead.add("市");
        cityList.add(0, cHead);
        if (CommonUtils2.isValidString(cityStr)) {
            // The stored value is parsed in the same "province city" form the confirm click
            // builds. E.g. "A B" gives province "A" and city "B"; "A" alone gives city "", which
            // is not found and starts at 0; an unknown province starts at the placeholder and its
            // one-entry list.
            String[] split = cityStr.split(" ");
            String province = split[0];
            String city = split.length > 1 ? split[1] : "";
            selectedProvinceIndex = Math.max(provinceList.indexOf(province), 0);
            selectedCityIndex = Math.max(cityList.get(selectedProvinceIndex).indexOf(city), 0);
        }else {
            selectedProvinceIndex = 0;
            selectedCityIndex = 0;
        }
        wheelProvince.setItems(provinceList,selectedProvinceIndex);
        wheelCity.setItems(cityList.get(selectedProvinceIndex),selectedCityIndex);

        wheelProvince.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                selectedProvinceIndex = position;
                selectedCityIndex = 0;
                // A province change resets the city to the first entry and swaps the second wheel
                // to that province's list, so the city index cannot point past a shorter list.
                wheelCity.setItems(cityList.get(position),selectedCityIndex);
            }
        });

        wheelCity.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // While the placeholder province is chosen the city index stays 0, matching the
                // one-entry head list.
                if (selectedProvinceIndex != 0) {
                    selectedCityIndex = position;
                }
            }
        });

        View ivProvinceCancel = viewDialog.findViewById(R.id.iv_cancel);
        View ivProvinceSure = viewDialog.findViewById(R.id.iv_sure);
        BindingClickHelper.bindClick(ivProvinceCancel, new ClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });

        BindingClickHelper.bindClick(ivProvinceSure, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Province and city are joined by a space, the form the opening code splits on;
                // the placeholder province yields null with code 12048.
                String city = provinceList.get(selectedProvinceIndex) + " " + cityList.get(selectedProvinceIndex).get(selectedCityIndex);
                if (selectedProvinceIndex == 0){
                    city = null;
                }
                resultCallback.onResult(city,12048);
                pickerDialog.dismiss();
            }
        });

        pickerDialog.setContentView(viewDialog);
        pickerDialog.show();
    }

    public void showJobPicker(Context context,@Nullable int[] jobIds,ResultCallback resultCallback,String selectedJobStr) {
        // Same two-wheel layout as the city picker, filled from JobListManager's category names
        // (element 0) and per-category job names (element 1).
        final PickerDialog pickerDialog = new PickerDialog(context, R.style.TcSelectChapterDialog);
        View viewDialog = LayoutInflater.from(AppContextProvider.getApplication()).inflate(R.layout.tc_dialog_picker_double, null);
        ((TextView)viewDialog.findViewById(R.id.tv_dialog_title)).setText(context.getString(R.string.tc_resume_purpose_job));

        WheelView wheelProvince = viewDialog.findViewById(R.id.wheel_first);
        WheelView wheelCity = viewDialog.findViewById(R.id.wheel_second);
        List<Object> dataLists = JobListManager.getInstance().getJobNameLists();
        if (dataLists == null){
            return;
        }

        List<String> provinceList = (List<String>) dataLists.get(0);
        provinceList.add(0,"求职方向");
        List<List<String>> cityList = (List<List<String>>) dataLists.get(1);
        List<String> cHead = new ArrayList<String>();
        cHead.add("职位");
        cityList.add(0, cHead);
        // The earlier choice is restored only when at least two ids are given and selectedJobStr
        // has text; getJobIndexes turns the category and job ids into list positions. The category
        // index moves up by 1 past the "求职方向" placeholder but the job index does not, because
        // placeholders are added only to the outer lists. E.g. indexes {2, 3} open on category 3
        // and job 3.
        if (jobIds != null && jobIds.length > 1){
            int[] jobIndexes = JobListManager.getInstance().getJobIndexes(jobIds[0], jobIds[1]);
            if (CommonUtils2.isValidString(selectedJobStr)) {
                selectedJobCategoryIndex = jobIndexes[0] + 1;
                selectedJobIndex = jobIndexes[1];
            }else {
                selectedJobCategoryIndex = 0;
                selectedJobIndex = 0;
            }
        }else {
            selectedJobCategoryIndex = 0;
            selectedJobIndex = 0;
        }

        wheelProvince.setItems(provinceList,selectedJobCategoryIndex);
        wheelCity.setItems(cityList.get(selectedJobCategoryIndex),selectedJobIndex);

        wheelProvince.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                selectedJobCategoryIndex = position;
                selectedJobIndex = 0;
                try {
                    // A position beyond the last job list is clamped to the last one before the
                    // second wheel is refilled.
                    if(cityList.size()<=position) {
                        position = cityList.size()-1;
                    }
                    wheelCity.setItems(cityList.get(position),selectedJobIndex);
                } catch (Exception e) {
                }
            }
        });

        wheelCity.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // While the placeholder category is chosen, the job index stays 0 to match the
                // one-entry "职位" list.
                if (selectedJobCategoryIndex != 0) {
                    selectedJobIndex = position;
                }
            }
        });

        View ivProvinceCancel = viewDialog.findViewById(R.id.iv_cancel);
        View ivProvinceSure = viewDialog.findViewById(R.id.iv_sure);
        BindingClickHelper.bindClick(ivProvinceCancel, new ClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });

        BindingClickHelper.bindClick(ivProvinceSure, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Category and job are joined by "-"; the placeholder category yields null with
                // code 12051.
                String city = provinceList.get(selectedJobCategoryIndex) + "-" + cityList.get(selectedJobCategoryIndex).get(selectedJobIndex);
                if (selectedJobCategoryIndex == 0){
                    city = null;
                }
                resultCallback.onResult(city,12051);
                pickerDialog.dismiss();
            }
        });

        pickerDialog.setContentView(viewDialog);
        pickerDialog.show();
    }

    /**
     * 期望薪资
     */
    //tc_dialog_picker_single_five
    public void showSalaryPicker(Context context,@Nullable String salary,ResultCallback resultCallback) {
        // Single wheel over the repository list for key 12034, with the same empty-list reload and
        // placeholder handling as showBasicsPicker; the confirm code is also 12034.
        final PickerDialog pickerDialog = new PickerDialog(context, R.style.TcSelectChapterDialog);
        View viewDialog = LayoutInflater.from(AppContextProvider.getApplication()).inflate(R.layout.tc_dialog_picker_single_five, null);
        ((TextView)viewDialog.findViewById(R.id.tv_dialog_title)).setText(context.getString(R.string.tc_resume_purpose_money));
        WheelView wheelView = viewDialog.findViewById(R.id.wheel_first);
        List<String> contentList = DataRepository.getInstance().getContentList(12034);
        if (!CommonUtils2.isListNotEmpty(contentList)){
            Log.e("LG","简历薪资数据没拿到");
            DataRepository.getInstance().loadMapDataFromAssets();
            contentList = DataRepository.getInstance().getContentList(12034);
            AppPrefs.setAppMapJson(AppContextProvider.getApplication(),"");
            ReuseCoreApi.getMapJson();
        }
        contentList.add(0,"请选择");
        if (CommonUtils2.isValidString(salary)){
            selectedSalaryIndex = Math.max(contentList.indexOf(salary), 0);
        }else {
            selectedSalaryIndex = 0;
        }
        wheelView.setItems(contentList,selectedSalaryIndex);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                selectedSalaryIndex = position;
            }
        });

        View ivProvinceCancel = viewDialog.findViewById(R.id.iv_cancel);
        View ivProvinceSure = viewDialog.findViewById(R.id.iv_sure);
        BindingClickHelper.bindClick(ivProvinceCancel, new ClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });

        final List<String> finalContentList = contentList;
        BindingClickHelper.bindClick(ivProvinceSure, new ClickListener() {
            @Override
            public void onClick(View v) {
                String salaryResult = finalContentList.get(selectedSalaryIndex);
                if (selectedSalaryIndex ==0){
                    salaryResult = null;
                }

                resultCallback.onResult(salaryResult,12034);
                pickerDialog.dismiss();
            }
        });

        pickerDialog.setContentView(viewDialog);
        pickerDialog.show();
    }

    /**
     * 需要/不需要 选择
     */
    //tc_dialog_picker_single_two
    public void showRollPicker(Context context,@Nullable String rollValue,ResultCallback resultCallback) {
        final PickerDialog pickerDialog = new PickerDialog(context, R.style.TcSelectChapterDialog);
        View viewDialog = LayoutInflater.from(AppContextProvider.getApplication()).inflate(R.layout.tc_dialog_picker_single_two, null);
        ((TextView)viewDialog.findViewById(R.id.tv_dialog_title)).setText(context.getString(R.string.tc_roll_recommend));

        WheelView wheelView = viewDialog.findViewById(R.id.wheel_first);
        // The choices are fixed here: placeholder, "需要" and "不需要". A rollValue outside them opens
        // on the placeholder, and confirm returns the chosen text or null with code 12052.
        List<String> contentList = new ArrayList<>();
        contentList.add(0,"请选择");
        contentList.add("需要");
        contentList.add("不需要");
        if (CommonUtils2.isValidString(rollValue)){
            selectedRollIndex = Math.max(contentList.indexOf(rollValue), 0);
        }else {
            selectedRollIndex = 0;
        }
        wheelView.setItems(contentList,selectedRollIndex);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                selectedRollIndex = position;
            }
        });

        View ivProvinceCancel = viewDialog.findViewById(R.id.iv_cancel);
        View ivProvinceSure = viewDialog.findViewById(R.id.iv_sure);
        BindingClickHelper.bindClick(ivProvinceCancel, new ClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });

        BindingClickHelper.bindClick(ivProvinceSure, new ClickListener() {
            @Override
            public void onClick(View v) {
                String rollValueResult = contentList.get(selectedRollIndex);
                if (selectedRollIndex == 0){
                    rollValueResult = null;
                }
                resultCallback.onResult(rollValueResult,12052);
                pickerDialog.dismiss();
            }
        });

        pickerDialog.setContentView(viewDialog);
        pickerDialog.show();
    }

    /**
     * Returns a two-element list: element 0 holds the province names and element 1 holds a list of
     * city-name lists, where entry i holds the cities of province i. Returns null when the loaded
     * data is null or empty.
     */
    public static List<Object> getCityOptions() {
        List<Object> cities = new ArrayList<>();
        List<CityJson> list = loadCityList();
        if (list == null || list.size() == 0) {
            return null;
        }
        List<String> province = new ArrayList<String>();
        List<List<String>> bList = new ArrayList<List<String>>();
        for (CityJson cityJson : list) {
            province.add(cityJson.getProvince());
            List<String> cList = new ArrayList<>();
            List<CityJson.CitiesBean> cities1 = cityJson.getCities();
            for (CityJson.CitiesBean bean : cities1) {
                cList.add(bean.getCity());
            }
            bList.add(cList);
        }
        cities.add(province);
        cities.add(bList);
        return cities;
    }
    /**
     * Looks up the ids of a province and a city by exact name. The search stops at the first
     * matching province whether or not its city matches. Slots with no match stay null, so an
     * unknown province gives {null, null} and an unknown city gives {provinceId, null}. Null is
     * returned only when no city data loads.
     */
    @Nullable
    public static String[] findCityIds(@NonNull String province,@NonNull String city){
        List<CityJson> list = loadCityList();
        if (list == null || list.size() == 0) {
            return null;
        }

        String[] result = new String[2];
        for (CityJson cityJson : list) {
            if (cityJson.getProvince().equals(province)){
                result[0] = cityJson.getId();
                List<CityJson.CitiesBean> cities1 = cityJson.getCities();
                for (CityJson.CitiesBean bean : cities1) {
                    if (bean.getCity().equals(city)){
                        result[1] = bean.getId();
                        break;
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * A downloaded city file takes priority; the bundled city.json asset is used only when that
     * file is missing, parses to null or fails to parse.
     */
    private static List<CityJson> loadCityList(){
        Gson gson = new Gson();

        List<CityJson> list = null;
        if (AppStorage.isPathPresent(AppStorage.getCityJsonPath())) {
            String cityStr = AppStorage.readTextFileByPath(AppStorage.getCityJsonPath(), null);
            try {
                list = gson.fromJson(cityStr, new TypeToken<List<CityJson>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        if (list == null) {
            try {//读取本地json
                // The asset is read into one buffer sized by available() and decoded as UTF-8; any
                // exception leaves list null, which callers treat as no data.
                InputStream is = AppContextProvider.getApplication().getAssets().open("city.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                list = gson.fromJson(json, new TypeToken<List<CityJson>>() {
                }.getType());
            }catch (Exception e){
            }
        }
        return list;
    }

    /**
     * Current wheel position of each picker, set when a dialog opens, updated by its listeners and
     * read by its confirm click. Because the fields are static, each keeps the last position for
     * its picker until the next opening or resetSelections.
     */
    private static int selectedBasicsIndex;
    private static int selectedJobIndex;
    private static int selectedCityIndex;
    private static int selectedJobCategoryIndex;
    private static int selectedProvinceIndex;
    private static int selectedSalaryIndex;
    private static int selectedRollIndex;

    private static int pickerIndexT;
    private static int pickerIndexS;
    private static int pickerIndexR;
    private static int pickerIndexP;
    private static int pickerIndexJ;
    private static int pickerIndexI;
    private static int pickerIndexO;
    private static int pickerIndexN;
    private static int pickerIndexM;
    private static int pickerIndexD;
    private static int pickerIndexC;
    private static int pickerIndexB;

    /**
     * Sets every index field, both the selected* and the pickerIndex* ones, back to 0.
     */
    public static void resetSelections (){
        pickerIndexT = 0;
        pickerIndexS = 0;
        pickerIndexR = 0;
        selectedSalaryIndex = 0; //期望薪资
        pickerIndexP = 0;
        pickerIndexM = 0;
        selectedRollIndex = 0;
        selectedBasicsIndex = 0;

        pickerIndexJ = 0;
        selectedJobIndex = 0;
        pickerIndexI = 0;

        selectedJobCategoryIndex = 0;  //求职方向
        selectedCityIndex = 0;
        selectedProvinceIndex = 0;
        pickerIndexO = 0;
        pickerIndexN = 0;
        pickerIndexD = 0;
        pickerIndexC = 0;
        pickerIndexB = 0;
    }
}
