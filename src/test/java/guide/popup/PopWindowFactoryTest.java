/*
 * Robolectric tests that build each guide pop-up through PopWindowFactory.Companion from a bean of
 * option texts, show it on a themed FragmentActivity and drain the main looper so the dialog
 * exists. They then find views inside the dialog, click them and check the values the callback
 * collected into a list. A false isAdded() is taken as proof that the pop-up dismissed itself. The
 * @Before step runs before each test and prepares the image loader and the colour keys before any
 * pop-up is built.
 */
package guide.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.R;
import com.evdanix.guide.bean.GuideInfoBean;
import com.evdanix.guide.bean.PopWindowBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.common.ConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The new-user guide pop-ups made by PopWindowFactory: the first-choice pop-up lists the options
 * and a tap reports the option's index and closes; the address pop-up, confirmed with the wheel
 * turned, reports the chosen province, city and area; the profession and SKU pop-ups report the
 * tapped item and close, the profession pop-up keeping its items when its screen is recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class PopWindowFactoryTest {

    /**
     * The hasBeenInitialized guard keeps the loader from being initialized again when a later test
     * in the same process runs this step.
     */
    @org.junit.Before
    public void images() {
        // The app starts the image loader at start-up; the pop-ups' pictures need it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        // The guide's colours, as the guide configuration from the server leaves them.
        String[][] colours = {{"paramColorCardCn", "#333333"}, {"paramColorCardEn", "#999999"},
                {"paramColorCardBackground", "#FFFFFF"}, {"paramColorButton", "#F2F3F5"},
                {"paramColorButtonClick", "#2DC88A"}, {"paramColorButtonFont", "#333333"},
                {"paramColorButtonClickFont", "#FFFFFF"}};
        // Each row is a key followed by its value, written through ConfigStore into the
        // application context, so every key is present before any pop-up is created.
        for (String[] c : colours) {
            ConfigStore.putString(RuntimeEnvironment.getApplication(), c[0], c[1]);
        }
    }

    /**
     * setup() takes the activity through create, start and resume. The AppCompat theme is set
     * afterwards, so it reaches only views inflated later, such as the pop-up's dialog.
     */
    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return activity;
    }

    /**
     * The options keep the order of the texts, so adapter position 1 holds the second text; each
     * option's second field is empty. The Chinese title is the one the first test reads back from
     * tv_cn_desc.
     */
    private static PopWindowBean<GuideInfoBean.GuidePopOptionBean> bean(String... texts) {
        List<GuideInfoBean.GuidePopOptionBean> options = new ArrayList<>();
        for (String t : texts) {
            options.add(new GuideInfoBean.GuidePopOptionBean(t, ""));
        }
        return new PopWindowBean<>("/guide/icon.png", "你目前的身份是？", "Who are you?", options);
    }

    @Test
    public void firstPopupReportsTheTappedIndexAndCloses() {
        FragmentActivity activity = host();
        final List<Integer> picked = new ArrayList<>();
        // picked::add receives the tapped option's index, boxed as an Integer.
        DialogFragment popup = PopWindowFactory.Companion.createFirstPopup(
                bean("在校学生", "在职人员", "其他"), picked::add);
        popup.show(activity.getSupportFragmentManager(), "first");
        // Idling runs the fragment transaction posted by show(); until it runs, getDialog() is
        // still null.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = popup.getDialog().findViewById(R.id.tv_cn_desc);
        assertEquals("你目前的身份是？", title.getText().toString());
        RecyclerView list = popup.getDialog().findViewById(R.id.rv_category);
        // A fixed 1000x2000 layout makes the RecyclerView bind its rows. Without it,
        // findViewHolderForAdapterPosition returns null and the assertNotNull fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        assertEquals("在职人员", ((TextView) row.itemView.findViewById(R.id.tv_option)).getText().toString());

        // Tapping adapter position 1 must report the zero-based index 1, which gives the expected
        // list [1].
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), picked);
        assertFalse(popup.isAdded());
    }

    @Test
    public void addressPopupReportsTheWheelChoice() {
        FragmentActivity activity = host();
        final List<String> chosen = new ArrayList<>();
        // All three listener methods append to the same list, so the final assertion checks only
        // the three values and their order, not which method delivered each one.
        DialogFragment popup = PopWindowFactory.Companion.createAddressPopup(
                bean("广东省", "深圳市", "南山区"), new PopActionListener() {
                    @Override
                    public void onFirstSelected(String firstInput) {
                        chosen.add(firstInput);
                    }

                    @Override
                    public void onAddressSelected(String address) {
                        chosen.add(address);
                    }

                    @Override
                    public void onProfessionSelected(String profession) {
                        chosen.add(profession);
                    }
                });
        popup.show(activity.getSupportFragmentManager(), "address");
        shadowOf(Looper.getMainLooper()).idle();

        // Before the wheel is turned, the city view already shows the bean's second text.
        TextView city = popup.getDialog().findViewById(R.id.city);
        assertEquals("深圳市", city.getText().toString());
        popup.getDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("广东省", "深圳市", "南山区"), chosen);
    }

    @Test
    public void professionPopupKeepsItsItemsWhenTheScreenIsRecreated() {
        // The controller is kept, not just its activity, because recreate() must be called on it
        // later.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The callback is empty; this test checks only the items that survive recreation.
        PopWindowFactory.Companion.createProfessionPopup(bean("会计", "教师", "医生"), index -> { })
                .show(controller.get().getSupportFragmentManager(), "profession");
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys the activity and builds a new one; the fragment manager restores the
        // dialog fragment under its tag "profession". Three children in ll_container show that the
        // options were rebuilt and not lost.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("profession");
        android.widget.LinearLayout items = restored.getDialog().findViewById(R.id.ll_container);
        assertEquals(3, items.getChildCount());
    }

    @Test
    public void professionAndSkuPopupsReportTheTappedItem() {
        FragmentActivity activity = host();
        final List<Integer> picked = new ArrayList<>();
        DialogFragment profession = PopWindowFactory.Companion.createProfessionPopup(
                bean("会计", "教师", "医生"), picked::add);
        profession.show(activity.getSupportFragmentManager(), "profession");
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.LinearLayout items = profession.getDialog().findViewById(R.id.ll_container);
        assertEquals(3, items.getChildCount());
        // The third child is tapped, so the profession pop-up adds 2 to picked.
        items.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(profession.isAdded());

        DialogFragment sku = PopWindowFactory.Companion.createSkuPopup(
                bean("初级会计", "中级会计", "教师资格", "执业药师"), picked::add);
        sku.show(activity.getSupportFragmentManager(), "sku");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = sku.getDialog().findViewById(R.id.rv_category);
        // The same fixed layout makes the grid bind its view holders before position 1 is looked
        // up.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2, 1), picked);
        assertFalse(sku.isAdded());
    }
}
