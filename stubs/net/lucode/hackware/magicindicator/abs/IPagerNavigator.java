// Stand-in for MagicIndicator's abs.IPagerNavigator (net.lucode.hackware.magicindicator), which no
// registry serves: what a MagicIndicator shows, told of the bound ViewPager's moves.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onAttachToMagicIndicator();
}
