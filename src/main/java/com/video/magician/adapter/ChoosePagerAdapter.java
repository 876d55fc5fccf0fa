package com.video.magician.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.intro.PagerFragment;

/**
 * Home's carousel: the editor page ("1"), the sticker page ("2") and the motion page ("3").
 */
public class ChoosePagerAdapter extends FragmentPagerAdapter {

    public ChoosePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return PagerFragment.newInstance(String.valueOf(position + 1));
    }

    @Override
    public int getCount() {
        return 3;
    }
}
