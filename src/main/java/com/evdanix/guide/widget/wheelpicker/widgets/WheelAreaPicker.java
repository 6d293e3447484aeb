/*
 * Loads the region tree from a raw JSON resource once, into a static list, and builds three
 * equal-width wheels from it. Each wheel shows the names of the children of the entry selected in
 * the wheel before it: picking a province refills cities and areas from their first entries,
 * picking a city refills the areas. selectArea looks names up level by level and falls back to
 * index 0 where a name is not found. The getters read each wheel's shown name, or an empty string
 * when nothing valid is selected.
 */
package com.evdanix.guide.widget.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evdanix.guide.R;
import com.evdanix.tool_core.view.wheelview.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Three wheels (province, city, area) over the region list in res/raw/guide_regions.json; turning
 * a wheel refills the wheels after it.
 */
public class WheelAreaPicker extends LinearLayout {

    /**
     * Shared by every instance and filled on first use by regions(); it is never reloaded.
     */
    private static List<Region> regions;

    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView areaWheel;

    public WheelAreaPicker(Context context) {
        this(context, null);
    }

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provinceWheel = new WheelView(context);
        cityWheel = new WheelView(context);
        areaWheel = new WheelView(context);
        for (WheelView wheel : new WheelView[]{provinceWheel, cityWheel, areaWheel}) {
            // Width 0 with weight 1 gives each wheel a third of the width.
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        provinceWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // A new province resets the city and area wheels to their first entries.
                fillCities(position, 0, 0);
            }
        });
        cityWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // The listener gives only the city position, so the province comes from the
                // province wheel's current selection.
                fillAreas(provinceWheel.getSelectedPosition(), position, 0);
            }
        });
        provinceWheel.setItems(names(regions(context)), 0);
        fillCities(0, 0, 0);
    }

    /** Turns the wheels to the named province, city and area (the first entry where one is unknown). */
    public void selectArea(String province, String city, String area) {
        List<Region> all = regions(getContext());
        // An unknown province gives indexOf -1, which max turns into 0, the first province; the
        // same holds for city and area below.
        int p = Math.max(0, indexOf(all, province));
        provinceWheel.setItems(names(all), p);
        List<Region> cities = children(all, p);
        int c = Math.max(0, indexOf(cities, city));
        // The area is looked up among the children of the chosen city, and fillCities then sets
        // both the city and area wheels.
        fillCities(p, c, Math.max(0, indexOf(children(cities, c), area)));
    }

    public String getProvince() {
        return selected(provinceWheel);
    }

    public String getCity() {
        return selected(cityWheel);
    }

    public String getArea() {
        return selected(areaWheel);
    }

    private void fillCities(int province, int city, int area) {
        List<Region> cities = children(regions(getContext()), province);
        cityWheel.setItems(names(cities), city);
        fillAreas(province, city, area);
    }

    private void fillAreas(int province, int city, int area) {
        // The city list is recomputed from the province because this method is also called
        // straight from the city listener.
        List<Region> cities = children(regions(getContext()), province);
        areaWheel.setItems(names(children(cities, city)), area);
    }

    private static String selected(WheelView wheel) {
        List<String> items = wheel.getItems();
        int position = wheel.getSelectedPosition();
        // A null item list or a position outside it yields an empty string rather than an
        // exception.
        return items == null || position < 0 || position >= items.size() ? "" : items.get(position);
    }

    private static List<Region> children(List<Region> list, int index) {
        // An index out of range or a region without children yields an empty list, so the next
        // wheel simply gets no items.
        if (index < 0 || index >= list.size() || list.get(index).children == null) {
            return Collections.emptyList();
        }
        return list.get(index).children;
    }

    private static int indexOf(List<Region> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            // Names are compared exactly, and the first match wins when names repeat.
            if (list.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> names(List<Region> list) {
        List<String> names = new ArrayList<>();
        for (Region region : list) {
            names.add(region.name);
        }
        return names;
    }

    /**
     * Synchronized so that concurrent first calls parse the resource only once.
     */
    private static synchronized List<Region> regions(Context context) {
        if (regions == null) {
            try (Reader reader = new InputStreamReader(
                    context.getResources().openRawResource(R.raw.guide_regions), StandardCharsets.UTF_8)) {
                regions = new Gson().fromJson(reader, new TypeToken<List<Region>>() {
                }.getType());
            } catch (Exception e) {
                // A failed read or parse leaves an empty cached list, so the wheels stay empty and
                // loading is not retried.
                regions = new ArrayList<>();
            }
        }
        return regions;
    }

    private static class Region {
        /**
         * Gson fills these fields from the JSON keys of the same names.
         */
        String name;
        List<Region> children;
    }
}
