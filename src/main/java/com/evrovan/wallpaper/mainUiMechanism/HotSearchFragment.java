/*
 * Shows a tag cloud of hot search labels. onCreateView creates a LabelViewGroup as the fragment's
 * whole view, and onActivityCreated then fills it with the repository's second-page list and sends
 * label clicks to the host activity.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.wallpaper.model.WallpaperRepository;

import java.util.List;

public class HotSearchFragment extends Fragment {

    private LabelViewGroup labelView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        labelView = new LabelViewGroup(getActivity());
        return labelView;
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so labelView is already set when it is used
        // here.
        List pageList = 
                WallpaperRepository.getInstance().getSecondPageList();
        labelView.setHotSearchLabel(pageList);
        // Whatever getActivity() returns must implement LabelClickListener, otherwise this cast throws.
        labelView.setOnLabelClickListener((LabelClickListener) getActivity());
    }

}
