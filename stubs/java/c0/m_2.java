// Stand-in for the support library's fragment pager adapter (obfuscated name c0.m_2): adds each page's framework fragment to the ViewPager, detaches it when it leaves.
package c0;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class m_2 extends PagerAdapter {
    final FragmentManager manager;

    public m_2(i_2 fm) {
        manager = fm.manager;
    }

    public abstract int d();

    public abstract d_2 p(int position);

    @Override
    public int getCount() {
        return d();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "page:" + container.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        } else {
            fragment = p(position);
            manager.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        manager.beginTransaction().detach((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
