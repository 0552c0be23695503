/*
 * Builds a two-tab pager of ThumbnailFragment pages, IMAGES and VIDEOS, whose folder is picked by
 * the integer "whatsapp" argument. onCreateView reads the argument and derives the saved-folder
 * path from the app name. It then builds the adapter and pages, wires the page and tab listeners,
 * and finally binds the TabLayout to the pager and sets tab icons. Tab selections are passed to an
 * optional FragmentChangeListener, so the host can learn which page is current.
 */
package com.zendetro.statussaverforwhatsapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class MainFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentChangeListener fragmentChangeListener;
    private ViewPagerWAAdapter adapter;
    private final String whatsAppPath = "/WhatsApp/Media/.Statuses/";
    private final String businessWhatsAppPath = "/WhatsApp Business/Media/.Statuses/";
    private SharedPreferences sharedPreferences;

    /**
     * Replaced in onCreateView with a path built from the app name, so this initial value only
     * applies before the view is created.
     */
    private String savedPath = "/WhatsApp/Media/.Statuses/";
    private int fragmentType = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Strips spaces from the app name and wraps it in slashes, e.g. an app named "My App"
        // gives "/My App/" → "/MyApp/".
        savedPath = "/" + getContext().getString(R.string.app_name).replace(" ", "") + "/";

        // getArguments() must be non-null, so the creator has to set a Bundle. A missing key falls
        // back to 0, which getFolderPath maps to the personal WhatsApp folder.
        fragmentType = getArguments().getInt("whatsapp", 0);

        viewPager = view.findViewById(R.id.viewPager_bwa);
        tabLayout = view.findViewById(R.id.tab_layout_bwa);

        // With only two pages, a limit of 2 keeps both page fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        adapter = new ViewPagerWAAdapter(getChildFragmentManager());
        adapter.addTabs("IMAGES", getWhatsAppStatusFragment(0));
        adapter.addTabs("VIDEOS", getWhatsAppStatusFragment(1));
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Fragment fragment = adapter.getFragment(position);
                if (fragment instanceof ThumbnailFragment) {
                    ThumbnailFragment thumbnailFragment = (ThumbnailFragment) fragment;
                    // Reloads a page only when it is a saved-type page and the "saved" preference
                    // is true.
                    if (thumbnailFragment.isSavedFragment() && sharedPreferences.getBoolean("saved", false)) {
                        thumbnailFragment.refresh();
                    }
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes the adapter directly, so tabs and adapter pages must
                // stay in the same order.
                Fragment fragment = adapter.getFragment(tab.getPosition());
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.onFragmentChange(fragment);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Fragment fragment = adapter.getFragment(tab.getPosition());
                // Leaving a tab lets its page update its selection action mode before the other
                // page takes over.
                if (fragment instanceof ThumbnailFragment) {
                    ((ThumbnailFragment) fragment).refreshActionMode();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Must run after setAdapter, since it fills the TabLayout from the pager's adapter.
        // getTabAt(0) and getTabAt(1) below depend on those two tabs existing.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_menu_gallery);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_menu_slideshow);

        return view;
    }

    /**
     * Positions 0 and 1 use the folder from getFolderPath with type "images" or "videos". Position
     * 2 uses savedPath with type "saved". Any other position returns null.
     */
    private Fragment getWhatsAppStatusFragment(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new ThumbnailFragment();
                bundle.putString("path", getFolderPath());
                bundle.putString("type", "images");
                fragment.setArguments(bundle);
                break;

            case 1:
                fragment = new ThumbnailFragment();
                bundle.putString("path", getFolderPath());
                bundle.putString("type", "videos");
                fragment.setArguments(bundle);
                break;

            case 2:
                fragment = new ThumbnailFragment();
                bundle.putString("path", savedPath);
                bundle.putString("type", "saved");
                fragment.setArguments(bundle);
                break;

            default:
                break;
        }

        return fragment;
    }

    public void setOnFragmentChangeListener(FragmentChangeListener fragmentChangeListener) {
        this.fragmentChangeListener = fragmentChangeListener;
    }

    /**
     * Maps fragmentType 1 to the business folder, 2 to the saved folder, and every other value to
     * the personal WhatsApp folder.
     */
    private String getFolderPath() {
        switch (fragmentType) {
            case 1:
                return businessWhatsAppPath;

            case 2:
                return savedPath;

            default:
                return whatsAppPath;
        }
    }

    /**
     * Called on tab selection with the Fragment at the selected tab's position.
     */
    public interface FragmentChangeListener {
        void onFragmentChange(Fragment fragment);
    }
}
