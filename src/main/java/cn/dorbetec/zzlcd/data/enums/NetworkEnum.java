/*
 * Network signal levels, each with a display title, a numeric level from 1 (good) to 4 (no signal)
 * and a drawable resource id for its icon. getTitles lists the titles in declaration order.
 */
package cn.dorbetec.zzlcd.data.enums;

import cn.dorbetec.zzlcd.R;

import java.util.ArrayList;

/**
 * @description: 信号状态
 */
public enum NetworkEnum {
    /**
     * 网络通信
     */
    SIGNAL_GOOD("网络状态良好", 1, R.drawable.icon_strong),
    SIGNAL_COMMONLY("网络状态一般", 2, R.drawable.icon_ordinary),
    SIGNAL_POOR("网络状态较差", 3, R.drawable.icon_bad),
    SIGNAL_NOTHING("无网络信号", 4, R.drawable.icon_outline),
    ;

    private String title;
    private Integer value;
    private Integer pictureResources;

    /**
     * Builds a new list on each call, so a caller may change it without affecting the enum.
     */
    public static ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        NetworkEnum[] ts = values();
        for (NetworkEnum value : ts) {
            titles.add(value.title);
        }
        return titles;
    }
    NetworkEnum(String title, Integer value, Integer pictureResources) {
        this.title = title;
        this.value = value;
        this.pictureResources = pictureResources;
    }


    public Integer getValue() {
        return value;
    }

    /**
     * The setters mutate the shared enum constant, so a change is visible to every user of that
     * level for the rest of the process.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPictureResources() {
        return pictureResources;
    }

    public void setPictureResources(Integer pictureResources) {
        this.pictureResources = pictureResources;
    }
}
