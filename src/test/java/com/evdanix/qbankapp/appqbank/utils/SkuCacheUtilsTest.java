package com.evdanix.qbankapp.appqbank.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evdanix.qbankapp.appqbank.bean.BigMainBean;

import java.util.Arrays;
import java.util.List;

import common.CourseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The exam-type picker's cache: the SKU list it shows before the server answers, the SKU names the
 * other modules ask for, the current SKU, and the SKU the user chose (which shows the close button).
 */
@RunWith(RobolectricTestRunner.class)
public class SkuCacheUtilsTest {

    private static BigMainBean sku(int id, String name) {
        BigMainBean b = new BigMainBean();
        b.setSkuId(id);
        b.setSkuName(name);
        return b;
    }

    @Test
    public void savedListIsReadBackAndAnswersNamesAndTheCurrentSku() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(SkuCacheUtils.getSsxSku(context));

        SkuCacheUtils.saveMainList(context, Arrays.asList(sku(563, "国家公务员"), sku(664, "地方公务员")));

        List<BigMainBean> cached = SkuCacheUtils.getMainList(context);
        assertEquals(2, cached.size());
        assertEquals("地方公务员", cached.get(1).getSkuName());
        assertEquals("国家公务员", SkuCacheUtils.getSkuName(context, 563));
        assertEquals("", SkuCacheUtils.getSkuName(context, 1));
        assertEquals(Arrays.asList(563, 664), SkuCacheUtils.getSkuIds(context));

        CourseHelper.setSkuId(context, 664);
        assertEquals(664, SkuCacheUtils.getCurrentSku(context).getSkuId());

        SkuCacheUtils.saveSsxSku(cached.get(0), context);
        assertEquals(563, SkuCacheUtils.getSsxSku(context).getSkuId());
    }
}
