// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator), which no
// registry serves: the mark under the tabs of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** Where each tab lies (outer) and where its content lies (inner), in navigator coordinates. */
    void setTitleBounds(List<Rect> outer, List<Rect> inner);
}
