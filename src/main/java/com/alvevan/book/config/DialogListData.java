package com.alvevan.book.config;

import com.alvevan.book.R;
import com.alvevan.book.bean.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the list dialogs. Callers switch on the text resource of the picked row.
 */
public class DialogListData {

    /**
     * 头像：拍照 / 从相册选择 (leftText)
     */
    public static List<BaseEvent> getAvatarList() {
        List<BaseEvent> list = new ArrayList<>();
        list.add(new BaseEvent(R.string.camera, 0));
        list.add(new BaseEvent(R.string.photo_gallery, 0));
        return list;
    }

    /**
     * 性别：男 / 女 / 保密 (centerText)
     */
    public static List<BaseEvent> getGenderList() {
        List<BaseEvent> list = new ArrayList<>();
        list.add(new BaseEvent(R.string.man));
        list.add(new BaseEvent(R.string.woman));
        list.add(new BaseEvent(R.string.secret));
        return list;
    }
}
