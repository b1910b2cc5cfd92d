/*
 * Shows a single drawable resource in an ImageView inflated from vot_list_image. newInstance
 * stores the resource id under "bean" and a position under "position" in the arguments, and
 * onCreateView reads the id back and sets it as the image.
 */
package com.privetro.pockitidol.fragments.vot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetro.pockitidol.R;

public class VotListImageFragment extends Fragment {
	private ImageView imageView;
	/**
	 * The framework recreates fragments through this empty constructor, which is why the values
	 * travel in the arguments bundle instead of fields.
	 */
	public VotListImageFragment(){};
	public static VotListImageFragment newInstance(int imageRes, int position) {
		VotListImageFragment fragment = new VotListImageFragment();
		Bundle args = new Bundle();
		// The int is boxed to an Integer here, and getInt("bean") below reads it back as an int.
		args.putSerializable("bean", imageRes);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageView = (ImageView) inflater.inflate(R.layout.vot_list_image,
				container, false);
		int res = getArguments().getInt("bean");
		imageView.setImageResource(res);
		return imageView;
	}


}
