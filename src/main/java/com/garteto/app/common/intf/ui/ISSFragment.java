package com.garteto.app.common.intf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ISSFragment是为统一封装Fragment方法而制定的接口类，所有Fragment都应该继承此类
 * 
 *
 */
public abstract class ISSFragment extends Fragment {

	/**
	 * 日志TAG
	 */
	private final String TAG = ISSFragment.class.getSimpleName();
	
	/**
	 * The constant REQUEST_CODE_INVALID
	 */
	public static int REQUEST_CODE_INVALID = -9000;
	
	
	/**
	 * The constant RESULT_CODE_INVALID
	 */
	public static int RESULT_CODE_INVALID = -9000;
	
	/**
	 * FragmentResult is constructed by requestCode, resultCode and data
	 */
	public static class FragmentResult {
		public int requestCode = 0;
		public int resultCode = 0;
		public Intent data = null;
	}
	
	/**
	 * 应用上下文
	 */
	protected Context mContext = null;
	
	/**
	 * fragmentView for onCreateView store and clean
	 */
	protected View fragmentView = null;
	
	/**
	 * Use an global object to store FragmentResult
	 */
	private FragmentResult fragmentResult = null;
	
	/**
	 * onCreateView is an common method to fill the fragmentView
	 * onISSCreateView is the abstract method to implement in sub-class
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = null;
		
		// A finishing activity gets no view, and onISSCreateView is not called.
		if(getActivity().isFinishing()) {
			return view;
		}
		
		Log.d(TAG, "onCreateView");
		
		// With a null container, no view is built and null is returned.
		if(container!=null) {
		
			// The view is inflated once and reused; on recreation it is detached from its old
			// parent first.
			if(fragmentView==null) {
				
				this.fragmentView = this.onISSCreateView(inflater, container, savedInstanceState);
				
			} else {
			
				// Only this fragment's view is taken out of the old parent; its siblings stay.
				ViewGroup parentView = (ViewGroup)fragmentView.getParent();
				if (parentView != null)
					parentView.removeViewInLayout(fragmentView);
				
			}

			view = fragmentView;
		}

		return view;
	}
	
	/**
	 * 
	 * onResume will call onResult if fragmentResult!= null
	 */
	@Override
	public void onResume() {
		
		super.onResume();
		Log.d(TAG, "onResume");
		
		// fragmentResult is never assigned here, because setFragmentResult ignores its argument,
		// so onResult only runs if a subclass sets the field itself.
		if(this.fragmentResult != null)
		{
			onResult(fragmentResult.requestCode, fragmentResult.resultCode,
					fragmentResult.data);
		}
	}
	
	/**
	 * onISSCreateView is abstract method for onCreateView of each sub-class
	 */
	public abstract View onISSCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/**
	 * set result method, currently an empty implementation
	 * @param fragmentResult
	 */
	public void setFragmentResult(FragmentResult fragmentResult) {

	}
	
	/**
	 * onBackKeyUp is called when BACK key is hot.
	 * You can implement it to force BACK key behavior in your own scenario 
	 * @return
	 */
	public boolean onBackKeyUp() {
		return false;
	}
	

	/**
	 * clean the fragment: after 100ms calls onCleanTheme and releases fragmentView
	 */
	public void clean() {
		
		Handler handler = new Handler();
		// The 100 ms delay lets pending UI work finish before onCleanTheme runs; fragmentView is
		// then dropped, so the next onCreateView inflates a new view. The Handler binds to the
		// calling thread's Looper.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				onCleanTheme();
				fragmentView = null;
				
			}
		}, 100);
	}
	
	/**
	 * onResult is called from onResume, should be implemented in subclass
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		
	};

	/**
	 * onCleanTheme should be implement in sub-class to free memory or db module etc..
	 */
	public void onCleanTheme() {
		
	}
}
