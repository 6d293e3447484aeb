/*
 * Gives guide data as RxJava observables by delegating to a GuideService. On construction it also
 * parses the chatconfig.json asset into a list with Gson.
 */
package app.guide2;

import com.evdanix.guide.bean.ChatLeftAndRight;
import com.evdanix.guide.bean.DistrictBean;
import com.evdanix.guide.bean.GuideInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;

import io.reactivex.Observable;

import java.util.List;

import app.common.AppGlobals;
import app.common.AssetReader;
import com.evdanix.tool_core.helper.ApplicationHolder;
import guideapi.GuideService;
import viewmodel.BaseViewModel;

public class GuideRepository extends BaseViewModel {
    GuideService  service = new GuideService();

    private List<ChatLeftAndRight> chatLeftAndRightList;

    {
        // Instance initializer that runs on every construction, so each new repository reads and
        // parses the asset again. The TypeToken carries the generic List type, which is erased at
        // runtime.
        Gson gson = new Gson();
        //读取assets下文件
        String chatConfigText = AssetReader.readAsset(ApplicationHolder.getApplication(), "chatconfig.json");
        chatLeftAndRightList = gson.fromJson(chatConfigText, new TypeToken<List<ChatLeftAndRight>>() {
        }.getType());
    }

    public Observable<DistrictBean> getDistricts(String sku, String profession) {
        // Passes the caller's sku and profession straight to the service; nothing is cached here.
        return service.getDistricts(sku, profession);
    }

    public Observable<GuideInfoBean> getGuideInfo() {
        // Uses the globally stored sku rather than a value from the caller, so that value must be
        // set before this is subscribed.
        return service.getGuideInfo(AppGlobals.getSku())
                .map(new Function<GuideInfoBean, GuideInfoBean>() {
                    @Override
                    public GuideInfoBean apply(GuideInfoBean bean) throws Exception {
                        return bean;
                    }
                });
    }
}
